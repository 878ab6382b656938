/*
 * Read-only error result with a boxed Integer code, which can be null, and a message.
 */
package com.zenvafen.app.network.oaserver.mail;

public class MessageSaveResultData {
    private Integer err_code;
    private String err_msg;

    public Integer getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }
}
