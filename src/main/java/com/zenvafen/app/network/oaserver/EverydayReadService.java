/*
 * Declares one Retrofit POST that saves a daily reading sign-in from an EverydayReadParam body,
 * leaving the reply as a raw ResponseBody.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.everydayread.EverydayReadParam;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EverydayReadService {

    /**
     * 每日阅读  签到
     */
    @POST("everydayread/reading/save")
    Call<ResponseBody> readingSave(
            @Body EverydayReadParam param
    );
}
