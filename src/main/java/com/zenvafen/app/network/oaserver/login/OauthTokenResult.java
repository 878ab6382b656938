/*
 * Read-only holder for a token response: access and refresh tokens, token type, scope and expiry,
 * exposed through getters with no setters.
 */
package com.zenvafen.app.network.oaserver.login;

public class OauthTokenResult {
    private String access_token;
    private String token_type;
    private String refresh_token;
    private String scope;
    /**
     * Primitive int, so an absent value reads as 0 rather than null.
     */
    private int expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public int getExpires_in() {
        return expires_in;
    }
}
