/*
 * Pairs the caller's own user ID with the user ID being looked up, both set together by the
 * constructor.
 */
package com.zenvafen.app.network.oaserver.contact;

public class QueryBaseUserInfoByUserIdParam {
    private String myUserId;
    private String targetUserId;

    /**
     * Both arguments are plain Strings, so passing them in swapped order compiles and runs with no
     * error here.
     */
    public QueryBaseUserInfoByUserIdParam(String myUserId, String targetUserId) {
        this.myUserId = myUserId;
        this.targetUserId = targetUserId;
    }

    public String getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }
}
