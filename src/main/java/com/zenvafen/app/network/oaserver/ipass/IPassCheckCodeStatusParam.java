/*
 * Request body holding one code string, set at construction.
 */
package com.zenvafen.app.network.oaserver.ipass;

public class IPassCheckCodeStatusParam {
    private String code;

    public IPassCheckCodeStatusParam(String code) {
        this.code = code;
    }
}
