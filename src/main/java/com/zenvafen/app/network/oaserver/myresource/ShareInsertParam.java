/*
 * Holds two lists, resource ids and user ids, both kept by reference from the constructor.
 */
package com.zenvafen.app.network.oaserver.myresource;

import java.util.List;

public class ShareInsertParam {
    private List<String> resourceIds;
    private List<String> userIds;

    public ShareInsertParam(List<String> resourceIds, List<String> userIds) {
        this.resourceIds = resourceIds;
        this.userIds = userIds;
    }
}
