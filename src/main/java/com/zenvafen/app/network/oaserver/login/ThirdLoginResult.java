/*
 * Read-only result holding a binded flag, a nested OauthTokenResult and an account.
 */
package com.zenvafen.app.network.oaserver.login;

public class ThirdLoginResult {
    /**
     * Boxed Boolean, so it can be null as well as true or false.
     */
    private Boolean binded;
    private OauthTokenResult token;
    private String account;

    public Boolean getBinded() {
        return binded;
    }

    public OauthTokenResult getToken() {
        return token;
    }

    public String getAccount() {
        return account;
    }
}
