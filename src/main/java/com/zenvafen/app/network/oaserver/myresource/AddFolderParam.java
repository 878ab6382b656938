/*
 * Holds a folder name and a parent id; the one-argument constructor leaves parentId null.
 */
package com.zenvafen.app.network.oaserver.myresource;

public class AddFolderParam {
    private String name;
    private String parentId;

    public AddFolderParam(String name) {
        this.name = name;
    }

    public AddFolderParam(String name, String parentId) {
        this.name = name;
        this.parentId = parentId;
    }
}
