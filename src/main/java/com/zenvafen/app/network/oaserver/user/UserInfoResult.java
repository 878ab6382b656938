/*
 * Reply to the user info request, wrapping one Principal.
 */
package com.zenvafen.app.network.oaserver.user;

public class UserInfoResult {
    private Principal principal;

    public Principal getPrincipal() {
        return principal;
    }
}
