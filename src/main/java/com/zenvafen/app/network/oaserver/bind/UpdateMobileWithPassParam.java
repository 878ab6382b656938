/*
 * Request body holding a password and a mobile number. The constructor takes the password first.
 */
package com.zenvafen.app.network.oaserver.bind;

public class UpdateMobileWithPassParam {
    private String password;
    private String mobile;

    public UpdateMobileWithPassParam(String password, String mobile) {
        this.password = password;
        this.mobile = mobile;
    }
}
