/*
 * Exchanges credentials for an OAuth token. Every method posts to the same auth/oauth/token path.
 * userLogin sends arbitrary multipart parts, and the others send fixed form-encoded fields. Each
 * returns an OauthTokenResult.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.login.OauthTokenResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * Declares a password grant value, a refresh grant value and five token calls.
 */
public interface TokenService {

    /**
     * Interface fields are implicitly public static final, so this is a constant even without
     * final.
     */
    public static String GRANT_TYPE_PASSWORD = "password";
    /**
     * Holds the grant_type value for the refresh request.
     */
    public static String GRANT_TYPE_REFRESH_TOKEN = "refresh_token";

    /**
     * Sends multipart/form-data: each map key names a part, and its RequestBody supplies that
     * part's content and media type.
     */
    @Multipart
    @POST("auth/oauth/token")
    Call<OauthTokenResult> userLogin(@PartMap Map<String, RequestBody> map);

    /**
     * 验证码登陆
     */
    @FormUrlEncoded
    @POST("auth/oauth/token")
    Call<OauthTokenResult> msgCodeLogin(@Field("username") String username,
                                        @Field("password") String password,
                                        @Field("grant_type") String grantType,
                                        @Field("client_id") String clientId,
                                        @Field("scope") String scope,
                                        @Field("client_secret") String clientSecret);

    /**
     * Sends msgCodeLogin's form fields plus auth_type; a null argument leaves its field out of the
     * form.
     */
    @FormUrlEncoded
    @POST("auth/oauth/token")
    Call<OauthTokenResult> loginByCode(@Field("username") String username,
                                       @Field("password") String password,
                                       @Field("grant_type") String grantType,
                                       @Field("client_id") String clientId,
                                       @Field("scope") String scope,
                                       @Field("client_secret") String clientSecret,
                                       @Field("auth_type") String authType);
    /**
     * Matches loginByCode field for field, so the auth_type value the caller passes is what tells
     * the two requests apart.
     */
    @FormUrlEncoded
    @POST("auth/oauth/token")
    Call<OauthTokenResult> loginByFace(
            @Field("username") String username,
            @Field("password") String password,
            @Field("grant_type") String grantType,
            @Field("client_id") String clientId,
            @Field("scope") String scope,
            @Field("client_secret") String clientSecret,
            @Field("auth_type") String authType);


    /**
     * Sends only four fields, with no username or password.
     */
    @FormUrlEncoded
    @POST("auth/oauth/token")
    Call<OauthTokenResult> refreshToken(@Field("grant_type") String grantType,//填写refresh_token
                                        @Field("client_id") String clientId,
                                        @Field("client_secret") String clientSecret,
                                        @Field("refresh_token") String refresh_token);//刷新token
}
