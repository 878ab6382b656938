/*
 * Group entry from a reply, with an id and a name exposed through getters only.
 */
package com.zenvafen.app.network.oaserver.contact;

public class GroupData {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
