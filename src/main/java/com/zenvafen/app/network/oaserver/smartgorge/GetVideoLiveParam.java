/*
 * Request body naming the activity whose live video details are requested.
 */
package com.zenvafen.app.network.oaserver.smartgorge;

public class GetVideoLiveParam {
    private String activityId;

    public GetVideoLiveParam(String activityId) {
        this.activityId = activityId;
    }
}
