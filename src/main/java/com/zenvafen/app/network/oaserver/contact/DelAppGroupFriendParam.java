/*
 * Request body naming a group and a list of user ids. The list is stored as passed, not copied.
 */
package com.zenvafen.app.network.oaserver.contact;

import java.util.List;

public class DelAppGroupFriendParam {
    private String groupId;
    private List<String> userIds;

    public DelAppGroupFriendParam(String groupId, List<String> userIds) {
        this.groupId = groupId;
        this.userIds = userIds;
    }
}
