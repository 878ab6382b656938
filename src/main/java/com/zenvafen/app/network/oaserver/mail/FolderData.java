/*
 * Read-only pair of a folder id and name, with getters and no setters.
 */
package com.zenvafen.app.network.oaserver.mail;

public class FolderData {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
