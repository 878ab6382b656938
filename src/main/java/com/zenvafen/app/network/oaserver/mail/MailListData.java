/*
 * Row for one mailbox entry: a read-only id, read and favorite flags, a MailMessageData.Message
 * body, a tag list, and a local selected flag.
 */
package com.zenvafen.app.network.oaserver.mail;

import java.util.List;

public class MailListData {
    private String mailboxId;
    /**
     * The read and favorite flags are strings, not booleans, so they are compared as text.
     */
    private String flagReaded;
    private String flagFavorite;
    private MailMessageData.Message message;
    private List<TagData> tags;
    /**
     * The only field with a setter; it starts false.
     */
    private boolean selected;

    public String getMailboxId() {
        return mailboxId;
    }

    public String getFlagReaded() {
        return flagReaded;
    }

    public String getFlagFavorite() {
        return flagFavorite;
    }

    public MailMessageData.Message getMessage() {
        return message;
    }

    public List<TagData> getTags() {
        return tags;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
