/*
 * Wraps one user id, assigned once in the constructor.
 */
package com.zenvafen.app.network.oaserver.mail;

public class FolderAndTagParam {
    private String userId;

    public FolderAndTagParam(String userId) {
        this.userId = userId;
    }
}
