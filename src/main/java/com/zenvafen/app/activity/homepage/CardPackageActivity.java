/*
 * Shows the user's cards in a list with pull-to-refresh and opens a card's link in a web page. On
 * create it builds the card service, sets up the top bar, refresh control and adapter, then loads.
 * Each load empties the list and the adapter, shows a loading dialog and asks the server for cards
 * asynchronously. Every outcome of that call ends in refreshCardData, which shows either the list
 * or the no-data layout. Item taps come back through the adapter's callback with a position into
 * cardResultData.
 */
package com.zenvafen.app.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.home.CardPackageAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.CardService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.card.CardResultData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("all")
public class CardPackageActivity extends AbsButterKnifeActivity implements CardPackageAdapter.CardPackageInterface, SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.swipe_fresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_card)
    RecyclerView rvCard;
    @BindView(R.id.card_nodata_layout)
    LinearLayout noDataLayout;

    private CardPackageAdapter cardPackageAdapter;
    private CardService cardService;
    /**
     * Holds the cards on screen, and the adapter is handed this same list, so a tap's position
     * indexes it. A response may replace it with null, which the code below checks for.
     */
    private List<CardResultData> cardResultData = new ArrayList<>();
    private QMUITipDialog qmuiTipDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, CardPackageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int contentId() {
        return R.layout.activity_card_package;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // The service must exist before the first queryUserCards call at the end of this method.
        cardService = RetrofitManager.share.oaRetrofitV3(this).create(CardService.class);

        initTopbar();
        initRecyclerView();
        queryUserCards();
    }

    private void initTopbar() {
        topBar.setTitle("卡包");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        refreshLayout.setColorSchemeResources(R.color.app_color_main_theme);//刷新圆圈颜色
        refreshLayout.setOnRefreshListener(this);//设置刷新监听
    }

    private void initRecyclerView(){
        // Vertical scrolling is off in the layout manager and for nested scrolling, so the list
        // does not scroll on its own.
        rvCard.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvCard.setNestedScrollingEnabled(false);
        rvCard.setHasFixedSize(true);
        rvCard.setFocusable(false);
        cardPackageAdapter = new CardPackageAdapter(this);
        cardPackageAdapter.setCardPackageInterface(this);
        rvCard.setAdapter(cardPackageAdapter);

    }

    /**
     * The request is only enqueued here, so the refresh spinner stops at once, before any data
     * returns; the loading dialog shows progress instead.
     */
    @Override
    public void onRefresh() {
        queryUserCards();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void queryUserCards() {
        //clear adapter原数据
        if (cardResultData != null) {
            cardResultData.clear();
        }
        cardPackageAdapter.refreshData(new ArrayList<>());

        // A new dialog is made for each load and dismissed in both callbacks.
        qmuiTipDialog = new QMUITipDialog.Builder(this).setTipWord("正在加载...").setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create(false);
        qmuiTipDialog.show();
        cardService.queryUserCards()
                .enqueue(new Callback<BasicConfigBackData<List<CardResultData>>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<List<CardResultData>>> call, Response<BasicConfigBackData<List<CardResultData>>> response) {
                        qmuiTipDialog.dismiss();
                        // On an unsuccessful or bodiless response the list stays empty, so
                        // refreshCardData shows the no-data layout.
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, CardPackageActivity.this)) {//网络请求错误封装在此方法里了
                            AppApplication.getInstance().showToast("获取失败，请重试");
                            refreshCardData();
                            return;
                        }
                        // getData may give null or an empty list, and refreshCardData then shows
                        // the no-data layout instead of the list.
                        cardResultData = response.body().getData();
                        refreshCardData();
                    }

                    @Override
                    public void onFailure(Call<BasicConfigBackData<List<CardResultData>>> call, Throwable t) {
                        // The throwable goes to the login redirect helper first; then the dialog
                        // closes and the empty state is shown.
                        RetrofitManager.intentToLoginActivity(CardPackageActivity.this, t);
                        qmuiTipDialog.dismiss();
                        AppApplication.getInstance().showToast("获取失败，请检查网络");
                        refreshCardData();
                        Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

    /**
     * 刷新页面
     */
    private void refreshCardData() {
        // Only a non-null, non-empty list reaches the adapter; otherwise the adapter keeps the
        // empty list set at the start of the load.
        if (cardResultData != null && cardResultData.size() > 0) {
            rvCard.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);

            cardPackageAdapter.refreshData(cardResultData);
        } else {
            rvCard.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void cardItemClick(int position) {
        // Only URLs containing http open. The flag and stored token are joined with '?' when the
        // URL has no query yet and with '&' when it does: a URL ending in /card becomes
        // /card?yzflag=app&access_token=T, while /card?id=3 becomes
        // /card?id=3&yzflag=app&access_token=T.
        String accessUrl = cardResultData.get(position).getAccessUrl();
        if (!TextUtils.isEmpty(accessUrl) && accessUrl.contains("http")) {
            String startUrl = accessUrl + (accessUrl.contains("?")?"&":"?")
                    + "yzflag=app"
                    + "&access_token=" + AppSPManager.share(this).getString("app_oa_access_token", "");
            JsBridgeWebActivity.start(this, startUrl);
        }
    }
}
