/*
 * Holds a user id, a tag name and a color string, all fixed in the constructor.
 */
package com.zenvafen.app.network.oaserver.mail;

public class TagSaveParam {
    private String userId;
    private String tagName;
    private String color;

    public TagSaveParam(String userId, String tagName, String color) {
        this.userId = userId;
        this.tagName = tagName;
        this.color = color;
    }
}
