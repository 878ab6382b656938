/*
 * Pairs an order ID with a payment password, both Strings set by the constructor; no check or
 * transformation is applied, so the getters return exactly what was passed in.
 */
package com.zenvafen.app.network.oaserver.ipass;

public class IPassPayParam {
    private String orderId;
    private String paymentPassword;

    public IPassPayParam(String orderId, String paymentPassword) {
        this.orderId = orderId;
        this.paymentPassword = paymentPassword;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPaymentPassword() {
        return paymentPassword;
    }

    public void setPaymentPassword(String paymentPassword) {
        this.paymentPassword = paymentPassword;
    }
}
