/*
 * Holds a user id, one mailbox id and the tag ids to apply to it; the tag list is kept by
 * reference.
 */
package com.zenvafen.app.network.oaserver.mail;

import java.util.List;

public class MessageTagChangeAndSaveParam {
    private String userId;
    private String mailboxId;
    private List<String> tagIds;

    public MessageTagChangeAndSaveParam(String userId, String mailboxId, List<String> tagIds) {
        this.userId = userId;
        this.mailboxId = mailboxId;
        this.tagIds = tagIds;
    }
}
