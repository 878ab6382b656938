/*
 * Search request holding user id, search type, keyword, page and size; all are stored exactly as
 * passed, including null or empty keywords.
 */
package com.zenvafen.app.network.oaserver.mail;

public class MailboxSearchParam {
    private String userId;
    private String searchType;
    private String keyword;
    private int page;
    private int size;

    public MailboxSearchParam(String userId, String searchType, String keyword, int page, int size) {
        this.userId = userId;
        this.searchType = searchType;
        this.keyword = keyword;
        this.page = page;
        this.size = size;
    }
}
