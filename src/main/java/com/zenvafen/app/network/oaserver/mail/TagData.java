/*
 * One tag: read-only id, name and color strings, plus a select flag that has the only setter.
 */
package com.zenvafen.app.network.oaserver.mail;

import java.io.Serializable;

/**
 * Serializable, which MailMessageData relies on since it holds a list of these.
 */
public class TagData implements Serializable {
    private String id;
    private String name;
    private String color;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
