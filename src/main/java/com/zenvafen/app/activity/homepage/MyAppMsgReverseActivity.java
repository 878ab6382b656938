/*
 * Shows the user's whole message list from a single request, with no paging or pull-to-refresh,
 * opens a tapped message's URL in a web page, and offers a mark-all-read button. Each resume and
 * each successful mark-all re-requests the full list. A usable response replaces the held
 * myMsgResultData instead of appending to it. refreshMsgData then pushes the held data to the
 * adapter or shows the no-data layout.
 */
package com.zenvafen.app.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.home.MyAppMsgReverseAdapter;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.QueryAgendaService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.home.MyMsgParam;
import com.zenvafen.app.network.oaserver.home.MyMsgResultData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives item taps from the adapter by position; no pull callbacks are registered, so the list
 * has no refresh gesture or paging.
 */
public class MyAppMsgReverseActivity extends AbsButterKnifeActivity implements MyAppMsgReverseAdapter.MsgItemClickInterface {

    @BindView(R.id.topBar)
    QMUITopBar mTopBar;
    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;
    @BindView(R.id.msg_no_data_layout)
    RelativeLayout msgNoDataLayout;

    private MyAppMsgReverseAdapter myAppMsgAdapter;
    private QueryAgendaService queryAgendaService;
    private QMUITipDialog qmuiTipDialog;

    /**
     * Replaced wholesale by each usable response; taps index into it, so it must match what the
     * adapter shows.
     */
    private MyMsgResultData myMsgResultData = new MyMsgResultData();

    /**
     * True until the first load starts, so the loading dialog appears once per activity instance.
     */
    private Boolean isFirst = true;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyAppMsgReverseActivity.class);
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
        Button rightTextBtn = mTopBar.addRightTextButton("全标已读", R.id.top_bar_right_add_item);
        rightTextBtn.setTextColor(getResources().getColor(R.color.white));
        rightTextBtn.setOnClickListener(v -> myMsgReadAll());
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after creation, so returning from a message's
        // web page picks up the server's read states.
        myMsgQueryListForPage();
    }

    private void initRecyclerView() {
        /**
         * 设置布局管理器
         */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvMsg.setLayoutManager(linearLayoutManager);

        /**
         * 设置Adapter
         */
        myAppMsgAdapter = new MyAppMsgReverseAdapter(this);
        myAppMsgAdapter.setMsgItemClickInterface(this);
        rvMsg.setAdapter(myAppMsgAdapter);
    }

    private void myMsgQueryListForPage() {
        // Built on every call, even when not shown, so the callback's dismiss always has a dialog
        // to act on.
        qmuiTipDialog = new QMUITipDialog.Builder(this).setTipWord("正在获取...").setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create(false);
        if (isFirst) {
            isFirst = false;
            qmuiTipDialog.show();
        }
        // Page 0 with size Integer.MAX_VALUE asks the same endpoint as the paged screen for the
        // whole list in one response.
        queryAgendaService.myMsgQueryListForPage(new MyMsgParam(0, Integer.MAX_VALUE)).enqueue(new Callback<MyMsgResultData>() {
            @Override
            public void onResponse(Call<MyMsgResultData> call, Response<MyMsgResultData> response) {
                MyAppMsgReverseActivity.this.qmuiTipDialog.dismiss();

                // On an unusable response the list is hidden and the previous data is kept.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, MyAppMsgReverseActivity.this)) {
                    rvMsg.setVisibility(View.GONE);
                    msgNoDataLayout.setVisibility(View.VISIBLE);
                    return;
                }
                myMsgResultData = response.body();
                refreshMsgData();
            }

            @Override
            public void onFailure(Call<MyMsgResultData> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MyAppMsgReverseActivity.this, t);
                MyAppMsgReverseActivity.this.qmuiTipDialog.dismiss();
                rvMsg.setVisibility(View.GONE);
                msgNoDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void refreshMsgData() {
        // The adapter is reset to empty first; a null or empty list then leaves it empty and shows
        // the no-data layout.
        myAppMsgAdapter.refreshMsgData(new MyMsgResultData());
        if (myMsgResultData != null && myMsgResultData.getList() != null && myMsgResultData.getList().size() > 0) {
            rvMsg.setVisibility(View.VISIBLE);
            msgNoDataLayout.setVisibility(View.GONE);
            myAppMsgAdapter.refreshMsgData(myMsgResultData);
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
        // A message with no URL is ignored: it stays unread and nothing opens.
        if (TextUtils.isEmpty(url)) return;
        // Marked read locally so the row redraws before the web page opens.
        myMsgResultData.getList().get(positon).setIsRead("1");
        myAppMsgAdapter.refreshMsgData(myMsgResultData);
        JsBridgeWebActivity.start(this, url);
    }

    private void myMsgReadAll() {
        queryAgendaService.myMsgReadAll().enqueue(new Callback<BasicConfigBackData>() {
            @Override
            public void onResponse(Call<BasicConfigBackData> call, Response<BasicConfigBackData> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, MyAppMsgReverseActivity.this)) {
                    AppApplication.getInstance().showToast("全标已读失败，请重试");
                    return;
                }
                // Reloads the whole list; by now isFirst is false, so no dialog is shown.
                myMsgQueryListForPage();
            }

            @Override
            public void onFailure(Call<BasicConfigBackData> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MyAppMsgReverseActivity.this, t);
                AppApplication.getInstance().showToast("全标已读失败，请重试");
            }
        });
    }

    @Override
    protected int contentId() {
        return R.layout.activity_app_mymsg_reverse;
    }
}
