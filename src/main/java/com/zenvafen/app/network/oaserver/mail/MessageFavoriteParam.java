/*
 * Bundles a user id, a list of mailbox ids and a single status string, all given to the
 * constructor and exposed through plain getters and setters.
 */
package com.zenvafen.app.network.oaserver.mail;

import java.util.List;

public class MessageFavoriteParam {
    private String userId;
    private List<String> mailboxIds;
    private String status;

    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show
     * through getMailboxIds; a null list is accepted as is.
     */
    public MessageFavoriteParam(String userId, List<String> mailboxIds, String status) {
        this.userId = userId;
        this.mailboxIds = mailboxIds;
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<String> getMailboxIds() {
        return mailboxIds;
    }

    public void setMailboxIds(List<String> mailboxIds) {
        this.mailboxIds = mailboxIds;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
