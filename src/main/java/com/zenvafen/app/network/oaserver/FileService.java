/*
 * Declares a multipart upload of one file part to filecenter/file, returning FileData inside
 * BasicConfigBackData.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.file.FileData;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface FileService {

    /**
     * 上传文件
     */
    @Multipart
    @POST("filecenter/file")
    Call<BasicConfigBackData<FileData>> file(
            @Part MultipartBody.Part file
    );
}
