/*
 * Declares two Retrofit POSTs under auth: a password change sent as a form-encoded field map, and
 * a strength check sent as multipart parts.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.changepassword.ChangePasswordResult;
import com.zenvafen.app.network.oaserver.changepassword.PwdCheckResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * Each map key becomes a form field or part name, and Retrofit throws IllegalArgumentException on
 * a null key or value. The change result arrives unwrapped, while the strength check is wrapped in
 * BasicConfigBackData.
 */
public interface ChangePasswordService {

    /**
     * 修改密码
     *
     * @param fieldMap 参数
     */
    @FormUrlEncoded
    @POST("auth/password")
    Call<ChangePasswordResult> changePassword(
            @FieldMap Map<String, String> fieldMap
    );

    /**
     * 密码强度检查
     *
     * @param partMap 参数
     */
    @Multipart
    @POST("auth/pwd/check-strength")
    Call<BasicConfigBackData<PwdCheckResult>> pwdCheck(
            @PartMap Map<String, RequestBody> partMap
    );

}
