/*
 * Paging request for messages, holding a page number and a page size as ints set at construction.
 */
package com.zenvafen.app.network.oaserver.home;

public class MyMsgParam {
    private int pageNum;
    private int pageSize;

    public MyMsgParam(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
