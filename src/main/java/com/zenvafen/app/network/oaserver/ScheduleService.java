/*
 * Calls the schedule API. The two lookups return typed results. Delete, add and edit return the
 * raw ResponseBody for the caller to parse.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.schedule.AddScheduleParam;
import com.zenvafen.app.network.oaserver.schedule.SelectScheduleDetailsParam;
import com.zenvafen.app.network.oaserver.schedule.SelectScheduleDetailsResult;
import com.zenvafen.app.network.oaserver.schedule.SelectScheduleParam;
import com.zenvafen.app.network.oaserver.schedule.SelectScheduleResult;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Delete takes the same parameter type as the details lookup. Add and edit share AddScheduleParam
 * and differ only in the path they post to.
 */
public interface ScheduleService {

    /**
     * 查询我的日常
     */
    @POST("schedule/schedule/findAll")
    Call<SelectScheduleResult> selectMySchedule(@Body SelectScheduleParam param);

    /**
     * 查看日程详情
     */
    @POST("schedule/schedule/findById")
    Call<SelectScheduleDetailsResult> selectScheduleDetails(@Body SelectScheduleDetailsParam param);

    /**
     * 删除日程
     */
    @POST("schedule/schedule/del")
    Call<ResponseBody> deleteSchedule(@Body SelectScheduleDetailsParam param);

    /**
     * 添加日程
     */
    @POST("schedule/schedule/saveSchedule")
    Call<ResponseBody> addSchedule(@Body AddScheduleParam param);

    /**
     * 编辑日程
     */
    @POST("schedule/schedule/editSchedule")
    Call<ResponseBody> editSchedule(@Body AddScheduleParam param);

}
