/*
 * Wraps one message id, assigned once in the constructor.
 */
package com.zenvafen.app.network.oaserver.mail;

public class MessageRecipientParam {
    private String messageId;

    public MessageRecipientParam(String messageId) {
        this.messageId = messageId;
    }
}
