/*
 * Carries a content string plus a yzflag that starts as "app"; the constructor sets only content,
 * so yzflag stays "app" unless setYzflag is called.
 */
package com.zenvafen.app.network.oaserver.card;

public class QrCodeHandleParam {
    private String yzflag = "app";
    private String content;

    public QrCodeHandleParam(String content) {
        this.content = content;
    }

    public String getYzflag() {
        return yzflag;
    }

    public void setYzflag(String yzflag) {
        this.yzflag = yzflag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
