/*
 * Groups up to three BindInfo records, one each in the qq, wechat and weibo fields. Each record
 * holds five strings: a user ID, a third-party type, a third-party UID, a head image and a
 * nickname. Every field starts null and changes only through its setter. The outer getters return
 * the stored BindInfo object itself, so a change made through a returned record shows up in this
 * result.
 */
package com.zenvafen.app.network.oaserver.bind;

public class BindInfoResult {
    private BindInfo qq;
    private BindInfo wechat;
    private BindInfo weibo;

    /**
     * As a non-static inner class, each BindInfo keeps a reference to an enclosing BindInfoResult,
     * so creating one requires an outer instance.
     */
    public class BindInfo {
        private String userId;
        private String thirdPartyType;
        private String thirdPartyUid;
        private String thirdPartyHeadimg;
        private String thirdPartyNickname;

        /**
         * The private constructor is reachable only from code inside the BindInfoResult top-level
         * class.
         */
        private BindInfo() {}

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getThirdPartyType() {
            return thirdPartyType;
        }

        public void setThirdPartyType(String thirdPartyType) {
            this.thirdPartyType = thirdPartyType;
        }

        public String getThirdPartyUid() {
            return thirdPartyUid;
        }

        public void setThirdPartyUid(String thirdPartyUid) {
            this.thirdPartyUid = thirdPartyUid;
        }

        public String getThirdPartyHeadimg() {
            return thirdPartyHeadimg;
        }

        public void setThirdPartyHeadimg(String thirdPartyHeadimg) {
            this.thirdPartyHeadimg = thirdPartyHeadimg;
        }

        public String getThirdPartyNickname() {
            return thirdPartyNickname;
        }

        public void setThirdPartyNickname(String thirdPartyNickname) {
            this.thirdPartyNickname = thirdPartyNickname;
        }
    }

    public BindInfo getQq() {
        return qq;
    }

    public void setQq(BindInfo qq) {
        this.qq = qq;
    }

    public BindInfo getWechat() {
        return wechat;
    }

    public void setWechat(BindInfo wechat) {
        this.wechat = wechat;
    }

    public BindInfo getWeibo() {
        return weibo;
    }

    public void setWeibo(BindInfo weibo) {
        this.weibo = weibo;
    }
}
