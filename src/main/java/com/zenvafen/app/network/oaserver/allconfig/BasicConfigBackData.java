/*
 * Generic reply wrapper holding a payload of type T plus a message and an error message.
 */
package com.zenvafen.app.network.oaserver.allconfig;

public class BasicConfigBackData<T> {
    /**
     * T comes from the type the caller parses into.
     */
    private T data;
    private String message;
    private String errorMessage;

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
