/*
 * Holds six strings, retcode, errmsg, mercacc, mername, exptime and tranamt, each null until its
 * setter runs.
 */
package com.zenvafen.app.network.oaserver.ipass;

public class MercInfoData {
    /**
     * retcode and tranamt stay Strings here, so any numeric comparison or arithmetic on them needs
     * parsing by the caller, and parsing fails with NumberFormatException on non-numeric text.
     */
    private String retcode;
    private String errmsg;
    private String mercacc;
    private String mername;
    private String exptime;
    private String tranamt;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getMercacc() {
        return mercacc;
    }

    public void setMercacc(String mercacc) {
        this.mercacc = mercacc;
    }

    public String getMername() {
        return mername;
    }

    public void setMername(String mername) {
        this.mername = mername;
    }

    public String getExptime() {
        return exptime;
    }

    public void setExptime(String exptime) {
        this.exptime = exptime;
    }

    public String getTranamt() {
        return tranamt;
    }

    public void setTranamt(String tranamt) {
        this.tranamt = tranamt;
    }
}
