/*
 * Keeps one string in an eagerly created process-wide instance; each setTemp call overwrites the
 * previous value.
 */
package com.zenvafen.app.activity.mail;

/**
 * Holds one large string (a mail body) between screens, since an Intent extra has a size limit.
 */
public class MailBigStringTransmit {
    /**
     * Created at class load, so getInstance never returns null.
     */
    private static final MailBigStringTransmit INSTANCE = new MailBigStringTransmit();
    private String temp;

    public static MailBigStringTransmit getInstance() {
        return INSTANCE;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }
}
