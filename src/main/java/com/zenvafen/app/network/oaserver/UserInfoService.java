/*
 * Reads user data with two GETs that have no body: one returns a bare UserInfoResult, the other a
 * profile wrapped in BasicConfigBackData.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.user.UserInfoResult;
import com.zenvafen.app.network.oaserver.user.UserProfileResult;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 获取用户信息
 **/
public interface UserInfoService {

    /**
     * Returns its result unwrapped, unlike userProfile.
     */
    @GET("auth/user")
    Call<UserInfoResult> userInfo();

    //获取用户头像信息
    @GET("auth/baseUser/userProfile")
    Call<BasicConfigBackData<UserProfileResult>> userProfile();


}
