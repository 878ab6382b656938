/*
 * Holds a user id with page and size, all fixed by the constructor without validation.
 */
package com.zenvafen.app.network.oaserver.mail;

public class FavoriteListParam {
    private String userId;
    private int page;
    private int size;

    public FavoriteListParam(String userId, int page, int size) {
        this.userId = userId;
        this.page = page;
        this.size = size;
    }
}
