/*
 * Carries one download's url, file name and size from the constructor to the getters. With no
 * setters, the values stay as first given. All three fields are Strings, so Java serialization
 * covers the whole object.
 */
package com.zenvafen.app.download;

import java.io.Serializable;

/**
 * One file queued for LimitDownloadActivity (passed as an ArrayList extra); fileSize as the server gave it.
 */
public class DownloadInfo implements Serializable {
    private String url;
    private String fileName;
    private String fileSize;

    public DownloadInfo(String url, String fileName, String fileSize) {
        this.url = url;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }
}
