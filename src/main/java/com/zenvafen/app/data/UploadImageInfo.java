/*
 * Mutable state of one picked image on the upload screens: its Uri, upload status and server id. A
 * new object starts at status 0, meaning uploading, with a null id until the upload sets it.
 */
package com.zenvafen.app.data;

import android.net.Uri;

/**
 * A picked image on the upload screens; uploadStatus 0 uploading, 1 done, 2 failed; id is the server file id.
 */
public class UploadImageInfo {
    private Uri uri;
    private int uploadStatus;
    private String id;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
