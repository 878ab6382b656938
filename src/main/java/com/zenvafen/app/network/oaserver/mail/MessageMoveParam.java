/*
 * Groups a user id, a list of mailbox ids, a type and a folder id, set together in one
 * constructor.
 */
package com.zenvafen.app.network.oaserver.mail;

import java.util.List;

public class MessageMoveParam {
    private String userId;
    /**
     * The list is kept by the reference passed in.
     */
    private List<String> mailboxIds;
    private String type;
    private String folderId;

    public MessageMoveParam(String userId, List<String> mailboxIds, String type, String folderId) {
        this.userId = userId;
        this.mailboxIds = mailboxIds;
        this.type = type;
        this.folderId = folderId;
    }
}
