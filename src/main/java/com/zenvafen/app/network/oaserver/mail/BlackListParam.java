package com.zenvafen.app.network.oaserver.mail;

/**
 * Wraps one user id, assigned once in the constructor.
 */
public class BlackListParam {
    private String userId;

    public BlackListParam(String userId) {
        this.userId = userId;
    }
}
