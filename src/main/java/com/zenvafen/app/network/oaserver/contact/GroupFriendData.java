/*
 * Group member entry from a reply. Its four values match the arguments of ContactData's
 * four-argument constructor, realName included.
 */
package com.zenvafen.app.network.oaserver.contact;

public class GroupFriendData {
    private String userId;
    private String realName;
    private String account;
    private String deptId;

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public String getAccount() {
        return account;
    }

    public String getDeptId() {
        return deptId;
    }
}
