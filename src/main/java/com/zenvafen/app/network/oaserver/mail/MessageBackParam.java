/*
 * Wraps one message id, assigned once in the constructor.
 */
package com.zenvafen.app.network.oaserver.mail;

public class MessageBackParam {
    private String messageId;

    public MessageBackParam(String messageId) {
        this.messageId = messageId;
    }
}
