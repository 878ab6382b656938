/*
 * Write-only holder of the host URL and uploaded file entries; FileInfo is Serializable, so the
 * whole object can be put in a Bundle.
 */
package com.zenvafen.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * Result of the V5 image upload screen, returned in a Bundle and to the JS bridge.
 */
public class PhotoInfoV5 implements Serializable {
    private String hostUrl;
    private List<FileInfo> images;

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void setImages(List<FileInfo> images) {
        this.images = images;
    }
}
