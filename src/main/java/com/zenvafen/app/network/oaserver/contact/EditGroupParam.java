/*
 * Request body pairing a group id with a name, both set at construction.
 */
package com.zenvafen.app.network.oaserver.contact;

public class EditGroupParam {
    private String id;
    private String name;

    public EditGroupParam(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
