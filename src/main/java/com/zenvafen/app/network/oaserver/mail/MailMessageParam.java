/*
 * Holds a user id and a mailbox id, set at construction and replaceable later through setters.
 * Neither value is checked, so either may be null.
 */
package com.zenvafen.app.network.oaserver.mail;

public class MailMessageParam {
    private String userId;
    private String mailboxId;

    public MailMessageParam(String userId, String mailboxId) {
        this.userId = userId;
        this.mailboxId = mailboxId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMailboxId() {
        return mailboxId;
    }

    public void setMailboxId(String mailboxId) {
        this.mailboxId = mailboxId;
    }
}
