/*
 * Wraps one order id, fixed at construction, with no getter or setter.
 */
package com.zenvafen.app.network.oaserver.ipass;

public class IPassQueryOrderInfoParam {
    private String orderId;

    public IPassQueryOrderInfoParam(String orderId) {
        this.orderId = orderId;
    }
}
