/*
 * Department entry from a reply. Its name can be replaced after parsing through setDeptName.
 */
package com.zenvafen.app.network.oaserver.contact;

public class DeptData {
    private String deptId;
    private String deptName;
    private String type;
    /**
     * userCount is a String, so callers must parse it before doing any arithmetic.
     */
    private String userCount;

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getType() {
        return type;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
