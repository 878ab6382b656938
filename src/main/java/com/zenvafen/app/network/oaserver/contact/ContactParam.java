/*
 * Request body holding a single userId, fixed at construction.
 */
package com.zenvafen.app.network.oaserver.contact;

public class ContactParam {
    private String userId;

    public ContactParam(String userId) {
        this.userId = userId;
    }
}
