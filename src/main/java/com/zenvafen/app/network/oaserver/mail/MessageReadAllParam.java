/*
 * Wraps one user id, assigned once in the constructor.
 */
package com.zenvafen.app.network.oaserver.mail;

public class MessageReadAllParam {
    private String userId;

    public MessageReadAllParam(String userId) {
        this.userId = userId;
    }
}
