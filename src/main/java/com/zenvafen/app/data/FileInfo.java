/*
 * The id can only be read and the name only written; Serializable lets the object travel inside a
 * Bundle.
 */
package com.zenvafen.app.data;

import java.io.Serializable;

/**
 * The "fileInfo" of a V5 upload reply; name is replaced with the local file name.
 */
public class FileInfo implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
