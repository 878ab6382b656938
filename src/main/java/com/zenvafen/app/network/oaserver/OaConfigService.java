package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.advertising.AdvertisingBackData;
import com.zenvafen.app.network.oaserver.allconfig.AllConfigBackData;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigData;
import com.zenvafen.app.network.oaserver.login.LoginConfigResult;
import com.zenvafen.app.network.oaserver.login.SendCodeResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * OA配置接口
 */
public interface OaConfigService {


    /**
     * 微信登陆配置信息
     */
    @POST("app-manager/app/config")
    Call<AllConfigBackData> getConfig(@Body BasicConfigData param);

    /**
     * 获取系统登陆配置信息
     */
    @GET("app-manager/sysConfig/appLoginConfig")
    Call<BasicConfigBackData<LoginConfigResult>> getLoginConfig();

    /**
     * 获取广告接口
     */
    @POST("app-manager/app/currentAd")
    Call<BasicConfigBackData<AdvertisingBackData>> getCurrentAd();

    /**
     * 发送验证码
     */
    @POST("auth/mobileLogin/sendCode")
    Call<BasicConfigBackData<SendCodeResult>> sendCode(@QueryMap Map<String, String> map);

    /**
     * 查询网盘配置信息
     */
    @POST("app-manager/app/allConfig")
    Call<BasicConfigBackData<List<Map<String, Object>>>> getAllConfig();

    /**
     * 是否启用消息列表
     */
    @GET("message-center-3/msgConfig/ifMsgEnable")
    Call<BasicConfigBackData<Boolean>> ifMsgEnable();

}
