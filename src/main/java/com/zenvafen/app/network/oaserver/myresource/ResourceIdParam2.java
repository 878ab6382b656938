/*
 * Pairs one resource id with a list of user ids, both set in the constructor.
 */
package com.zenvafen.app.network.oaserver.myresource;

import java.util.List;

public class ResourceIdParam2 {
    private String resourceId;
    private List<String> userIds;

    public ResourceIdParam2(String resourceId, List<String> userIds) {
        this.resourceId = resourceId;
        this.userIds = userIds;
    }
}
