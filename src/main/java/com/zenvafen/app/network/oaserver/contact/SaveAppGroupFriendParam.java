/*
 * Request body naming a group and a list of user ids. The list reference is kept, not copied.
 */
package com.zenvafen.app.network.oaserver.contact;

import java.util.List;

public class SaveAppGroupFriendParam {
    private String groupId;
    private List<String> userIds;

    public SaveAppGroupFriendParam(String groupId, List<String> userIds) {
        this.groupId = groupId;
        this.userIds = userIds;
    }
}
