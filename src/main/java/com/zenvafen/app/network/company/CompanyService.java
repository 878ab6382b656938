/*
 * Declares two Retrofit calls on api/v2 endpoints: a GET that reads the online configuration list
 * and a POST that reports an app update.
 */
package com.zenvafen.app.network.company;

import com.zenvafen.app.network.company.appup.AppUpBackData;
import com.zenvafen.app.network.company.appup.AppUpData;
import com.zenvafen.app.network.company.result.AppCompanyConfig;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Neither call sends anything by itself; the caller must execute or enqueue each returned Call
 * once.
 */
public interface CompanyService {

    /**
     * 查询企业配置列表
     */
    @GET("api/v2/config/online")
    Call<List<AppCompanyConfig>> listAppCompanyConfig();

    /**
     * 回传应用更新
     *
     * @param param 参数
     */
    @POST("api/v2/apk/update/release")
    Call<AppUpBackData> appUpBackData(
            @Body AppUpData param
    );

}
