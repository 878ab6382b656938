/*
 * Request body holding a single userId, fixed when constructed.
 */
package com.zenvafen.app.network.oaserver.contact;

public class QueryAppGroupParam {
    private String userId;

    public QueryAppGroupParam(String userId) {
        this.userId = userId;
    }
}
