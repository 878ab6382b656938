/*
 * Carries the host URL and the uploaded image entries. The list is kept by reference, not copied,
 * so later changes to it show here. Serialising the object needs UpFileResult.DataBean to be
 * Serializable.
 */
package com.zenvafen.app.data;

import com.zenvafen.app.network.oaserver.minesetting.UpFileResult;

import java.io.Serializable;
import java.util.List;

/**
 * Result of the V6 image upload screen, returned in a Bundle and to the JS bridge.
 */
public class PhotoInfo implements Serializable {
    private String hostUrl;
    private List<UpFileResult.DataBean> images;

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public List<UpFileResult.DataBean> getImages() {
        return images;
    }

    public void setImages(List<UpFileResult.DataBean> images) {
        this.images = images;
    }
}
