/*
 * Request body holding a single groupId, set at construction.
 */
package com.zenvafen.app.network.oaserver.contact;

public class QueryAppGroupFriendParam {
    private String groupId;

    public QueryAppGroupFriendParam(String groupId) {
        this.groupId = groupId;
    }
}
