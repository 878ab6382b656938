package com.zenvafen.app.network.oaserver.mail;

/**
 * Row for one black-listed user: id and real name are read-only, while selected is a local flag
 * that the setter toggles.
 */
public class BlackListData {
    private String blackUserId;
    private String realName;
    /**
     * Defaults to false on creation.
     */
    private boolean selected;

    public String getBlackUserId() {
        return blackUserId;
    }

    public String getRealName() {
        return realName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
