/*
 * Advertisement reply with an image address, a link and a duration.
 */
package com.zenvafen.app.network.oaserver.advertising;

public class AdvertisingBackData {
    private String imagesUrl;
    private String url;
    /**
     * A Number that is null when not set, so callers must null-check it before converting.
     */
    private Number duration;

    public String getImagesUrl() {
        return imagesUrl;
    }

    public String getUrl() {
        return url;
    }

    public Number getDuration() {
        return duration;
    }
}
