/*
 * Holds the fields of a token result as strings, covering the authentication type, expiry, token
 * key, user identity and salt, each filled through its setter after default construction.
 */
package com.zenvafen.app.network.oaserver.smartgorge;

public class UpdateTokenResult {

    private String authenticationTye;
    /**
     * The expiry is kept as an unparsed string, so any time arithmetic or comparison needs a
     * conversion by the caller.
     */
    private String expire;
    private String tokenKey;
    private String userIdentify;
    /**
     * Like every other field here, the salt is null until setSalt is called, so readers should
     * allow for a missing value.
     */
    private String salt;

    public String getAuthenticationTye() {
        return authenticationTye;
    }

    public void setAuthenticationTye(String authenticationTye) {
        this.authenticationTye = authenticationTye;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public String getUserIdentify() {
        return userIdentify;
    }

    public void setUserIdentify(String userIdentify) {
        this.userIdentify = userIdentify;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
}
