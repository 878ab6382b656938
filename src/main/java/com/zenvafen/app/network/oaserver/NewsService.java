/*
 * Fetches the news list with one POST whose reply is wrapped in BasicConfigBackData.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.news.NewsParam;
import com.zenvafen.app.network.oaserver.news.NewsResultData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The path has no leading slash, so it is appended to the base URL's path.
 */
public interface NewsService {
    /**
     * 通知公告
     */
    @POST("app-manager/appNews/query-news-list")
    Call<BasicConfigBackData<NewsResultData>> queryNewsList(@Body NewsParam param);

}
