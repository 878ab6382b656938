/*
 * Describes a file entry: name, file id, size and parent id, all stored as passed in one
 * constructor.
 */
package com.zenvafen.app.network.oaserver.myresource;

public class AddFileParam {
    private String fileName;
    private String fileId;
    /**
     * Boxed, so a null size is allowed.
     */
    private Integer fileSize;
    private String parentId;

    public AddFileParam(String fileName, String fileId, Integer fileSize, String parentId) {
        this.fileName = fileName;
        this.fileId = fileId;
        this.fileSize = fileSize;
        this.parentId = parentId;
    }
}
