/*
 * QR code handling reply with an int type, which is 0 unless the reply sets it, and a content
 * string.
 */
package com.zenvafen.app.network.oaserver.card;

public class QrCodeHandleResultData {
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
