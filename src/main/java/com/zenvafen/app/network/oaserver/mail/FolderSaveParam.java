/*
 * Pairs a user id with a folder name, both fixed in the constructor.
 */
package com.zenvafen.app.network.oaserver.mail;

public class FolderSaveParam {
    private String userId;
    private String folderName;

    public FolderSaveParam(String userId, String folderName) {
        this.userId = userId;
        this.folderName = folderName;
    }
}
