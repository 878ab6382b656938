/*
 * Wraps a single mercBarcode string, given to the constructor and kept as-is unless replaced
 * through the setter.
 */
package com.zenvafen.app.network.oaserver.ipass;

public class IPassQueryMercInfoParam {
    private String mercBarcode;

    public IPassQueryMercInfoParam(String mercBarcode) {
        this.mercBarcode = mercBarcode;
    }

    public String getMercBarcode() {
        return mercBarcode;
    }

    public void setMercBarcode(String mercBarcode) {
        this.mercBarcode = mercBarcode;
    }
}
