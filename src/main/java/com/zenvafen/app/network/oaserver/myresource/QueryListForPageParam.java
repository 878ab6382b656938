/*
 * Generic paging request: page, size and a sort array, with an optional params value of any type
 * T.
 */
package com.zenvafen.app.network.oaserver.myresource;

public class QueryListForPageParam<T> {
    private int page;
    private int size;
    private String[] sort;
    private T params;

    /**
     * This constructor leaves params null; the sort array is kept by reference.
     */
    public QueryListForPageParam(int page, int size, String[] sort) {
        this.page = page;
        this.size = size;
        this.sort = sort;
    }

    public QueryListForPageParam(int page, int size, String[] sort, T params) {
        this.page = page;
        this.size = size;
        this.sort = sort;
        this.params = params;
    }
}
