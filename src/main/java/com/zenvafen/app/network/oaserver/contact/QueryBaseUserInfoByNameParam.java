/*
 * Request body holding a single name to query by, set at construction.
 */
package com.zenvafen.app.network.oaserver.contact;

public class QueryBaseUserInfoByNameParam {
    private String name;

    public QueryBaseUserInfoByNameParam(String name) {
        this.name = name;
    }
}
