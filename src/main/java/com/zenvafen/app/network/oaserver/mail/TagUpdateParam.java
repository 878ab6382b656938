/*
 * Like TagSaveParam but also names the tag id: user id, tag id, name and color, all set at
 * construction.
 */
package com.zenvafen.app.network.oaserver.mail;

public class TagUpdateParam {
    private String userId;
    private String tagId;
    private String tagName;
    private String color;

    public TagUpdateParam(String userId, String tagId, String tagName, String color) {
        this.userId = userId;
        this.tagId = tagId;
        this.tagName = tagName;
        this.color = color;
    }
}
