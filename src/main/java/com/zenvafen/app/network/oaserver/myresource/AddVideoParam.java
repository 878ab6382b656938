/*
 * Same shape as AddFileParam with an extra comment string: name, file id, boxed size, parent id
 * and comment, set once in the constructor.
 */
package com.zenvafen.app.network.oaserver.myresource;

public class AddVideoParam {
    private String fileName;
    private String fileId;
    private Integer fileSize;
    private String parentId;
    private String comment;

    public AddVideoParam(String fileName, String fileId, Integer fileSize, String parentId, String comment) {
        this.fileName = fileName;
        this.fileId = fileId;
        this.fileSize = fileSize;
        this.parentId = parentId;
        this.comment = comment;
    }
}
