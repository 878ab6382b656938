/*
 * Carries a single code string, set once through the constructor and never changed.
 */
package com.zenvafen.app.network.oaserver.ipass;

public class IPassIsValidateCodeParam {
    private String code;

    public IPassIsValidateCodeParam(String code) {
        this.code = code;
    }
}
