/*
 * Request body pairing a mobile number with a code. Both are set once in the constructor and read
 * only by serialization.
 */
package com.zenvafen.app.network.oaserver.bind;

public class UpdateMobileWithCodeParam {
    private String mobile;
    private String code;

    public UpdateMobileWithCodeParam(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }
}
