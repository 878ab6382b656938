/*
 * Reply carrying only a user's mobile number and email, both read-only.
 */
package com.zenvafen.app.network.oaserver.user;

public class UserProfileResult {
    private String mobile;
    private String email;

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
