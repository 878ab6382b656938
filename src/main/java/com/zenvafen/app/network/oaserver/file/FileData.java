/*
 * File entry from a reply. It is Serializable so it can travel in a Bundle, and it keeps id and
 * fileId, and filename and name, as separate fields.
 */
package com.zenvafen.app.network.oaserver.file;

import java.io.Serializable;

public class FileData implements Serializable {
    private String id;
    private String filename;
    private String fileId;
    private String name;

    public String getId() {
        return id;
    }

    public String getFilename() {
        return filename;
    }

    public String getFileId() {
        return fileId;
    }

    public String getName() {
        return name;
    }
}
