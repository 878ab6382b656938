/*
 * Request body with a single mobile field, set in the constructor and never read back.
 */
package com.zenvafen.app.network.oaserver.bind;

public class sendCodeToUpdateMobileParam {
    private String mobile;

    public sendCodeToUpdateMobileParam(String mobile) {
        this.mobile = mobile;
    }
}
