/*
 * Holds three lists: deep and deptIds, both of DeptData, and members, of ContactData. Each list is
 * null until its setter runs, and each getter returns the stored list itself rather than a copy,
 * so callers must check for null.
 */
package com.zenvafen.app.network.oaserver.contact;

import java.util.List;

public class DeptsData {
    private List<DeptData> deep;
    private List<DeptData> deptIds;
    private List<ContactData> members;

    public List<DeptData> getDeep() {
        return deep;
    }

    public void setDeep(List<DeptData> deep) {
        this.deep = deep;
    }

    public List<ContactData> getMembers() {
        return members;
    }

    public void setMembers(List<ContactData> members) {
        this.members = members;
    }

    public List<DeptData> getDeptIds() {
        return deptIds;
    }

    public void setDeptIds(List<DeptData> deptIds) {
        this.deptIds = deptIds;
    }
}
