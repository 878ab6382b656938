/*
 * Request body carrying one token, set once by the constructor.
 */
package com.zenvafen.app.network.oaserver.smartgorge;

public class UpdateByTokenParam {
    private String token;

    public UpdateByTokenParam(String token) {
        this.token = token;
    }
}
