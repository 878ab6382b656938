/*
 * Builds the home screen: on view creation it loads up to four shortcut apps, agenda summaries,
 * the user's settings and the first ten news items, each through its own asynchronous request.
 * Agenda summaries are fetched in two stages: a main list of entries, then one item request per
 * entry. Each item response fills the work, notification and mail counters and the launcher badge.
 * Scan and pay-code taps run a chain: an enable check, then a device check, then the scanner or
 * the pay-code screen, with a dialog on either refusal. Scanned text goes to the server, and the
 * returned type picks a toast, a web page or an order screen. URL templates get {account},
 * {password} and {userId} filled from stored preferences before a web activity opens.
 */
package com.zenvafen.app.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hh.zxing.HCapturePermissionActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.homepage.CardPackageActivity;
import com.zenvafen.app.activity.homepage.HomePageSearchActivity;
import com.zenvafen.app.activity.ipass.DisclaimerDialog;
import com.zenvafen.app.activity.ipass.IPassPayCodeActivity;
import com.zenvafen.app.activity.ipass.IPassScanOrderResultActivity;
import com.zenvafen.app.activity.ipass.ValidateCodeDialog;
import com.zenvafen.app.activity.mail.MailActivity;
import com.zenvafen.app.activity.me.MeActivity;
import com.zenvafen.app.activity.newcomer.NewComerSigninActivity;
import com.zenvafen.app.activity.news.NewsDetailsActivity;
import com.zenvafen.app.adapter.news.NewsListAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.data.CommonAppSizeInfo;
import com.zenvafen.app.data.TestUserId;
import com.zenvafen.app.fragment.base.BaseFragment;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.CardService;
import com.zenvafen.app.network.oaserver.IPassService;
import com.zenvafen.app.network.oaserver.MineSettingService;
import com.zenvafen.app.network.oaserver.NewsService;
import com.zenvafen.app.network.oaserver.QueryAgendaService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.card.QrCodeHandleParam;
import com.zenvafen.app.network.oaserver.card.QrCodeHandleResultData;
import com.zenvafen.app.network.oaserver.ipass.IPassEnableData;
import com.zenvafen.app.network.oaserver.ipass.IPassIsDeviceIdData;
import com.zenvafen.app.network.oaserver.ipass.IpassSetEnableParam;
import com.zenvafen.app.network.oaserver.minesetting.MineConfigurationResult;
import com.zenvafen.app.network.oaserver.news.NewsParam;
import com.zenvafen.app.network.oaserver.news.NewsResultData;
import com.zenvafen.app.network.oaserver.queryagenda.QueryAgendaMainResult;
import com.zenvafen.app.network.oaserver.queryagenda.QueryAgendaSubResult;
import com.zenvafen.app.network.oaserver.querycommonapp.QueryCommonAppResult;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.utils.BadgeUtils;
import com.zenvafen.app.utils.DeviceIdUtils;
import com.zenvafen.app.utils.GlideRoundTransform;
import com.zenvafen.app.utils.ReplaceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the refresh listener for its own SwipeRefreshLayout and as the click callback that the
 * news adapter calls with a row position.
 */
public class HomeArtFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, NewsListAdapter.NewsClickInterface {

    @BindView(R.id.search_layout)
    RelativeLayout searchLayout;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.common_layout)
    LinearLayout commonLayout;
    @BindView(R.id.common_no_data_layout)
    RelativeLayout commonNoDataLayout;
    @BindView(R.id.rv_news)
    RecyclerView rvNews;
    @BindView(R.id.news_nodata)
    LinearLayout newsNodata;
    @BindView(R.id.common_app_layout1)
    RelativeLayout commonAppLayout1;
    @BindView(R.id.common_app_layout2)
    RelativeLayout commonAppLayout2;
    @BindView(R.id.common_app_layout3)
    RelativeLayout commonAppLayout3;
    @BindView(R.id.common_app_layout4)
    RelativeLayout commonAppLayout4;
    @BindView(R.id.common_app_img1)
    ImageView commonAppImg1;
    @BindView(R.id.common_app_img2)
    ImageView commonAppImg2;
    @BindView(R.id.common_app_img3)
    ImageView commonAppImg3;
    @BindView(R.id.common_app_img4)
    ImageView commonAppImg4;
    @BindView(R.id.common_app_text1)
    TextView commonAppText1;
    @BindView(R.id.common_app_text2)
    TextView commonAppText2;
    @BindView(R.id.common_app_text3)
    TextView commonAppText3;
    @BindView(R.id.common_app_text4)
    TextView commonAppText4;
    @BindView(R.id.plusSign)
    ImageView plusSign;
    @BindView(R.id.tv_work_count)
    TextView tvWorkCount;
    @BindView(R.id.tv_msg_count)
    TextView tvMsgCount;
    @BindView(R.id.tv_mail_count)
    TextView tvMailCount;
    @BindView(R.id.ipass_code_layout)
    LinearLayout ipassCodeLayout;
    @BindView(R.id.ipass_scan_layout)
    LinearLayout cardScanLayout;
    @BindView(R.id.school_name)
    TextView schoolName;
    @BindView(R.id.ipass_layout)
    LinearLayout ipassLayout;

    /**
     * Latest shortcut response; tiles read its data by slot 0 to 3, so a tile is made visible only
     * when the list has an entry at that slot.
     */
    private QueryCommonAppResult queryCommonAppResult;
    /**
     * Agenda entries from the main query; each entry later gets its item result, page and hasNext
     * attached in place by loadAgenda, and refreshThingsData and intentActivity read them back
     * from here.
     */
    private List<QueryAgendaMainResult> queryAgendaMainResults;
    /**
     * Kept so a second tap on the plus sign while the popup is still showing does nothing.
     */
    private PopupWindow popupWindow;
    /**
     * Current window dim level shared by the fade-out thread, the fade-in thread and mHandler; it
     * moves in steps of 0.05 between 1.0 and about 0.5.
     */
    private float alpha = 1f;
    private NewsListAdapter newsListAdapter;
    private NewsResultData newsResultData;
    /**
     * Set before getEnable so that isDeviceId and the two dialogs know which screen the chain
     * should end on.
     */
    private int ipassType = 1; //支付码为（1）扫码支付为（0）

    /**
     * Used only to delay qrcodeHandle by one second after a scan result arrives.
     */
    private Handler handler = new Handler();
    /**
     * Last scanned text, written in onActivityResult and read later by qrcodeHandle when the
     * delayed runnable fires.
     */
    private String codeStr;
    private QrCodeHandleResultData qrCodeHandleResultData;
    /**
     * Sent as the request code and also expected back as the result code, so a scan counts only
     * when both equal 1020.
     */
    private final int REQUEST_CODE_SCAN = 1020;
    /**
     * One loading dialog shared by the iPass chain and by scan handling; every exit path of those
     * requests dismisses whichever dialog was assigned last.
     */
    private QMUITipDialog qmuiTipDialog;


    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_home_art;
    }

    /**
     * Dispatches all bound taps. The work and notification tiles open agenda entries by title
     * match, and the app tiles pass their slot index 0 to 3. Scan goes through the iPass checks
     * only when the setting enables iPass, while the pay-code tile always does.
     */
    @OnClick({R.id.common_app_layout1, R.id.common_app_layout2, R.id.common_app_layout3, R.id.common_app_layout4, R.id.work_layout, R.id.msg_layout,
            R.id.plusSign, R.id.mail_layout, R.id.search_layout, R.id.ipass_scan_layout, R.id.ipass_code_layout, R.id.card_package_layout})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.card_package_layout:
                CardPackageActivity.start(getActivity());
                break;
            case R.id.search_layout:
                startActivity(new Intent(getActivity(), HomePageSearchActivity.class));
                break;
            case R.id.work_layout:
                intentActivity("我的工作");
                break;
            case R.id.msg_layout:
                intentActivity("通知");
                break;
            case R.id.mail_layout:
                startActivity(new Intent(getActivity(), MailActivity.class));
                break;
            case R.id.common_app_layout1:
                commonAppClick(0);
                break;
            case R.id.common_app_layout2:
                commonAppClick(1);
                break;
            case R.id.common_app_layout3:
                commonAppClick(2);
                break;
            case R.id.common_app_layout4:
                commonAppClick(3);
                break;
            case R.id.ipass_scan_layout:
                if (Settings.getInstance().showIPass()) {
                    ipassType = 0;
                    getEnable();
                } else {
                    startToScanCode();
                }
                break;
            case R.id.ipass_code_layout:
                ipassType = 1;
                getEnable();
                break;
            case R.id.plusSign:
                showPopupWindow(plusSign);
                break;
            default:
                break;
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be created before getMySetting runs below, which calls it directly.
        mineSettingService = RetrofitManager.share.oaRetrofitV3(getActivity()).create(MineSettingService.class);

        // Kept for qrcodeHandle, which runs after a scan returns.
        this.cardService = RetrofitManager.share.oaRetrofitV3(getActivity()).create(CardService.class);

        refreshLayout.setColorSchemeResources(R.color.app_color_main_theme);
        refreshLayout.setOnRefreshListener(this);
        schoolName.setText(Settings.getInstance().schoolName());


        // Without iPass the pay-code tile is hidden, and the scan tile skips the enable and device
        // checks.
        if (Settings.getInstance().showIPass()) {
            ipassCodeLayout.setVisibility(View.VISIBLE);
        } else {
            ipassCodeLayout.setVisibility(View.GONE);
        }

        questCommonApp();
        questAgendaMain();
        getMySetting();
        // Reads preferences synchronously, so userInfo is filled before the agenda callback
        // reaches loadAgenda later on the main thread.
        getUserInfo();
        // Attaches the adapter that showNewsList fills once queryNews answers.
        initNewsAdapter();
        queryNews();
    }

    private void startToScanCode() {
        // The scanner's answer returns through onActivityResult under REQUEST_CODE_SCAN.
        startActivityForResult(new Intent(getActivity(), HCapturePermissionActivity.class), REQUEST_CODE_SCAN);
    }

    private void getEnable() {
        // The dialog opened here stays up through isDeviceId on the enabled path and is dismissed
        // by whichever callback ends the chain.
        qmuiTipDialog = new QMUITipDialog.Builder(getActivity()).setTipWord("加载中...").setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create(false);
        qmuiTipDialog.show();
        RetrofitManager.share.oaRetrofitV3(getActivity()).create(IPassService.class).getEnable().enqueue(new retrofit2.Callback<BasicConfigBackData<IPassEnableData>>() {
            @Override
            public void onResponse(@NonNull Call<BasicConfigBackData<IPassEnableData>> call, @NonNull Response<BasicConfigBackData<IPassEnableData>> response) {
                // On a non-success or bodyless response the chain stops here with the dialog
                // closed.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    qmuiTipDialog.dismiss();
                    return;
                }
                // Only an enabled account moves on to the device check; otherwise the disclaimer
                // dialog opens with the same ipassType.
                if (response.body().getData().getEnable()) {
                    isDeviceId();
                } else {
                    qmuiTipDialog.dismiss();
                    new DisclaimerDialog(getActivity(), ipassType).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BasicConfigBackData<IPassEnableData>> call, @NonNull Throwable t) {
                qmuiTipDialog.dismiss();
                // Network failures are passed with the throwable to intentToLoginActivity after
                // the dialog closes.
                RetrofitManager.intentToLoginActivity(getActivity(), t);
            }
        });
    }

    /**
     * 验证码设备
     */
    private void isDeviceId() {
        // Sends the stored device id. A known common device goes straight to the scanner when
        // ipassType is 0 or to the pay-code screen when it is 1; any other device gets
        // ValidateCodeDialog with the same type.
        RetrofitManager.share.oaRetrofitV3(getActivity()).create(IPassService.class)
                .isDeviceId(new IpassSetEnableParam(getDeviceId()))
                .enqueue(new retrofit2.Callback<BasicConfigBackData<IPassIsDeviceIdData>>() {
                    @Override
                    public void onResponse(@NonNull Call<BasicConfigBackData<IPassIsDeviceIdData>> call, @NonNull Response<BasicConfigBackData<IPassIsDeviceIdData>> response) {
                        // Dismissed before the success check, so the dialog also closes on a
                        // failed response.
                        qmuiTipDialog.dismiss();
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity()))
                            return;
                        if (response.body().getData().getCommonDevice()) {
                            if (ipassType == 0) {
                                startToScanCode();
                            } else {
                                getActivity().startActivity(new Intent(getActivity(), IPassPayCodeActivity.class));
                            }
                        } else {
                            new ValidateCodeDialog(getActivity(), false, ipassType).show();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BasicConfigBackData<IPassIsDeviceIdData>> call, @NonNull Throwable t) {
                        qmuiTipDialog.dismiss();
                        RetrofitManager.intentToLoginActivity(getActivity(), t);
                    }
                });
    }

    /**
     * 获取设备Id
     */
    public String getDeviceId() {
        // The id is cached under "device_id" in the default app preferences. The first call
        // computes it with DeviceIdUtils and stores it with apply, and later calls return the
        // stored value. A stored empty string counts as missing and is recomputed.
        SharedPreferences sharedPreferences = AppSPManager.share(getActivity());
        String deviceId = sharedPreferences.getString("device_id", null);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        } else {
            deviceId = DeviceIdUtils.getDeviceId(getActivity());
            sharedPreferences.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    private void questCommonApp() {
        // Requests the top "4" shortcuts, matching the four tiles; the limit is sent as a string.
        QueryAgendaService queryAgendaService = RetrofitManager.share.oaRetrofitV3(getActivity()).create(QueryAgendaService.class);

        CommonAppSizeInfo commonAppSizeInfo = new CommonAppSizeInfo();
        commonAppSizeInfo.setTop("4");

        queryAgendaService.getCommonApp(commonAppSizeInfo).enqueue(new retrofit2.Callback<QueryCommonAppResult>() {
            @Override
            public void onResponse(@NonNull Call<QueryCommonAppResult> call, @NonNull Response<QueryCommonAppResult> response) {
                // Non-success responses and failures both fall back to the no-data layout in place
                // of the tiles.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    commonLayout.setVisibility(View.GONE);
                    commonNoDataLayout.setVisibility(View.VISIBLE);
                    return;
                }
                queryCommonAppResult = response.body();
                // Success is judged by an exact match on the server message text, so any other
                // message shows the no-data layout even if data came back.
                if ("获取常用应用列表成功！".equals(queryCommonAppResult.getMessage())) {
                    initCommonApp();
                } else {
                    commonLayout.setVisibility(View.GONE);
                    commonNoDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<QueryCommonAppResult> call, @NonNull Throwable t) {
                RetrofitManager.intentToLoginActivity(mContext, t);
                commonLayout.setVisibility(View.GONE);
                commonNoDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initCommonApp() {
        // Shows the first min(size, 4) tiles. Tiles 2 to 4 are hidden first so a shorter list
        // after a refresh clears old slots. With size 3, tiles 1 to 3 are filled and tile 4 stays
        // hidden; with size 6, only entries 0 to 3 are used.
        int size = queryCommonAppResult.getData().size();
        if (size > 0) {
            commonLayout.setVisibility(View.VISIBLE);
            commonNoDataLayout.setVisibility(View.GONE);
            commonAppLayout2.setVisibility(View.GONE);
            commonAppLayout3.setVisibility(View.GONE);
            commonAppLayout4.setVisibility(View.GONE);
            if (size == 1) {
                commonAppLayout1.setVisibility(View.VISIBLE);
                loadNetImg(queryCommonAppResult.getData().get(0).getAppIconUrl(), commonAppImg1);
                commonAppText1.setText(queryCommonAppResult.getData().get(0).getText());
            } else if (size == 2) {
                commonAppLayout1.setVisibility(View.VISIBLE);
                commonAppLayout2.setVisibility(View.VISIBLE);

                loadNetImg(queryCommonAppResult.getData().get(0).getAppIconUrl(), commonAppImg1);
                commonAppText1.setText(queryCommonAppResult.getData().get(0).getText());

                loadNetImg(queryCommonAppResult.getData().get(1).getAppIconUrl(), commonAppImg2);
                commonAppText2.setText(queryCommonAppResult.getData().get(1).getText());
            } else if (size == 3) {
                commonAppLayout1.setVisibility(View.VISIBLE);
                commonAppLayout2.setVisibility(View.VISIBLE);
                commonAppLayout3.setVisibility(View.VISIBLE);

                loadNetImg(queryCommonAppResult.getData().get(0).getAppIconUrl(), commonAppImg1);
                commonAppText1.setText(queryCommonAppResult.getData().get(0).getText());

                loadNetImg(queryCommonAppResult.getData().get(1).getAppIconUrl(), commonAppImg2);
                commonAppText2.setText(queryCommonAppResult.getData().get(1).getText());

                loadNetImg(queryCommonAppResult.getData().get(2).getAppIconUrl(), commonAppImg3);
                commonAppText3.setText(queryCommonAppResult.getData().get(2).getText());
            } else {
                commonAppLayout1.setVisibility(View.VISIBLE);
                commonAppLayout2.setVisibility(View.VISIBLE);
                commonAppLayout3.setVisibility(View.VISIBLE);
                commonAppLayout4.setVisibility(View.VISIBLE);

                loadNetImg(queryCommonAppResult.getData().get(0).getAppIconUrl(), commonAppImg1);
                commonAppText1.setText(queryCommonAppResult.getData().get(0).getText());

                loadNetImg(queryCommonAppResult.getData().get(1).getAppIconUrl(), commonAppImg2);
                commonAppText2.setText(queryCommonAppResult.getData().get(1).getText());

                loadNetImg(queryCommonAppResult.getData().get(2).getAppIconUrl(), commonAppImg3);
                commonAppText3.setText(queryCommonAppResult.getData().get(2).getText());

                loadNetImg(queryCommonAppResult.getData().get(3).getAppIconUrl(), commonAppImg4);
                commonAppText4.setText(queryCommonAppResult.getData().get(3).getText());
            }
        } else {
            // An empty list shows the no-data layout, the same as a failed request.
            commonLayout.setVisibility(View.GONE);
            commonNoDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts as an empty Principal so loadAgenda can call getUserId before any stored user exists;
     * replaced by the parsed JSON when the stored string is non-empty.
     */
    private Principal userInfo = new Principal();

    private void getUserInfo() {
        // User JSON is read from its own named preferences file under "app_principal", separate
        // from the default file that holds the account and password.
        SharedPreferences sharedPreferences = AppSPManager.share(getActivity(), "com.zenvafen.app.sjzkjgcxy.user_info");
        String principal = sharedPreferences.getString("app_principal", "");
        if (!TextUtils.isEmpty(principal)) {
            userInfo = new Gson().fromJson(principal, Principal.class);
        }
    }

    private void commonAppClick(int type) {
        // Type 1 opens the app URL through startActivity(String) with placeholders filled. Type 2
        // opens a native screen chosen by app code, and only two codes lead anywhere. A null or
        // any other type shows a retry toast.
        if (queryCommonAppResult.getData().get(type).getAppType() == null) {
            Toast.makeText(getActivity(), "请稍后重试", Toast.LENGTH_LONG).show();
            return;
        }
        if (queryCommonAppResult.getData().get(type).getAppType() == 1) {
            startActivity(queryCommonAppResult.getData().get(type).getAppUrl());
        } else if (queryCommonAppResult.getData().get(type).getAppType() == 2) {
            Log.e(TAG, "onclick: 跳转原生应用");
            // A type 2 app with an app code other than these two does nothing.
            if ("native_mail_v2".equals(queryCommonAppResult.getData().get(type).getAppCode())) {
                startActivity(new Intent(getActivity(), MailActivity.class));
            } else if ("native_newreport_v2".equals(queryCommonAppResult.getData().get(type).getAppCode())) {
                startActivity(new Intent(getActivity(), NewComerSigninActivity.class));
            }
        } else {
            Toast.makeText(getActivity(), "请稍后重试", Toast.LENGTH_LONG).show();
        }
    }

    private void questAgendaMain() {
        // Loads items only when the body is a non-empty list; an empty list leaves the earlier
        // counters as they were.
        QueryAgendaService queryAgendaService = RetrofitManager.share.oaRetrofitV3(getActivity()).create(QueryAgendaService.class);
        queryAgendaService.queryAgendaMain().enqueue(new retrofit2.Callback<List<QueryAgendaMainResult>>() {
            @Override
            public void onResponse(@NonNull Call<List<QueryAgendaMainResult>> call, @NonNull Response<List<QueryAgendaMainResult>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity()))
                    return;
                queryAgendaMainResults = response.body();
                if (queryAgendaMainResults == null || queryAgendaMainResults.size() == 0) return;
                loadAgenda();
            }

            @Override
            public void onFailure(@NonNull Call<List<QueryAgendaMainResult>> call, @NonNull Throwable t) {
                RetrofitManager.intentToLoginActivity(mContext, t);
            }
        });
    }

    /**
     * Number of agenda item requests still outstanding; the refresh spinner stops when it reaches
     * zero.
     */
    private int size = 0;
    /**
     * Running total of badge numbers across loaded entries, rebuilt from zero on every
     * refreshThingsData call.
     */
    private int bage = 0;


    private void loadAgenda() {
        // Counter starts at the entry count, and every entry decrements it once. For 3 entries
        // with one null URL it drops to 2 in the loop, then to 1 and 0 as the two callbacks
        // arrive, and the second callback stops the spinner.
        size = queryAgendaMainResults.size();
        // Every item request asks for page 0 with 8 items for the current user id, which may still
        // be null.
        TestUserId id = new TestUserId();
        id.setPage(0);
        id.setSize(8);
        id.setUserId(userInfo.getUserId());

        List<ReplaceUtil.replaceInfo> list = new ArrayList<>();
        // Account and password come from the default preferences; a missing key substitutes an
        // empty string.
        list.add(new ReplaceUtil.replaceInfo("{account}", AppSPManager.share(getActivity()).getString("app_account", "")));
        list.add(new ReplaceUtil.replaceInfo("{password}", AppSPManager.share(getActivity()).getString("app_password", "")));
        if (userInfo != null && userInfo.getUserId() != null) {
            // Here the user id is substituted with a trailing "/", unlike in the two startActivity
            // overloads.
            list.add(new ReplaceUtil.replaceInfo("{userId}", userInfo.getUserId() + "/"));
        }

        for (QueryAgendaMainResult queryAgendaMainResult : queryAgendaMainResults) {
            String url = queryAgendaMainResult.getLoadItemsUrl();
            // An entry without an item URL still counts down, so the spinner stops when the
            // remaining requests finish.
            if (url == null) {
                size--;
                if (size == 0) {
                    refreshLayout.setRefreshing(false);
                }
                continue;
            }
            String newUrl = ReplaceUtil.replaceUrl(url, list);
            // Item requests use agendaItemRetrofit rather than oaRetrofitV3 and are sent to the
            // fully substituted URL.
            RetrofitManager.share.agendaItemRetrofit(getActivity()).create(QueryAgendaService.class).loadAgendaItem(newUrl, id).enqueue(new retrofit2.Callback<QueryAgendaSubResult>() {
                @Override
                public void onResponse(@NonNull Call<QueryAgendaSubResult> call, @NonNull Response<QueryAgendaSubResult> response) {
                    Log.e(TAG, "onResponse: url = " + url);
                    // Counted before the success check, so rejected responses also count toward
                    // stopping the spinner.
                    size--;
                    if (size == 0) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity()))
                        return;
                    // Once the fragment is detached there is no activity to run the UI update on,
                    // so the response is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    // Stores the item result on its own entry, copies hasNext and advances that
                    // entry's page by one, then recomputes every counter from all entries loaded
                    // so far.
                    getActivity().runOnUiThread(() -> {
                        QueryAgendaSubResult queryAgendaSubResult = response.body();
                        queryAgendaMainResult.setQueryAgendaSubResult(queryAgendaSubResult);
                        queryAgendaMainResult.setHasNext(queryAgendaSubResult.getData().isHasNext());
                        queryAgendaMainResult.setPage(queryAgendaMainResult.getPage() + 1);
                        refreshThingsData();
                    });
                }

                @Override
                public void onFailure(@NonNull Call<QueryAgendaSubResult> call, @NonNull Throwable t) {
                    size--;
                    if (size == 0) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Failures count down like responses, so one failed entry does not keep the
                    // spinner running.
                    RetrofitManager.intentToLoginActivity(mContext, t);
                }
            });
        }
    }

    private void refreshThingsData() {
        // Entries without a loaded item result are skipped. Each loaded entry writes its badge
        // number as text to every counter whose title text it contains, so a title matching two
        // keys updates both.
        for (QueryAgendaMainResult queryAgendaMainResult : queryAgendaMainResults) {
            if (queryAgendaMainResult.getQueryAgendaSubResult() == null || queryAgendaMainResult.getQueryAgendaSubResult().getData() == null) {
                continue;
            }
            if (TextUtils.isEmpty(String.valueOf(queryAgendaMainResult.getQueryAgendaSubResult().getData().getBadgeNumber())))
                return;
            String size = String.valueOf(queryAgendaMainResult.getQueryAgendaSubResult().getData().getBadgeNumber());
            if (TextUtils.isEmpty(size)) size = "0";
            if (queryAgendaMainResult.getTitle().contains("我的工作")) {
                tvWorkCount.setText(size);
            }
            if (queryAgendaMainResult.getTitle().contains("通知")) {
                tvMsgCount.setText(size);
            }
            if (queryAgendaMainResult.getTitle().contains("收件箱")) {
                tvMailCount.setText(size);
            }
        }
        // Reset before summing so repeated calls do not accumulate. For loaded entries with badges
        // 3 and 5 and one entry not yet loaded, the launcher badge becomes 8.
        bage = 0;
        for (int i = 0; i < queryAgendaMainResults.size(); i++) {
            // entries whose items have not loaded yet have no sub result
            if (queryAgendaMainResults.get(i).getQueryAgendaSubResult() != null
                    && queryAgendaMainResults.get(i).getQueryAgendaSubResult().getData() != null) {
                if (queryAgendaMainResults.get(i).getQueryAgendaSubResult().getData().getBadgeNumber() != null) {
                    bage = bage + queryAgendaMainResults.get(i).getQueryAgendaSubResult().getData().getBadgeNumber();
                }
            }
        }
        // Pushes the total to the launcher icon badge, using the app logo resource.
        BadgeUtils.setBadgeCount(getActivity(), bage, R.mipmap.logo);
    }

    private void initNewsAdapter() {
        // The fragment itself receives row clicks through newsItemClick.
        newsListAdapter = new NewsListAdapter(getActivity());
        newsListAdapter.setNewsClickInterface(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setMeasurementCacheEnabled(true);
        rvNews.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Nested scrolling and focus are turned off for the list.
        rvNews.setNestedScrollingEnabled(false);
        rvNews.setAdapter(newsListAdapter);
        rvNews.setFocusable(false);
    }

    private void queryNews() {
        // Asks for page 0 with 10 items; the result is kept so newsItemClick can map a row back to
        // its item.
        RetrofitManager.share.oaRetrofitV3(getActivity()).create(NewsService.class).queryNewsList(new NewsParam(0, 10)).enqueue(new retrofit2.Callback<BasicConfigBackData<NewsResultData>>() {
            @Override
            public void onResponse(@NonNull Call<BasicConfigBackData<NewsResultData>> call, @NonNull Response<BasicConfigBackData<NewsResultData>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity()))
                    return;
                newsResultData = response.body().getData();
                showNewsList();
            }

            @Override
            public void onFailure(@NonNull Call<BasicConfigBackData<NewsResultData>> call, @NonNull Throwable t) {
                RetrofitManager.intentToLoginActivity(mContext, t);
            }
        });
    }

    private void showNewsList() {
        // A null result or an empty list shows the no-data view in place of the list.
        if (newsResultData == null || newsResultData.getList().size() == 0) {
            rvNews.setVisibility(View.GONE);
            newsNodata.setVisibility(View.VISIBLE);
        } else {
            rvNews.setVisibility(View.VISIBLE);
            newsNodata.setVisibility(View.GONE);
            newsListAdapter.refreshData(newsResultData.getList());
        }
    }

    @Override
    public void newsItemClick(int position) {
        // The position indexes the same list that showNewsList passed to the adapter.
        NewsDetailsActivity.start(getActivity(), newsResultData.getList().get(position));
    }

    private void loadNetImg(String logoUrl, ImageView headImage) {
        // The placeholder image shows both while loading and on error. No disk cache is used, so
        // each load fetches the icon again before the rounded transform is applied.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.defaultimg)
                .error(R.mipmap.defaultimg)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new GlideRoundTransform());
        Glide.with(getActivity()).load(logoUrl).apply(requestOptions).into(headImage);
    }

    /**
     * Stays null until getMySetting succeeds; the profile button in the popup reads it.
     */
    private MineConfigurationResult mineConfigurationResult;
    private MineSettingService mineSettingService;
    private CardService cardService;

    private void getMySetting() {
        // Failures are ignored here, so the result simply stays unset.
        mineSettingService.getMySetting().enqueue(new retrofit2.Callback<MineConfigurationResult>() {
            @Override
            public void onResponse(@NonNull Call<MineConfigurationResult> call, @NonNull Response<MineConfigurationResult> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity()))
                    return;
                mineConfigurationResult = response.body();
            }

            @Override
            public void onFailure(@NonNull Call<MineConfigurationResult> call, @NonNull Throwable t) {

            }
        });
    }


    /**
     * 根据名字跳转
     */
    private void intentActivity(String title) {
        // Does nothing before the agenda loads. Otherwise it opens the action URL of every entry
        // whose title contains the given text, so two matching entries open two pages.
        if (queryAgendaMainResults == null) return;
        for (QueryAgendaMainResult agendaMainResult : queryAgendaMainResults) {
            if (agendaMainResult.getTitle().contains(title)) {
                startActivity(agendaMainResult.getAction().getUrl());
            }
        }
    }

    /**
     * URL跳转活动
     */
    private void startActivity(String agendaUrl) {
        // Re-reads the stored user on every call rather than using the userInfo field.
        if (agendaUrl == null) return;
        Log.i(TAG, "startActivity: url=" + agendaUrl);
        List<ReplaceUtil.replaceInfo> list = new ArrayList<>();

        SharedPreferences sharedPreferences = AppSPManager.share(getActivity(), "com.zenvafen.app.sjzkjgcxy.user_info");
        String principal = sharedPreferences.getString("app_principal", "");

        Principal userInfo = new Gson().fromJson(principal, Principal.class);

        list.add(new ReplaceUtil.replaceInfo("{account}", AppSPManager.share(getActivity()).getString("app_account", "")));
        list.add(new ReplaceUtil.replaceInfo("{password}", AppSPManager.share(getActivity()).getString("app_password", "")));
        // When no user id was parsed, {userId} is left in the URL unreplaced.
        if (userInfo != null && userInfo.getUserId() != null)
            list.add(new ReplaceUtil.replaceInfo("{userId}", userInfo.getUserId()));

        String url = ReplaceUtil.replaceUrl(agendaUrl, list);
        JsBridgeWebActivity.start(getActivity(), url);
    }

    /**
     * 待办数据详情跳转
     */
    private void startActivity(int position, int positions) {
        // Builds the URL of one agenda item from its entry's item action. Each query key of the
        // chosen item becomes a placeholder, so a query {id: 7} replaces "{id}" with "7".
        String agendaUrl = queryAgendaMainResults.get(position).getItemAction().getUrl();

        List<ReplaceUtil.replaceInfo> list = new ArrayList<>();

        SharedPreferences sharedPreferences = AppSPManager.share(getActivity(), "com.zenvafen.app.sjzkjgcxy.user_info");
        String principal = sharedPreferences.getString("app_principal", "");

        Principal userInfo = new Gson().fromJson(principal, Principal.class);

        list.add(new ReplaceUtil.replaceInfo("{account}", AppSPManager.share(getActivity()).getString("app_account", "")));
        list.add(new ReplaceUtil.replaceInfo("{password}", AppSPManager.share(getActivity()).getString("app_password", "")));
        if (userInfo != null && userInfo.getUserId() != null)
            list.add(new ReplaceUtil.replaceInfo("{userId}", userInfo.getUserId()));

        // Reads the item result attached by loadAgenda, so it relies on that entry's items having
        // loaded.
        for (Map.Entry<String, Object> entry : queryAgendaMainResults.get(position).getQueryAgendaSubResult().getData().getData().get(positions).getQuerys().entrySet()) {
            list.add(new ReplaceUtil.replaceInfo("{" + entry.getKey() + "}", entry.getValue().toString()));
        }

        String url = ReplaceUtil.replaceUrl(agendaUrl, list);
        JsBridgeWebActivity.start(getActivity(), url);
    }

    private void showPopupWindow(View view) {
        // Returning early keeps a single popup; a dismissed popup is replaced by a new one on the
        // next tap.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        ConstraintLayout window = (ConstraintLayout) getLayoutInflater().inflate(R.layout.popupwindow_gadget, null);
        // Focusable, so touches outside the popup dismiss it and trigger the fade-back listener.
        popupWindow = new PopupWindow(window, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAsDropDown(view);
        // Starts lowering the field alpha. The window itself is set to 1.0 at once just below, and
        // mHandler then applies each lower step as it arrives.
        showShadow();
        popupWindow.setOnDismissListener(new PoponDismissListener());
        backgroundAlpha(1.0f);

        // The first two buttons only show a toast and close the popup.
        window.findViewById(R.id.gadget1).setOnClickListener(view1 -> {
            Toast.makeText(getActivity(), "点击了第一个", Toast.LENGTH_LONG).show();
            popupWindow.dismiss();
        });
        window.findViewById(R.id.gadget2).setOnClickListener(view2 -> {
            Toast.makeText(getActivity(), "点击了第二个", Toast.LENGTH_LONG).show();
            popupWindow.dismiss();
        });

        // Behaves exactly like the scan tile, including the iPass check when the setting enables
        // it.
        window.findViewById(R.id.gadget3).setOnClickListener(view3 -> {
            if (Settings.getInstance().showIPass()) {
                ipassType = 0;
                getEnable();
            } else {
                startToScanCode();
            }
            popupWindow.dismiss();
        });

        window.findViewById(R.id.gadget4).setOnClickListener(view4 -> {
            CardPackageActivity.start(getActivity());
            popupWindow.dismiss();
        });

        window.findViewById(R.id.gadget5).setOnClickListener(view5 -> {
            // Passes the header and QR code URLs from the settings loaded by getMySetting.
            MeActivity.startMeActivity(getActivity(), mineConfigurationResult.getData().getHeaderUrl(), mineConfigurationResult.getData().getQrCodeUrl());
            popupWindow.dismiss();
        });
    }

    private void showShadow() {
        // A background thread lowers alpha by 0.05 every 4 ms while it is above 0.5, and each
        // value is posted to mHandler to be applied. From 1.0 this takes about ten steps, around
        // 40 ms, ending near 0.5 after float rounding.
        new Thread(() -> {
            while (alpha > 0.5f) {
                try {
                    Thread.sleep(4);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                alpha -= 0.05f;
                msg.obj = alpha;
                mHandler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * Runs the fade in reverse when the popup closes, raising alpha by 0.05 every 4 ms until it
     * reaches 1.0.
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            new Thread(() -> {
                while (alpha < 1.0f) {
                    try {
                        Thread.sleep(4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.d("HeadPortrait", "alpha:" + alpha);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    alpha += 0.05f;
                    msg.obj = alpha;
                    mHandler.sendMessage(msg);
                    mHandler.removeMessages(100);

                }

            }).start();
            // Removes itself so the same popup instance does not start a second fade.
            popupWindow.setOnDismissListener(null);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param alpha
     */
    public void backgroundAlpha(float alpha) {
        // Changes the alpha of the whole host activity window, not only the fragment's own views.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha; // 0.0-1.0
        getActivity().getWindow().setAttributes(lp);
        // The dim flag is added on every call, including the call that restores full opacity.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Applies each alpha step sent by the fade threads with what set to 1; the value arrives boxed
     * as a Float in obj.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Float number = (Float) msg.obj;
                backgroundAlpha(number);
            }
        }
    };

    @Override
    public void onRefresh() {
        // Reloads shortcuts, agenda and news only; settings and the stored user are not fetched
        // again.
        questCommonApp();
        questAgendaMain();
        queryNews();
        // Stops the spinner after 2000 ms when the agenda counter has not done so, for example
        // when the agenda list is empty and loadAgenda never runs.
        new Handler().postDelayed(() -> {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when the view exists, because the bound views and services are set up in
        // onViewCreated.
        if (getUserVisibleHint() && getView() != null) {
            questCommonApp();
            questAgendaMain();
            queryNews();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes the scanned text from the "qrcode_result" extra, shows a processing dialog and
        // runs qrcodeHandle through the runnable after 1000 ms.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == REQUEST_CODE_SCAN) {
            codeStr = data.getStringExtra("qrcode_result");
            qmuiTipDialog = new QMUITipDialog.Builder(getActivity()).setTipWord("处理中...").setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create(false);
            qmuiTipDialog.show();
            handler.postDelayed(runnable, 1000);
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            qrcodeHandle();
        }
    };

    private void qrcodeHandle() {
        // Both callbacks dismiss the processing dialog. A success stores the result and lets
        // codeHandle route it; a failure shows a retry toast and logs the error.
        cardService.qrcodeHandle(new QrCodeHandleParam(codeStr)).enqueue(new retrofit2.Callback<BasicConfigBackData<QrCodeHandleResultData>>() {
            @Override
            public void onResponse(@NonNull Call<BasicConfigBackData<QrCodeHandleResultData>> call, @NonNull Response<BasicConfigBackData<QrCodeHandleResultData>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    AppApplication.getInstance().showToast("加载失败，请重试扫描");
                    return;
                }
                qrCodeHandleResultData = response.body().getData();
                codeHandle();
            }

            @Override
            public void onFailure(@NonNull Call<BasicConfigBackData<QrCodeHandleResultData>> call, @NonNull Throwable t) {
                RetrofitManager.intentToLoginActivity(getActivity(), t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("加载失败，请检查网络");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    private void codeHandle() {
        // The result type picks the action: 0 toasts the content, 1 opens it as a web page and 2
        // opens the order result screen with it. Any other type does nothing.
        switch (qrCodeHandleResultData.getType()) {
            case 0:
                AppApplication.getInstance().showToast(qrCodeHandleResultData.getContent());
                break;
            case 1:
                JsBridgeWebActivity.start(getActivity(), qrCodeHandleResultData.getContent());
                break;
            case 2:
                IPassScanOrderResultActivity.start(getActivity(), qrCodeHandleResultData.getContent());
                break;
        }
    }
}
