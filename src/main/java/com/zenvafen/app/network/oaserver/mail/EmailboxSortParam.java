/*
 * Bundle of six values set in one constructor: user, folder, type and status strings, plus page
 * and size ints.
 */
package com.zenvafen.app.network.oaserver.mail;

public class EmailboxSortParam {
    private String userId;
    private String folderId;
    private String type;
    private String status;
    private int page;
    private int size;

    public EmailboxSortParam(String userId, String folderId, String type, String status, int page, int size) {
        this.userId = userId;
        this.folderId = folderId;
        this.type = type;
        this.status = status;
        // Page and size are stored as given with no range check, so zero or negative values pass
        // through.
        this.page = page;
        this.size = size;
    }
}
