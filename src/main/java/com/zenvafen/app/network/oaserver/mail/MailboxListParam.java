/*
 * Request values for listing a folder: user, folder and type strings with page and size, set once
 * in the constructor and not checked.
 */
package com.zenvafen.app.network.oaserver.mail;

public class MailboxListParam {
    private String userId;
    private String folderId;
    private String type;
    private int page;
    private int size;

    public MailboxListParam(String userId, String folderId, String type, int page, int size) {
        this.userId = userId;
        this.folderId = folderId;
        this.type = type;
        this.page = page;
        this.size = size;
    }
}
