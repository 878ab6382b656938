/*
 * Holds a key, page and size through setters only; page and size stay 0 unless set.
 */
package com.zenvafen.app.data;

/**
 * Paging body posted to a home search item's searchUrl.
 */
public class HomePageSearchData {
    private String key;
    private int page;
    private int size;

    public void setKey(String key) {
        this.key = key;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
