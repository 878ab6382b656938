/*
 * Declares Retrofit POSTs that push device info or a device token; each response stays an unparsed
 * ResponseBody that the caller must read and close.
 */
package com.zenvafen.app.network.company;

import com.zenvafen.app.network.company.device.DeviceInfoParam;
import com.zenvafen.app.network.company.device.DeviceTokenParam;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DevicePushService {

    @POST("api/v2/device")
    Call<ResponseBody> postDeviceInfo(
            @Body DeviceInfoParam deviceInfoParam
    );

    /**
     * Takes the same DeviceInfoParam as postDeviceInfo but posts it under message-center-3 instead
     * of api/v2.
     */
    @POST("message-center-3/deviceInfo/save")
    Call<ResponseBody> postDeviceInfoToOA(
            @Body DeviceInfoParam deviceInfoParam
    );

    @POST("api/v2/device/token")
    Call<ResponseBody> postDeviceToken(
            @Body DeviceTokenParam deviceTokenParam
    );

}
