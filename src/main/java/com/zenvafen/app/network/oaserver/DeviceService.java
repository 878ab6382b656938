/*
 * Declares one Retrofit POST that saves the device push token with the message-center-3 service,
 * leaving the reply as an unparsed ResponseBody.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.device.DeviceTokenOAParam;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DeviceService {

    /**
     * 传递设备推送id到oa系统（学校）
     */
    @POST("message-center-3/deviceToken/save")
    Call<ResponseBody> deviceToken(
            @Body DeviceTokenOAParam param
    );
}
