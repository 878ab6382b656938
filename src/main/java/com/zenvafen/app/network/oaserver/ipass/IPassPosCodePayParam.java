/*
 * Groups a POS auth code, a payment password and a total fee, all Strings set together by the
 * constructor and kept unchanged unless a setter replaces them.
 */
package com.zenvafen.app.network.oaserver.ipass;

public class IPassPosCodePayParam {
    private String posAuthCode;
    private String paymentPassword;
    /**
     * Because the amount is a String, this class does no parsing or formatting; the caller chooses
     * the text, for example "12.5" for twelve and a half yuan.
     */
    private String totalFee;    //0.01 为1分钱，1表示1元

    public IPassPosCodePayParam(String posAuthCode, String paymentPassword, String totalFee) {
        this.posAuthCode = posAuthCode;
        this.paymentPassword = paymentPassword;
        this.totalFee = totalFee;
    }

    public String getPosAuthCode() {
        return posAuthCode;
    }

    public void setPosAuthCode(String posAuthCode) {
        this.posAuthCode = posAuthCode;
    }

    public String getPaymentPassword() {
        return paymentPassword;
    }

    public void setPaymentPassword(String paymentPassword) {
        this.paymentPassword = paymentPassword;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }
}
