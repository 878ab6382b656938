/*
 * Paging request for to-do items, holding a page number and size plus a nested PageParam
 * serialized as its own object.
 */
package com.zenvafen.app.network.oaserver.home;

public class ToDoItemListForPageParam {
    private int pageNum;
    private int pageSize;
    private PageParam pageParam;

    public ToDoItemListForPageParam(int pageNum, int pageSize, PageParam pageParam) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.pageParam = pageParam;
    }

    /**
     * PageParam holds key, userId and status, all strings, taken in that constructor order.
     */
    public static class PageParam {
        private String key;
        private String userId;
        private String status;

        public PageParam(String key, String userId, String status) {
            this.key = key;
            this.userId = userId;
            this.status = status;
        }
    }
}
