/*
 * Serves the home page. Two focus-list calls send no body and return bare lists. Two calls take
 * their whole endpoint at call time through @Url, so the caller chooses the target and Retrofit
 * sends the given body to it. The message and to-do calls mix bare and BasicConfigBackData-wrapped
 * replies, and the read-all call uses the raw, untyped wrapper.
 */
package com.zenvafen.app.network.oaserver;

import com.zenvafen.app.data.CommonAppSizeInfo;
import com.zenvafen.app.data.HomePageSearchData;
import com.zenvafen.app.data.TestUserId;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.home.MyMsgParam;
import com.zenvafen.app.network.oaserver.home.MyMsgResultData;
import com.zenvafen.app.network.oaserver.home.ToDoItemListForPageParam;
import com.zenvafen.app.network.oaserver.home.TodoSystemResultData;
import com.zenvafen.app.network.oaserver.queryagenda.HomePageSearchMainResult;
import com.zenvafen.app.network.oaserver.queryagenda.QueryAgendaMainResult;
import com.zenvafen.app.network.oaserver.queryagenda.QueryAgendaSubResult;
import com.zenvafen.app.network.oaserver.querycommonapp.QueryCommonAppResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface QueryAgendaService {

    /**
     * 查询首页关注
     */
    @POST("app-manager/focus/list")
    Call<List<QueryAgendaMainResult>> queryAgendaMain();

    /**
     * 首页关注搜索
     */
    @POST("app-manager/focus/searchList")
    Call<List<HomePageSearchMainResult>> searchAgendaItem();

    /**
     * HomePageSearchData
     * 首页关注搜索table
     */
    @POST
    Call<QueryAgendaSubResult> searchSubItem(@Url String appenPortUrl, @Body HomePageSearchData share);

    /**
     * 首页 工作概览数据请求
     */
    @POST
    Call<QueryAgendaSubResult> loadAgendaItem(@Url String jsonResutlt, @Body TestUserId userId);

    /*
        常用应用
     */
    @POST("app-manager/appLogin/getUsedApplication")
    Call<QueryCommonAppResult> getCommonApp(@Body CommonAppSizeInfo commonAppSizeInfo);

    /**
     * 待办系统列表
     */
    @POST("message-center-3/todoSystem/findAll")
    Call<BasicConfigBackData<List<TodoSystemResultData>>> todoSystemFindAll();

    /**
     * 消息列表
     */
    @POST("message-center-3/log/myMsg/app/queryListForPage")
    Call<MyMsgResultData> myMsgQueryListForPage(@Body MyMsgParam param);

    /**
     * 消息列表所有消息已读
     */
    @POST("message-center-3/app/read/all")
    Call<BasicConfigBackData> myMsgReadAll();

    /**
     * 待办事项列表
     */
    @POST("message-center-3/todoItem/queryListForPage")
    Call<TodoSystemResultData.TodoItemResultData> todoItemQueryListForPage(@Body ToDoItemListForPageParam param);

}
