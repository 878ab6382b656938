/*
 * Carries a user id, a folder id and a folder name, which are set only through the constructor
 * because the class has no accessors.
 */
package com.zenvafen.app.network.oaserver.mail;

public class FolderUpdateParam {
    private String userId;
    private String folderId;
    private String folderName;

    public FolderUpdateParam(String userId, String folderId, String folderName){
        this.userId = userId;
        this.folderId = folderId;
        this.folderName = folderName;
    }
}
