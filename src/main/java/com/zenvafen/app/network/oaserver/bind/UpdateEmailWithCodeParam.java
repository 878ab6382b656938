/*
 * Request body pairing an email with a code. Both fields are set once in the constructor and have
 * no getters.
 */
package com.zenvafen.app.network.oaserver.bind;

public class UpdateEmailWithCodeParam {
    private String email;
    private String code;

    public UpdateEmailWithCodeParam(String email, String code) {
        this.email = email;
        this.code = code;
    }
}
