/*
 * Declares Retrofit POSTs that list, add and remove third-party account bindings and that update
 * the user's email or mobile number, either with a sent code or with the password. Each reply is
 * wrapped in BasicConfigBackData, with a String payload except for the binding query, which
 * carries BindInfoResult. The thirdPartyType value is placed into the URL path, and thirdBind
 * sends its token map as query parameters rather than as a body.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.bind.BindInfoResult;
import com.zenvafen.app.network.oaserver.bind.SendCodeToUpdateEmailParam;
import com.zenvafen.app.network.oaserver.bind.UpdateEmailWithCodeParam;
import com.zenvafen.app.network.oaserver.bind.UpdateMobileWithCodeParam;
import com.zenvafen.app.network.oaserver.bind.UpdateMobileWithPassParam;
import com.zenvafen.app.network.oaserver.bind.sendCodeToUpdateMobileParam;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * In thirdBind a value such as WECHAT fills {thirdPartyType}, and reserved characters, including
 * '/', are percent-encoded. Each map entry becomes a query parameter on the POST URL, so {k=v}
 * yields ?k=v. Retrofit rejects a null key or value in that map with IllegalArgumentException.
 * bindInfo, thirdBind and thirdUnBind send no body, while the send-code and update calls each send
 * one param object.
 */
public interface BindService {

    /**
     * 查询已绑定信息
     */
    @POST("auth/thirdParty/queryBindInfo")
    Call<BasicConfigBackData<BindInfoResult>> bindInfo();

    /**
     * 三方绑定
     *
     * @param thirdPartyType 类型 WECHAT:微信
     * @param accessToken    accessToken
     */
    @POST("auth/thirdParty/bind/app/{thirdPartyType}")
    Call<BasicConfigBackData<String>> thirdBind(
            @Path("thirdPartyType") String thirdPartyType,
            @QueryMap Map<String, String> accessToken
    );

    /**
     * 三方解绑
     *
     * @param thirdPartyType 类型 WECHAT:微信
     */
    @POST("auth/thirdParty/unbind/{thirdPartyType}")
    Call<BasicConfigBackData<String>> thirdUnBind(
            @Path("thirdPartyType") String thirdPartyType
    );

    /**
     * 发送短信验证码(修改邮箱)
     */
    @POST("auth/baseUser/sendCodeToUpdateEmail")
    Call<BasicConfigBackData<String>> sendCodeToUpdateEmail(
            @Body SendCodeToUpdateEmailParam param
    );

    /**
     * 发送短信验证码(修改手机号)
     */
    @POST("auth/baseUser/sendCodeToUpdateMobile")
    Call<BasicConfigBackData<String>> sendCodeToUpdateMobile(
            @Body sendCodeToUpdateMobileParam param
    );

    /**
     * 根据短信验证码更新邮箱
     */
    @POST("auth/baseUser/updateEmailWithCode")
    Call<BasicConfigBackData<String>> updateEmailWithCode(
            @Body UpdateEmailWithCodeParam param
    );

    /**
     * 根据验证码更新手机号
     */
    @POST("auth/baseUser/updateMobileWithCode")
    Call<BasicConfigBackData<String>> updateMobileWithCode(
            @Body UpdateMobileWithCodeParam param
    );

    /**
     * 根据密码更新手机号
     */
    @POST("auth/baseUser/updateMobileWithPass")
    Call<BasicConfigBackData<String>> updateMobileWithPass(
            @Body UpdateMobileWithPassParam param
    );
}
