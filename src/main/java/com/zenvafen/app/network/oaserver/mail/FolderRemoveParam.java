/*
 * Pairs a user id with the folder id to act on, both set at construction.
 */
package com.zenvafen.app.network.oaserver.mail;

public class FolderRemoveParam {
    private String userId;
    private String folderId;

    public FolderRemoveParam(String userId, String folderId) {
        this.userId = userId;
        this.folderId = folderId;
    }
}
