/*
 * Posts a student report body and a place-check body under one path prefix, and both replies
 * deserialize into ReportResultData.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.network.oaserver.newcomer.CheckPlaceParam;
import com.zenvafen.app.network.oaserver.newcomer.ReportResultData;
import com.zenvafen.app.network.oaserver.newcomer.StudentReportParam;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NewComerService {

    @POST("comenew/studentFaceDiscern/report")
    Call<ReportResultData> report(@Body StudentReportParam param);

    /**
     * Shares the report's response type, so callers can parse both replies the same way.
     */
    @POST("comenew/studentFaceDiscern/checkPlace")
    Call<ReportResultData> checkPlace(@Body CheckPlaceParam param);
}
