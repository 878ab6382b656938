/*
 * Wraps one user id, assigned once in the constructor.
 */
package com.zenvafen.app.network.oaserver.mail;

public class PersonalParam {
    private String userId;

    public PersonalParam(String userId) {
        this.userId = userId;
    }
}
