/*
 * Full view of one message: the ids of the message and its neighbours, read and favorite flags,
 * the nested Message body, recipients and tags. Both this class and Message implement
 * Serializable, so every field type they hold, including the ContactData, FileData and TagData
 * lists, must stay serializable for the whole object to serialize. Only the two flags have
 * setters, so they are the only parts a caller may change after the object is filled.
 */
package com.zenvafen.app.network.oaserver.mail;

import com.zenvafen.app.network.oaserver.contact.ContactData;
import com.zenvafen.app.network.oaserver.file.FileData;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MailMessageData implements Serializable {
    private String messageId;
    private String flagReaded;
    private String flagFavorite;
    /**
     * Neighbour message ids; they stay null unless filled, so check them before following.
     */
    private String previousMessageId;
    private String nextMessageId;
    private Message message;
    private List<ContactData> recipients;
    /**
     * Declared as ArrayList rather than List, and getTags returns this same instance, not a copy.
     */
    private ArrayList<TagData> tags;

    public String getMessageId() {
        return messageId;
    }

    public String getFlagReaded() {
        return flagReaded;
    }

    public String getFlagFavorite() {
        return flagFavorite;
    }

    public String getPreviousMessageId() {
        return previousMessageId;
    }

    public String getNextMessageId() {
        return nextMessageId;
    }

    public Message getMessage() {
        return message;
    }

    public List<ContactData> getRecipients() {
        return recipients;
    }

    public ArrayList<TagData> getTags() {
        return tags;
    }

    public void setFlagReaded(String flagReaded) {
        this.flagReaded = flagReaded;
    }

    public void setFlagFavorite(String flagFavorite) {
        this.flagFavorite = flagFavorite;
    }

    /**
     * Message body, also reused by MailListData; all of its fields are read-only.
     */
    public static class Message implements Serializable {
        private String subject;
        private String content;
        private String fromUserId;
        private String fromUserName;
        /**
         * sendTime and gmtCreate are kept as strings, with no parsing done here.
         */
        private String sendTime;
        private String gmtCreate;
        private ArrayList<FileData> files;

        public String getSubject() {
            return subject;
        }

        public String getContent() {
            return content;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public ArrayList<FileData> getFiles() {
            return files;
        }
    }
}
