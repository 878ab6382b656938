/*
 * Read-only pair of an int code, 0 if unfilled, and a message.
 */
package com.zenvafen.app.network.oaserver.newcomer;

public class ReportResultData {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
