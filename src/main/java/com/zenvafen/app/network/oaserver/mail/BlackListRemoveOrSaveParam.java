/*
 * Pairs a user id with a list of black user ids.
 */
package com.zenvafen.app.network.oaserver.mail;

import java.util.List;

public class BlackListRemoveOrSaveParam {
    private String userId;
    private List<String> blackUserIds;

    public BlackListRemoveOrSaveParam(String userId, List<String> blackUserIds) {
        this.userId = userId;
        // The caller's list is kept by reference, so later changes to it show here.
        this.blackUserIds = blackUserIds;
    }
}
