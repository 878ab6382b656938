/*
 * Holds a user id and a list of mailbox ids, both set by the constructor and replaceable through
 * setters.
 */
package com.zenvafen.app.network.oaserver.mail;

import java.util.List;

public class MessageRemoveParam {
    private String userId;
    private List<String> mailboxIds;

    /**
     * No copy is made of the list, so whoever built it can still change what getMailboxIds
     * returns; an empty or null list passes unchecked.
     */
    public MessageRemoveParam(String userId, List<String> mailboxIds) {
        this.userId = userId;
        this.mailboxIds = mailboxIds;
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
}
