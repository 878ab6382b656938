/*
 * Mutable record of one video upload, created before the result is known and filled in as the
 * upload finishes. A new object has status 0, so it counts as uploading until the status is set.
 * Host URL and movie info have setters only. Serialising the object needs UpFileResult.DataBean to
 * be Serializable too.
 */
package com.zenvafen.app.data;

import com.zenvafen.app.network.oaserver.minesetting.UpFileResult;

import java.io.Serializable;

/**
 * State and result of a video upload screen, returned in a Bundle and to the JS bridge.
 * uploadStatus 0 uploading, 1 done, 2 failed. V5 fills fileInfo, V6 fileData, WebToUpload the raw reply.
 */
public class UploadMovieInfo implements Serializable {
    private int uploadStatus;
    private String webFileResult;
    private FileInfo fileInfo;
    /**
     * The result fields of the other versions stay null, so readers check the one their own screen
     * fills.
     */
    private UpFileResult.DataBean fileData;
    private String hostUrl;
    private MovieInfo movieInfo;

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getWebFileResult() {
        return webFileResult;
    }

    public void setWebFileResult(String webFileResult) {
        this.webFileResult = webFileResult;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public UpFileResult.DataBean getFileData() {
        return fileData;
    }

    public void setFileData(UpFileResult.DataBean fileData) {
        this.fileData = fileData;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void setMovieInfo(MovieInfo movieInfo) {
        this.movieInfo = movieInfo;
    }
}
