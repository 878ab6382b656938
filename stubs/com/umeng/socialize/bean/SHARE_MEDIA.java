// Stand-in for Umeng share's platform list.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), WEIXIN_FAVORITE("微信收藏"), SINA("新浪微博"), QQ("QQ"), QZONE("QQ空间"),
    ALIPAY("支付宝"), MORE("更多"), SMS, EMAIL, FLICKR, FOURSQUARE, TUMBLR, POCKET, PINTEREST, INSTAGRAM, GOOGLEPLUS, YNOTE, EVERNOTE;

    public final String word;

    SHARE_MEDIA() {
        word = name();
    }

    SHARE_MEDIA(String word) {
        this.word = word;
    }
}
