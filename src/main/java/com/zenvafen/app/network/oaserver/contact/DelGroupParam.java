/*
 * Request body holding one id, set at construction and never read back.
 */
package com.zenvafen.app.network.oaserver.contact;

public class DelGroupParam {
    private String id;

    public DelGroupParam(String id) {
        this.id = id;
    }
}
