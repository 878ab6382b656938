/*
 * Request body holding a single userId, set at construction.
 */
package com.zenvafen.app.network.oaserver.contact;

public class MyDeptParam {
    private String userId;

    public MyDeptParam(String userId) {
        this.userId = userId;
    }
}
