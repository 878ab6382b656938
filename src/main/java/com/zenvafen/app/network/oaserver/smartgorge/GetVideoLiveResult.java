/*
 * Reply to the live video request: a numeric status code and one details object.
 */
package com.zenvafen.app.network.oaserver.smartgorge;

public class GetVideoLiveResult {
    private int code;
    private VideoLiveDetails data;

    public int getCode() {
        return code;
    }

    public VideoLiveDetails getData() {
        return data;
    }
}
