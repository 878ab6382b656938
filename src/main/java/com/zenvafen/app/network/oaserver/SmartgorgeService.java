/*
 * Groups calls under three server prefixes: permission, userlearn and study. The token update
 * reply is wrapped, the live lookup is bare, and both learning calls return the raw ResponseBody.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.smartgorge.GetVideoLiveParam;
import com.zenvafen.app.network.oaserver.smartgorge.GetVideoLiveResult;
import com.zenvafen.app.network.oaserver.smartgorge.StudyLogParam;
import com.zenvafen.app.network.oaserver.smartgorge.StudyTaskParam;
import com.zenvafen.app.network.oaserver.smartgorge.UpdateByTokenParam;
import com.zenvafen.app.network.oaserver.smartgorge.UpdateTokenResult;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each raw ResponseBody must be read and closed by its caller. All four calls resolve against the
 * same base URL.
 */
public interface SmartgorgeService {

    /**
     * 播放视频更新token和secret
     */
    @POST("permission/lacUser/updateByToken")
    Call<BasicConfigBackData<UpdateTokenResult>> updateByToken(@Body UpdateByTokenParam param);

    /**
     * 播放视频获取updateToken
     */
    @POST("permission/activityLive/getActivityLiveOne")
    Call<GetVideoLiveResult> getActivityLiveOne(@Body GetVideoLiveParam param);

    /**
     * 开始任务
     */
    @POST("userlearn/learningTask/studyTask")
    Call<ResponseBody> studyTask(@Body StudyTaskParam param);

    /**
     * 学习记录提交
     */
    @POST("study/record/studyLog")
    Call<ResponseBody> studyLog(@Body StudyLogParam param);

}
