/*
 * Request body pairing a userId with a group name, both set at construction.
 */
package com.zenvafen.app.network.oaserver.contact;

public class SaveGroupParam {
    private String userId;
    private String name;

    public SaveGroupParam(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }
}
