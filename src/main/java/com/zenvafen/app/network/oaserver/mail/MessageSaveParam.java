/*
 * Describes a message to save: user, subject, content, status, and three lists of recipients,
 * files and file names, all set in one constructor.
 */
package com.zenvafen.app.network.oaserver.mail;

import java.util.List;

public class MessageSaveParam {
    private String userId;
    private String subject;
    private String content;
    private List<String> recipients;
    /**
     * files and fileNames are separate lists, and nothing here checks that they have the same
     * length.
     */
    private List<String> files;
    private List<String> fileNames;
    private String status;

    public MessageSaveParam(String userId, String subject, String content, List<String> recipients, List<String> files, List<String> fileNames, String status) {
        this.userId = userId;
        this.subject = subject;
        this.content = content;
        this.recipients = recipients;
        this.files = files;
        this.fileNames = fileNames;
        this.status = status;
    }
}
