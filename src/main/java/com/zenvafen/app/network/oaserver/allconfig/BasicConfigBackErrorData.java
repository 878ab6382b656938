/*
 * Reply shape with only the message and error message of BasicConfigBackData, for bodies without
 * data.
 */
package com.zenvafen.app.network.oaserver.allconfig;

public class BasicConfigBackErrorData {
    private String message;
    private String errorMessage;

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
