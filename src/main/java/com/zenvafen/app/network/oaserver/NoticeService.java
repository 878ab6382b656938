/*
 * Posts a paged notice query and hands back the raw, unconverted response body.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.notice.NoticeParam;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Callers must read, parse and close the ResponseBody themselves.
 */
public interface NoticeService {

    /**
     * 通知公告
     */
    @POST("notice/myNotice/queryListForPage")
    Call<ResponseBody> noticeListForPage(@Body NoticeParam param);


}
