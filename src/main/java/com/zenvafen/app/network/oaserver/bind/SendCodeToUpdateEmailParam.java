/*
 * Request body holding a single email. It has no getters, so the value is only serialized.
 */
package com.zenvafen.app.network.oaserver.bind;

public class SendCodeToUpdateEmailParam {
    private String email;

    public SendCodeToUpdateEmailParam(String email) {
        this.email = email;
    }
}
