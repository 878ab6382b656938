/*
 * Pairs a user id with the tag id to act on, both set at construction.
 */
package com.zenvafen.app.network.oaserver.mail;

public class TagRemoveParam {
    private String userId;
    private String tagId;

    public TagRemoveParam(String userId, String tagId) {
        this.userId = userId;
        this.tagId = tagId;
    }
}
