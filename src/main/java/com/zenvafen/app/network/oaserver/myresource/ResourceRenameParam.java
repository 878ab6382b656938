/*
 * Pairs an id with a name, both set in the constructor.
 */
package com.zenvafen.app.network.oaserver.myresource;

public class ResourceRenameParam {
    private String id;
    private String name;

    public ResourceRenameParam(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
