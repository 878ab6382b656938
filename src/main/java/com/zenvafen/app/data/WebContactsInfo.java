/*
 * Immutable after construction and has no getters. All five arguments are strings, so a swapped
 * order still compiles; pass them as account, name, user id, department id, department name.
 */
package com.zenvafen.app.data;

/**
 * A picked contact as returned to the JS bridge.
 */
public class WebContactsInfo {
    private String account;
    private String name;
    private String userId;
    private String deptId;
    private String deptName;

    public WebContactsInfo(String account, String name, String userId, String deptId, String deptName) {
        this.account = account;
        this.name = name;
        this.userId = userId;
        this.deptId = deptId;
        this.deptName = deptName;
    }
}
