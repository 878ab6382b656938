/*
 * Write-only paging body of page, size and user id; unset page and size stay 0, and the user id
 * stays null.
 */
package com.zenvafen.app.data;

/**
 * Paging body posted to an agenda's loadItemsUrl.
 */
public class TestUserId {
    private int page;
    private int size;
    private String userId;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
