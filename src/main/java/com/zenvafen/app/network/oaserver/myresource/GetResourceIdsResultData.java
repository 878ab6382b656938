/*
 * Row with a read-only user id and name, plus a selected flag that the setter changes.
 */
package com.zenvafen.app.network.oaserver.myresource;

public class GetResourceIdsResultData {
    private String userId;
    private String userName;
    /**
     * Boxed Boolean, so it is null until set, and unboxing it at that point throws.
     */
    private Boolean selected;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
