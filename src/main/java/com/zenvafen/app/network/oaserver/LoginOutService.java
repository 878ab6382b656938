/*
 * Declares one Retrofit POST to app-manager/v3/logoff with a SignParam body, leaving the reply as
 * a raw ResponseBody.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.minesetting.SignParam;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginOutService {

    /**
     * 退出
     */
    @POST("app-manager/v3/logoff")
    Call<ResponseBody> loginOut(
            @Body SignParam param
    );
}
