/*
 * Holds page and size ints, set once in the constructor.
 */
package com.zenvafen.app.network.oaserver.news;

public class NewsParam {
    private int page;
    private int size;

    public NewsParam(int page, int size) {
        this.page = page;
        this.size = size;
    }
}
