/*
 * Declares the resource-center HTTP API as a Retrofit interface. Retrofit generates an
 * implementation whose methods return a Call; executing or enqueuing that Call serializes the
 * @Body argument and POSTs it to a path resolved against the configured base URL. The paged lists
 * for resources, favorites and shares all take one query parameter type and come back as the
 * unwrapped MyResourceResultData. Single operations return their payload inside
 * BasicConfigBackData. Folder creation and moves return one ResourceData item of that list type.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.myresource.AddFileParam;
import com.zenvafen.app.network.oaserver.myresource.AddFileResultData;
import com.zenvafen.app.network.oaserver.myresource.AddFolderParam;
import com.zenvafen.app.network.oaserver.myresource.AddVideoParam;
import com.zenvafen.app.network.oaserver.myresource.GetResourceIdsResultData;
import com.zenvafen.app.network.oaserver.myresource.MyResourceResultData;
import com.zenvafen.app.network.oaserver.myresource.QueryListForPageParam;
import com.zenvafen.app.network.oaserver.myresource.ResourceIdParam;
import com.zenvafen.app.network.oaserver.myresource.ResourceIdParam2;
import com.zenvafen.app.network.oaserver.myresource.ResourceIdParam3;
import com.zenvafen.app.network.oaserver.myresource.ResourceMoveParam;
import com.zenvafen.app.network.oaserver.myresource.ResourceRenameParam;
import com.zenvafen.app.network.oaserver.myresource.ShareInsertParam;
import com.zenvafen.app.network.oaserver.myresource.ShareInsertResultData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Each Call instance can run only once, so clone it to retry. Paths without a leading slash are
 * appended to the base URL's path, which Retrofit requires to end with '/'. ResourceIdParam is
 * shared by the thumbnail, delete, favorite add and remove, and delete-all-shares calls.
 * Cancelling a share takes the separate ResourceIdParam2 type, and looking up share info takes
 * ResourceIdParam3. File and video uploads take different parameter types but both return
 * AddFileResultData.
 */
public interface MyResourceService {

    /**
     * 查询网盘列表
     */
    @POST("resource-center/resource/queryListForPage")
    Call<MyResourceResultData> queryResourceListForPage(@Body QueryListForPageParam param);

    /**
     * 添加图片、文档或压缩包
     */
    @POST("resource-center/resource/addFile")
    Call<BasicConfigBackData<AddFileResultData>> addFile(@Body AddFileParam param);

    /**
     * 添加视频
     */
    @POST("resource-center/resource/addVideo")
    Call<BasicConfigBackData<AddFileResultData>> addVideo(@Body AddVideoParam param);

    /**
     * 获取资源缩略图
     */
    @POST("resource-center/resource/addPreviews")
    Call<BasicConfigBackData<String>> addPreviews(@Body ResourceIdParam param);

    /**
     * 删除网盘资源
     */
    @POST("resource-center/resource/delete")
    Call<BasicConfigBackData<String>> delete(@Body ResourceIdParam param);

    /**
     * 添加文件夹
     */
    @POST("resource-center/resource/addFolder")
    Call<BasicConfigBackData<MyResourceResultData.ResourceData>> addFolder(@Body AddFolderParam param);

    /**
     * 重命名
     */
    @POST("resource-center/resource/reName")
    Call<BasicConfigBackData<String>> reName(@Body ResourceRenameParam param);

    /**
     * 移动文件
     */
    @POST("resource-center/resource/move")
    Call<BasicConfigBackData<MyResourceResultData.ResourceData>> resourceMove(@Body ResourceMoveParam param);

    /**
     * 添加收藏
     */
    @POST("resource-center/favorite/insert")
    Call<BasicConfigBackData<String>> favoriteInsert(@Body ResourceIdParam param);

    /**
     * 取消收藏
     */
    @POST("resource-center/favorite/deleteByResourceId")
    Call<BasicConfigBackData<String>> deleteFavoriteByResourceId(@Body ResourceIdParam param);

    /**
     * 查询我的收藏列表
     */
    @POST("resource-center/favorite/queryListForPage")
    Call<MyResourceResultData> querycollectionListForPage(@Body QueryListForPageParam param);

    /**
     * 删除所有分享
     */
    @POST("resource-center/share/delAllByResource")
    Call<BasicConfigBackData<String>> delAllByResource(@Body ResourceIdParam param);

    /**
     * 取消分享
     */
    @POST("resource-center/share/deleteByResourceId")
    Call<BasicConfigBackData<String>> deleteShareByResourceId(@Body ResourceIdParam2 param);

    /**
     * 查询资源分享信息
     */
    @POST("resource-center/share/getResourceIds")
    Call<BasicConfigBackData<List<GetResourceIdsResultData>>> shareGetResourceIds(@Body ResourceIdParam3 param);

    /**
     * 分享资源
     */
    @POST("resource-center/share/insert")
    Call<BasicConfigBackData<List<ShareInsertResultData>>> shareInsert(@Body ShareInsertParam param);

    /**
     * 查询我的分享列表
     */
    @POST("resource-center/share/queryListForPage")
    Call<MyResourceResultData> queryShareListForPage(@Body QueryListForPageParam param);

}
