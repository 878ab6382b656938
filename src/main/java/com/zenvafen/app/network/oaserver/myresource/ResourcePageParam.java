/*
 * Holds query values for listing resources: file type, directory type, name, parent id and a
 * separate all-file-type value. Five constructors each set a different subset, and any field a
 * constructor leaves out stays null until its setter is called.
 */
package com.zenvafen.app.network.oaserver.myresource;

public class ResourcePageParam {
    private String fileType;
    private String directoryType;
    private String name;
    private String parentId;
    private String allFileType;

    /**
     * Sets only the name, for example new ResourcePageParam("a") leaves fileType, directoryType,
     * parentId and allFileType all null.
     */
    public ResourcePageParam(String name){
        this.name = name;
    }

    /**
     * Takes the file type and the parent id and skips directoryType, so new ResourcePageParam("t",
     * "p") gives fileType "t", parentId "p" and null for the other three fields.
     */
    public ResourcePageParam(String fileType, String parentId){
        this.fileType = fileType;
        this.parentId = parentId;
    }

    /**
     * Arguments are positional strings, so swapping directoryType and parentId compiles without
     * any error.
     */
    public ResourcePageParam(String fileType, String directoryType, String parentId){
        this.fileType = fileType;
        this.directoryType = directoryType;
        this.parentId = parentId;
    }

    /**
     * Like the three-argument form, but the name is placed third, before parentId.
     */
    public ResourcePageParam(String fileType, String directoryType, String name, String parentId){
        this.fileType = fileType;
        this.directoryType = directoryType;
        this.name = name;
        this.parentId = parentId;
    }

    /**
     * Only this constructor sets allFileType; every other constructor leaves it null.
     */
    public ResourcePageParam(String fileType, String directoryType, String name, String parentId, String allFileType){
        this.fileType = fileType;
        this.directoryType = directoryType;
        this.name = name;
        this.parentId = parentId;
        this.allFileType = allFileType;
    }


    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getDirectoryType() {
        return directoryType;
    }

    public void setDirectoryType(String directoryType) {
        this.directoryType = directoryType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
    public String getAllFileType() {
        return allFileType;
    }

    public void setAllFileType(String allFileType) {
        this.allFileType = allFileType;
    }
}
