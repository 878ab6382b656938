/*
 * Variant of BasicConfigBackData that carries only the T payload, with no messages.
 */
package com.zenvafen.app.network.oaserver.allconfig;

public class BasicConfigBackData2<T> {
    private T data;

    public T getData() {
        return data;
    }
}
