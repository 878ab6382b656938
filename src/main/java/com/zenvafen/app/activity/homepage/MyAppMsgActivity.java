/*
 * Shows the user's messages a page at a time with pull-down refresh and pull-up loading, opens a
 * tapped message's URL in a web page, and offers a mark-all-read button. Two fields drive it: page
 * is reset to 1 on resume, on pull-down and after a successful mark-all, and advanced on pull-up,
 * while myMsgResultData holds what the list shows. A response for page 1 replaces the held data
 * and a later page is appended to it. refreshMsgData then pushes the held data to the adapter or
 * shows the no-data layout.
 */
package com.zenvafen.app.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.example.hutao.swiperefreshrecycler.widget.SwipeRefreshRecyclerView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.home.MyAppMsgAdapter;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.QueryAgendaService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.home.MyMsgParam;
import com.zenvafen.app.network.oaserver.home.MyMsgResultData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the list's pull callback and the adapter's item-click receiver, so the adapter reports
 * taps here by position.
 */
public class MyAppMsgActivity extends AbsButterKnifeActivity implements SwipeRefreshRecyclerView.LoadDataCallback,
        MyAppMsgAdapter.MsgItemClickInterface {

    @BindView(R.id.topBar)
    QMUITopBar mTopBar;
    @BindView(R.id.rv_msg)
    SwipeRefreshRecyclerView rvMsg;
    @BindView(R.id.msg_no_data_layout)
    RelativeLayout msgNoDataLayout;

    private MyAppMsgAdapter myAppMsgAdapter;
    private QueryAgendaService queryAgendaService;
    private QMUITipDialog qmuiTipDialog;
    /**
     * Page numbers start at 1 here and are sent together with size in each request.
     */
    private int page = 1;
    private int size = 10;

    /**
     * Accumulated list shown by the adapter; taps are looked up in it by position, so it must stay
     * in step with what the adapter displays.
     */
    private MyMsgResultData myMsgResultData = new MyMsgResultData();

    public static void start(Context context) {
        Intent intent = new Intent(context, MyAppMsgActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        queryAgendaService = RetrofitManager.share.oaRetrofitV3(this).create(QueryAgendaService.class);
        mTopBar.setTitle("我的消息");
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The mark-all button refreshes the list only after the server call succeeds.
        Button rightTextBtn = mTopBar.addRightTextButton("全标已读", R.id.top_bar_right_add_item);
        rightTextBtn.setTextColor(getResources().getColor(R.color.white));
        rightTextBtn.setOnClickListener(v -> myMsgReadAll());
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so returning from a message page shows updated read
        // states; a loading dialog is shown each time.
        page = 1;
        myMsgQueryListForPage(true);
    }

    private void initRecyclerView() {

        /**
         * 设置布局管理器
         */
        rvMsg.setLayoutManager(new LinearLayoutManager(this));

        /**
         * 设置加载数据的监听
         */
        rvMsg.setLoadDataCallback(this);

        /**
         * 设置Adapter
         */
        myAppMsgAdapter = new MyAppMsgAdapter(this);
        myAppMsgAdapter.setMsgItemClickInterface(this);
        rvMsg.setAdapter(myAppMsgAdapter);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownData() {
        // Pull-down restarts from page 1 without a dialog.
        page = 1;
        myMsgQueryListForPage(false);
        // The refresh indicator is ended right away below and again 2000 ms later; neither call
        // waits for the query's response.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //加载完成

                rvMsg.onLoadComplete();
            }
        }, 2000);
        rvMsg.onLoadComplete();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onPullUpData() {
        // Advances before querying; after page 1 a pull-up requests page 2, and the result
        // is appended to the list.
        page = page + 1;
        Log.e(TAG, page + "");
        // Pull-up shows the loading dialog, unlike pull-down.
        myMsgQueryListForPage(true);
    }

    /**
     * The flag only decides whether a loading dialog is shown and dismissed; append versus replace
     * is decided from page.
     */
    private void myMsgQueryListForPage(Boolean loadMore) {
        if (loadMore) {
            // A new dialog is built for each dialogged load and kept in the field that the
            // callback dismisses.
            qmuiTipDialog = new QMUITipDialog.Builder(this).setTipWord("正在获取...").setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create(false);
            qmuiTipDialog.show();
        }
        // Every other load restarts at page 1, so a later page is one a pull-up asked for.
        final boolean append = page > 1;
        queryAgendaService.myMsgQueryListForPage(new MyMsgParam(page, size)).enqueue(new Callback<MyMsgResultData>() {
            @Override
            public void onResponse(Call<MyMsgResultData> call, Response<MyMsgResultData> response) {
                if (loadMore) {
                    MyAppMsgActivity.this.qmuiTipDialog.dismiss();
                }
                // When the helper judges the response unusable, the list is hidden and the no-data
                // layout shown; the held data is left as it was.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, MyAppMsgActivity.this)) {
                    rvMsg.setVisibility(View.GONE);
                    msgNoDataLayout.setVisibility(View.VISIBLE);
                    return;
                }
                MyMsgResultData body = response.body();
                // Example: 10 items held from page 1 plus 10 from page 2 gives 20. If either list
                // is null the response replaces the held data, so earlier pages are dropped.
                if (append && myMsgResultData != null && myMsgResultData.getList() != null && body.getList() != null) {
                    myMsgResultData.getList().addAll(body.getList());
                } else {
                    myMsgResultData = body;
                }
                refreshMsgData();
            }

            @Override
            public void onFailure(Call<MyMsgResultData> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MyAppMsgActivity.this, t);
                if (loadMore) {
                    MyAppMsgActivity.this.qmuiTipDialog.dismiss();
                }
                rvMsg.setVisibility(View.GONE);
                msgNoDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void refreshMsgData() {
        // The adapter is first reset to an empty result; a null or empty list then leaves it empty
        // and shows the no-data layout instead.
        myAppMsgAdapter.reLoadMsgData(new MyMsgResultData());
        if (myMsgResultData != null && myMsgResultData.getList() != null && myMsgResultData.getList().size() > 0) {
            rvMsg.setVisibility(View.VISIBLE);
            msgNoDataLayout.setVisibility(View.GONE);
            myAppMsgAdapter.reLoadMsgData(myMsgResultData);
        } else {
            rvMsg.setVisibility(View.GONE);
            msgNoDataLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 消息点击事件
     */
    @Override
    public void msgItemClick(int positon) {
        String url = myMsgResultData.getList().get(positon).getUrl();
        // Items without a URL are neither marked read nor opened.
        if (TextUtils.isEmpty(url)) return;
        // Marked read locally with "1" and redrawn before the web page opens; onResume reloads
        // from the server on return.
        myMsgResultData.getList().get(positon).setIsRead("1");
        myAppMsgAdapter.reLoadMsgData(myMsgResultData);
        JsBridgeWebActivity.start(this, url);
    }

    private void myMsgReadAll() {
        queryAgendaService.myMsgReadAll().enqueue(new Callback<BasicConfigBackData>() {
            @Override
            public void onResponse(Call<BasicConfigBackData> call, Response<BasicConfigBackData> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, MyAppMsgActivity.this)) {
                    AppApplication.getInstance().showToast("全标已读失败，请重试");
                    return;
                }
                // After a successful mark-all, the list is reloaded from page 1 without a dialog.
                page = 1;
                myMsgQueryListForPage(false);
            }

            @Override
            public void onFailure(Call<BasicConfigBackData> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MyAppMsgActivity.this, t);
                AppApplication.getInstance().showToast("全标已读失败，请重试");
            }
        });
    }

    @Override
    protected int contentId() {
        return R.layout.activity_app_mymsg;
    }
}
