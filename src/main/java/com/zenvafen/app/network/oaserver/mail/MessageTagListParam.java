/*
 * Request values for one tag's messages: user id, tag id, page and size, fixed at construction.
 */
package com.zenvafen.app.network.oaserver.mail;

public class MessageTagListParam {
    private String userId;
    private String tagId;
    private int page;
    private int size;

    public MessageTagListParam(String userId, String tagId, int page, int size) {
        this.userId = userId;
        this.tagId = tagId;
        this.page = page;
        this.size = size;
    }
}
