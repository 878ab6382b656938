/*
 * One contact entry that also carries a checked flag for selection. It can be built empty, from an
 * id and a name, or from the four values that GroupFriendData holds.
 */
package com.zenvafen.app.network.oaserver.contact;

import java.io.Serializable;

/**
 * Being Serializable, an instance can be put whole into a Bundle or Intent. Every field is a
 * String or a boolean.
 */
public class ContactData implements Serializable {
    private String userId;
    private String name;
    private String account;
    private String deptId;
    private String deptName;
    private String email;
    private String mobile;
    private String officePhone;
    private boolean checked;

    public ContactData() {
    }

    public ContactData(String userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    /**
     * realName is stored in name, so getName returns it. deptName, email, mobile and officePhone
     * stay null with this constructor and with the two-argument one.
     */
    public ContactData(String userId, String realName, String account, String deptId) {
        this.userId = userId;
        this.name = realName;
        this.account = account;
        this.deptId = deptId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
