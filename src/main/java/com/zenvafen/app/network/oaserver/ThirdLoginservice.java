/*
 * Performs third-party login, choosing the provider through a path segment and sending the other
 * values as query parameters.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.login.ThirdLoginResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * {thirdPartyType} is filled from the path argument, which Retrofit URL-encodes by default.
 */
public interface ThirdLoginservice {


    //第三方登陆
    //微信：wx,   钉钉： dd
    @POST("auth/thirdParty/login/app/{thirdPartyType}")
    Call<BasicConfigBackData<ThirdLoginResult>> thirdLogin(@Path("thirdPartyType") String thirdPartyType, @QueryMap Map<String, String> map);

}
