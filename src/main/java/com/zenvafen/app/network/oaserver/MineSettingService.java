/*
 * Declares Retrofit POSTs for profile settings, face-recognition configuration and images,
 * sign-in, file uploads and the avatar update, spread over app-manager, filecenter, fileupload and
 * auth paths. Face pictures are added and compared with the same AddAfrPictureParam body.
 * SignParam serves both sign-in and reading the face configuration. upUserHeadPictureServer sends
 * its fileId as a query parameter with no body.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.minesetting.AddAfrPictureParam;
import com.zenvafen.app.network.oaserver.minesetting.AfrSettingResult;
import com.zenvafen.app.network.oaserver.minesetting.MineConfigurationResult;
import com.zenvafen.app.network.oaserver.minesetting.SaveAfrParam;
import com.zenvafen.app.network.oaserver.minesetting.SaveAfrSettingResult;
import com.zenvafen.app.network.oaserver.minesetting.SignParam;
import com.zenvafen.app.network.oaserver.minesetting.UpDataUserHeadImgToServer;
import com.zenvafen.app.network.oaserver.minesetting.UpFileResult;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface MineSettingService {
    /**
     * 用户个人配置信息
     */
    @POST("app-manager/profile")
    Call<MineConfigurationResult> getMySetting();


    /**
     * 保存人脸识别配置信息
     */
    @POST("app-manager/appFace/config/save")
    Call<SaveAfrSettingResult> saveAfrSetting(
            @Body SaveAfrParam param
    );

    /**
     * 查询人脸识别配置信息
     */
    @POST("app-manager/appFace/config")
    Call<AfrSettingResult> selectAfrSetting(
            @Body SignParam param
    );

    /**
     * 添加人脸图片
     */
    @POST("app-manager/appFace/save")
    Call<SaveAfrSettingResult> addAfrPicture(
            @Body AddAfrPictureParam param
    );

    /**
     * 对比人脸图片
     */
    @POST("app-manager/appFace/compare")
    Call<ResponseBody> compareAfr(
            @Body AddAfrPictureParam param
    );

    /**
     * 上传文件 新
     */
    @Multipart
    @POST("filecenter/file")
    Call<UpFileResult> upFileV6(
            @Part List<MultipartBody.Part> part, @Query("fileName") String fileName
    );

    /**
     * 上传文件 6 web
     */
    @Multipart
    @POST("filecenter/file")
    Call<ResponseBody> upFileWebV6(
            @Part List<MultipartBody.Part> part, @Query("fileName") String fileName
    );

    /**
     * 上传文件 5 旧
     */
    @Multipart
    @POST("fileupload/upload")
    Call<ResponseBody> upFileV5(
            @Part List<MultipartBody.Part> part
    );

    /**
     * 登录
     */
    @POST("app-manager/sign")
    Call<ResponseBody> sign(
            @Body SignParam param
    );

    /**
     * 更新服务器的用户头像
     *
     * @param fileId 头像图片id
     */
    @POST("auth/baseUser/updateAvatar")
    Call<UpDataUserHeadImgToServer> upUserHeadPictureServer(
            @Query("fileId") String fileId
    );



}
