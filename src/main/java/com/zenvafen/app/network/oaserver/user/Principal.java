/*
 * Holds one user's profile as read from the user info reply: ids, names, department, contact
 * details, account and a numeric user type. Only mobile, email and account have setters, so those
 * three can be changed in place after reading. Every other field keeps the value it was read with.
 */
package com.zenvafen.app.network.oaserver.user;

public class Principal {
    private String userId;
    private String username;
    private String realname;
    private String deptName;
    private String mobile;
    private String email;
    private String account;
    /**
     * An int, so it reads as 0 when the reply leaves it out.
     */
    private int userType;

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getAccount() {
        return account;
    }

    public int getUserType() {
        return userType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
