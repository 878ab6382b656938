/*
 * Builds the home screen: a collapsing header whose two toolbars fade with scroll, a grid of
 * common apps, an unread-message summary and a list of to-do systems, each filled with its own
 * page of items. onViewCreated creates the Retrofit services, sets up views and adapters, then
 * fires three independent requests, and onRefresh fires the same three again. The message and
 * to-do responses write msgBage and thingBage, and the launcher badge is always set to their sum,
 * so whichever response lands last shows the combined count. Scan and pay-code actions pass
 * through getEnable and then isDeviceId before opening the scanner or pay-code page, with
 * ipassType carrying the chosen action across those async calls. The plus-button popup dims the
 * window by stepping the shared alpha field on background threads and applying each value through
 * mHandler.
 */
package com.zenvafen.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

import com.google.gson.Gson;
import com.hh.zxing.HCapturePermissionActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.calendar.ScheduleMainActivity;
import com.zenvafen.app.activity.homepage.CardPackageActivity;
import com.zenvafen.app.activity.homepage.HomePageSearchActivity;
import com.zenvafen.app.activity.homepage.MyAppMsgReverseActivity;
import com.zenvafen.app.activity.homepage.SpeechWebActivity;
import com.zenvafen.app.activity.homepage.TodoDetailsActivity;
import com.zenvafen.app.activity.ipass.DisclaimerDialog;
import com.zenvafen.app.activity.ipass.IPassPayCodeActivity;
import com.zenvafen.app.activity.ipass.IPassScanOrderResultActivity;
import com.zenvafen.app.activity.ipass.ValidateCodeDialog;
import com.zenvafen.app.activity.mail.MailActivity;
import com.zenvafen.app.activity.newcomer.NewComerSigninActivity;
import com.zenvafen.app.adapter.home.HomeListAdapter;
import com.zenvafen.app.adapter.home.TheMostCommonAppAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.data.CommonAppSizeInfo;
import com.zenvafen.app.fragment.base.BaseFragment;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.CardService;
import com.zenvafen.app.network.oaserver.IPassService;
import com.zenvafen.app.network.oaserver.QueryAgendaService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.card.QrCodeHandleParam;
import com.zenvafen.app.network.oaserver.card.QrCodeHandleResultData;
import com.zenvafen.app.network.oaserver.home.MyMsgParam;
import com.zenvafen.app.network.oaserver.home.MyMsgResultData;
import com.zenvafen.app.network.oaserver.home.ToDoItemListForPageParam;
import com.zenvafen.app.network.oaserver.home.TodoSystemResultData;
import com.zenvafen.app.network.oaserver.ipass.IPassEnableData;
import com.zenvafen.app.network.oaserver.ipass.IPassIsDeviceIdData;
import com.zenvafen.app.network.oaserver.ipass.IpassSetEnableParam;
import com.zenvafen.app.network.oaserver.querycommonapp.QueryCommonAppResult;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.utils.BadgeUtils;
import com.zenvafen.app.utils.DeviceIdUtils;
import com.zenvafen.app.utils.ReplaceUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as listener for app-bar offsets, pull-to-refresh, common-app clicks and to-do
 * clicks, so both adapters and both layouts call back into this one instance.
 */
public class HomeListFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener, TheMostCommonAppAdapter.CommonAppItemClickInterface, HomeListAdapter.HomeListClickInterface {

    /**
     * Both the expanded (open) and collapsed (close) toolbars carry their own copies of the same
     * buttons; onOffsetChanged shows only one of them at a time.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_open)
    RelativeLayout toolbar_open;
    @BindView(R.id.bg_toolbar_open)
    View bg_toolbar_open;
    @BindView(R.id.toolbar_close)
    RelativeLayout toolbar_close;
    @BindView(R.id.bg_toolbar_close)
    View bg_toolbar_close;
    @BindView(R.id.app_bar)
    AppBarLayout app_bar;
    @BindView(R.id.bg_content)
    View bg_content;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;

    @BindView(R.id.iv_plus_open)
    ImageView ivPlusOpen;
    @BindView(R.id.pay_code_layout)
    LinearLayout payCodeLayout;
    @BindView(R.id.msg_first_layout)
    LinearLayout msg_first_layout;
    @BindView(R.id.tv_msg_first)
    TextView tv_msg_first;

    @BindView(R.id.tv_msg_count)
    TextView tv_msg_count;
    @BindView(R.id.rv_most_common_app)
    RecyclerView rvCommonApp;
    @BindView(R.id.rv_deal_with)
    RecyclerView rvDealWith;
    @BindView(R.id.thing_no_data_layout)
    RelativeLayout thingNoDataLayout;

    @BindView(R.id.iv_pay_code_close)
    ImageView ivPayCodeClose;


    /**
     * Grid adapter for common apps; commonAppClick resolves a tapped position against
     * queryCommonAppResult, so the adapter is always refreshed with that same result object.
     */
    private TheMostCommonAppAdapter appAdapter;

    private CardService cardService;
    private QueryAgendaService queryAgendaService;

    /**
     * Last successful common-app response; replaced on every successful questCommonApp and read by
     * index in commonAppClick.
     */
    private QueryCommonAppResult queryCommonAppResult;

    private HomeListAdapter homeListAdapter;

    private List<TodoSystemResultData> todoSystemResultDataList;
    /**
     * Last message response; refreshMsgData trims and filters its list in place, so after a
     * refresh it holds at most ten unread entries.
     */
    private MyMsgResultData myMsgResultData;
    private QrCodeHandleResultData qrCodeHandleResultData;

    /**
     * Window alpha shared by showShadow and the popup dismiss thread; starts at 1, is lowered in
     * 0.05 steps to about 0.5 while the popup shows, then raised back to 1 on dismiss.
     */
    private float alpha = 1f;
    /**
     * Read later in the isDeviceId callback and handed to DisclaimerDialog and ValidateCodeDialog,
     * so it must be set before getEnable is called.
     */
    private int ipassType = 1; // 0：扫一扫，1：支付码

    private PopupWindow popupWindow;
    private QMUITipDialog qmuiTipDialog;


    /**
     * Sent as the top value of every common-app request.
     */
    private String topApp = "4";

    /**
     * Message part of the launcher badge, taken from the server's unread count.
     */
    private int msgBage = 0;
    /**
     * To-do part of the launcher badge, summed from item totals in refreshToDoItemData.
     */
    private int thingBage = 0;
    /**
     * Paging values used for every to-do item request: first page, five items, status "0".
     */
    private int page = 0;
    private int size = 5;
    private String status = "0";

    private Principal userInfo = new Principal();


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both services are created from the same oaRetrofitV3 builder and live for the fragment's
        // lifetime.
        cardService = RetrofitManager.share.oaRetrofitV3(getActivity()).create(CardService.class);
        queryAgendaService = RetrofitManager.share.oaRetrofitV3(getActivity()).create(QueryAgendaService.class);

        initView();
        getUserInfo();
        initAdapter();
        questCommonApp();
        myMsgQueryListForPage();
        todoSystemFindAll();
    }

    private void initView() {

        // Registered here and removed in onDestroy.
        app_bar.addOnOffsetChangedListener(this);

        refreshLayout.setColorSchemeResources(R.color.app_color_main_theme);
        refreshLayout.setOnRefreshListener(this);


        tvSchoolName.setText(Settings.getInstance().schoolName());

        // The pay-code entries on both toolbars are shown only when IPass is enabled in Settings.
        if (Settings.getInstance().showIPass()) {
            payCodeLayout.setVisibility(View.VISIBLE);
            ivPayCodeClose.setVisibility(View.VISIBLE);
        } else {
            payCodeLayout.setVisibility(View.GONE);
            ivPayCodeClose.setVisibility(View.GONE);
        }
    }

    private void getUserInfo() {
        // An empty string means no stored principal, in which case the default empty Principal
        // stays.
        String user_info = AppSPManager.share(getActivity(), "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");

        if (!TextUtils.isEmpty(user_info)) {
            userInfo = new Gson().fromJson(user_info, Principal.class);
        }
    }

    @OnClick({R.id.scan_layout, R.id.schedule_layout, R.id.iv_plus_open, R.id.iv_speech_open, R.id.iv_search_open
            , R.id.iv_scan_close, R.id.iv_schedule_close, R.id.iv_plus_close, R.id.iv_speech_close
            , R.id.card_package_layout, R.id.iv_card_package_close, R.id.iv_pay_code_close, R.id.pay_code_layout
    })
    void onclick(View view) {
        // Each case pairs an open-toolbar view with its collapsed-toolbar twin, so both toolbars
        // behave the same.
        switch (view.getId()) {
            //扫一扫
            case R.id.iv_scan_close:
            case R.id.scan_layout:
                // With IPass on, scanning first goes through the enable and device checks with
                // ipassType 0; otherwise the scanner opens directly.
                if (Settings.getInstance().showIPass()) {
                    ipassType = 0;
                    getEnable();
                } else {
                    startToScanCode();
                }
                break;

            //日程
            case R.id.iv_schedule_close:
            case R.id.schedule_layout:
                ScheduleMainActivity.start(getActivity());
                break;

            //加号
            case R.id.iv_plus_open:
            case R.id.iv_plus_close:
                // Both plus buttons anchor the popup to the open-toolbar icon.
                showPopupWindow(ivPlusOpen);
                break;

            //语音识别
            case R.id.iv_speech_open:
            case R.id.iv_speech_close:
                // Starts a 22050 Hz mono 16-bit recording with the minimum buffer as a microphone
                // check before opening the speech page.
                try {

                    int minBufferSize = AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

                    AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                    audioRecord.startRecording();

                    // A recorder still in the stopped state after startRecording is treated as
                    // microphone unavailable, and the speech page is not opened.
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                        return;
                    }
                    // The check recorder is released before SpeechWebActivity starts.
                    audioRecord.release();
                    startActivity(new Intent(getActivity(), SpeechWebActivity.class));
                } catch (Exception e) {
                    // Any exception from creating or starting the recorder leaves the click
                    // without opening the speech page.
                    break;
                }
                break;

            //搜索
            case R.id.iv_search_open:
                HomePageSearchActivity.start(getActivity());
                break;

            //卡包
            case R.id.card_package_layout:
            case R.id.iv_card_package_close:
                CardPackageActivity.start(getActivity());
                break;

            // ipass支付码
            case R.id.pay_code_layout:
            case R.id.iv_pay_code_close:
                ipassType = 1;
                getEnable();
                break;

        }

    }

    private void showPopupWindow(View view) {
        // Repeated taps while the popup is showing are ignored; otherwise a fresh layout and
        // PopupWindow are built on every show.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        ConstraintLayout gadgetLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.popupwindow_gadget, null);
        popupWindow = new PopupWindow(gadgetLayout, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take touches and the back key so it can be dismissed, which
        // starts the fade back in PoponDismissListener.
        popupWindow.setFocusable(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        popupWindow.showAsDropDown(view);
        // Starts the background thread that lowers alpha; the backgroundAlpha(1f) call below runs
        // first on the main thread, and the queued dim messages then take the window down.
        showShadow();
        popupWindow.setOnDismissListener(new PoponDismissListener());
        backgroundAlpha(1f);

        gadgetLayout.findViewById(R.id.gadget1).setOnClickListener(v -> {
            Toast.makeText(getActivity(), "点击了第一个", Toast.LENGTH_LONG).show();
            popupWindow.dismiss();
        });

        gadgetLayout.findViewById(R.id.gadget2).setOnClickListener(v -> {
            Toast.makeText(getActivity(), "点击了第二个", Toast.LENGTH_LONG).show();
            popupWindow.dismiss();
        });

        gadgetLayout.findViewById(R.id.gadget3).setOnClickListener(v -> {
            // Same scan logic as the scan buttons in onclick.
            if (Settings.getInstance().showIPass()) {
                ipassType = 0;
                getEnable();
            } else {
                startToScanCode();
            }
            popupWindow.dismiss();
        });

        gadgetLayout.findViewById(R.id.gadget4).setOnClickListener(v -> {
            CardPackageActivity.start(getActivity());
            popupWindow.dismiss();
        });

        gadgetLayout.findViewById(R.id.gadget5).setOnClickListener(v -> {
            popupWindow.dismiss();
        });

    }

    /**
     * Used both as the request code and as the expected result code, so only a scanner result that
     * returns 1020 is handled.
     */
    private final int REQUEST_CODE_SCAN = 1020;

    private void startToScanCode() {
        Intent intent = new Intent(getActivity(), HCapturePermissionActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * Handles the scanner result: stores the scanned text, shows a loading dialog, and posts
     * runnable after one second; qrcodeHandle dismisses that dialog on both response and failure.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == REQUEST_CODE_SCAN) {
            // The scanned text arrives in the "qrcode_result" extra and is kept in codeStr for the
            // delayed runnable.
            codeStr = data.getStringExtra("qrcode_result");

            qmuiTipDialog = new QMUITipDialog.Builder(getActivity())
                    .setTipWord("处理中...")
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .create(false);

            qmuiTipDialog.show();

            new Handler().postDelayed(runnable, 1000); //延迟1s后处理
        }
    }

    /**
     * Written in onActivityResult and read when runnable fires, so only the latest scan is sent.
     */
    private String codeStr;

    /**
     * Single shared instance posted by onActivityResult, so each scan schedules the same
     * qrcodeHandle call.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            qrcodeHandle();
        }
    };

    /**
     * Sends the scanned text to the card service; on success it stores the result data and lets
     * codeHandle choose the screen, and on failure it passes the throwable to
     * RetrofitManager.intentToLoginActivity and shows a network toast.
     */
    private void qrcodeHandle() {
        cardService.qrcodeHandle(new QrCodeHandleParam(codeStr)).enqueue(new Callback<BasicConfigBackData<QrCodeHandleResultData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<QrCodeHandleResultData>> call, Response<BasicConfigBackData<QrCodeHandleResultData>> response) {

                // Dismissed before the success check so the loading dialog closes on every
                // response.
                qmuiTipDialog.dismiss();

                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    AppApplication.getInstance().showToast("加载失败，请重试扫描");

                    return;
                }


                qrCodeHandleResultData = response.body().getData();

                codeHandle();
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<QrCodeHandleResultData>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(getActivity(), t);

                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("加载失败，请检查网络");

                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    private void codeHandle() {
        // Type 0 shows the content as a toast, 1 opens the content as a web address in
        // JsBridgeWebActivity, and 2 passes it to IPassScanOrderResultActivity; any other type
        // does nothing.
        switch (qrCodeHandleResultData.getType()) {
            case 0:
                AppApplication.getInstance().showToast(qrCodeHandleResultData.getContent());
                break;
            case 1:
                JsBridgeWebActivity.start(getActivity(), qrCodeHandleResultData.getContent());
                break;
            case 2:
                // IPass
                IPassScanOrderResultActivity.start(getActivity(), qrCodeHandleResultData.getContent());
                break;
        }
    }

    /**
     * First step of the IPass flow: asks whether IPass is enabled for the user. When enabled the
     * loading dialog stays up and isDeviceId dismisses it; when not, the disclaimer dialog opens
     * with the current ipassType.
     */
    private void getEnable() {

        qmuiTipDialog = new QMUITipDialog.Builder(getActivity())
                .setTipWord("加载中...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);

        qmuiTipDialog.show();

        // A new IPassService is created for each call rather than kept in a field like
        // cardService.
        RetrofitManager.share.oaRetrofitV3(getActivity()).create(IPassService.class).getEnable().enqueue(new Callback<BasicConfigBackData<IPassEnableData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<IPassEnableData>> call, Response<BasicConfigBackData<IPassEnableData>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    qmuiTipDialog.dismiss();

                    return;
                }

                IPassEnableData iPassEnableData = response.body().getData();
                if (iPassEnableData.getEnable()) {
                    isDeviceId();
                } else {
                    qmuiTipDialog.dismiss();

                    //打开免责声明弹窗
                    DisclaimerDialog disclaimerDialog = new DisclaimerDialog(getActivity(), ipassType);
                    disclaimerDialog.show();
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<IPassEnableData>> call, Throwable t) {

                qmuiTipDialog.dismiss();
                RetrofitManager.intentToLoginActivity(getActivity(), t);

            }
        });
    }

    /**
     * Second step of the IPass flow: sends this device's id and, if the server marks it as a
     * common device, goes straight to the scanner (ipassType 0) or the pay-code page (ipassType
     * 1); otherwise it opens ValidateCodeDialog with ipassType.
     */
    private void isDeviceId() {
        RetrofitManager.share.oaRetrofitV3(getActivity()).create(IPassService.class).isDeviceId(new IpassSetEnableParam(getDeviceId())).enqueue(new Callback<BasicConfigBackData<IPassIsDeviceIdData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<IPassIsDeviceIdData>> call, Response<BasicConfigBackData<IPassIsDeviceIdData>> response) {
                // Closes the loading dialog that getEnable left open.
                qmuiTipDialog.dismiss();

                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {

                    return;
                }

                IPassIsDeviceIdData iPassIsDeviceIdData = response.body().getData();

                if (iPassIsDeviceIdData.getCommonDevice()) {

                    // 已经开启了常用设备

                    if (ipassType == 0) {
                        startToScanCode();
                    } else {
                        Intent intent = new Intent(getActivity(), IPassPayCodeActivity.class);
                        getActivity().startActivity(intent);
                    }

                } else {
                    // 弹出验证码弹窗
                    ValidateCodeDialog validateCodeDialog = new ValidateCodeDialog(getActivity(), false, ipassType);
                    validateCodeDialog.show();
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<IPassIsDeviceIdData>> call, Throwable t) {

                qmuiTipDialog.dismiss();
                RetrofitManager.intentToLoginActivity(getActivity(), t);
            }
        });
    }

    /**
     * Returns the device id cached under "device_id" in the default preferences; on the first call
     * it computes one with DeviceIdUtils, saves it with apply, which writes asynchronously, and
     * returns it, so later calls reuse the stored value.
     */
    public String getDeviceId() {
        SharedPreferences sp = AppSPManager.share(getActivity());

        String deviceId = sp.getString("device_id", null);

        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = DeviceIdUtils.getDeviceId(getActivity());
        sp.edit()
                .putString("device_id", deviceId)
                .apply();

        return deviceId;
    }


    private void initAdapter() {
        // Four-column grid with vertical scrolling turned off in the layout manager and nested
        // scrolling disabled, so both lists lay out all rows and scrolling is left to the
        // enclosing layout.
        rvCommonApp.setLayoutManager(new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvCommonApp.setNestedScrollingEnabled(false);
        // Fixed size tells RecyclerView that adapter changes do not change its own size.
        rvCommonApp.setHasFixedSize(true);
        rvCommonApp.setFocusable(false);

        appAdapter = new TheMostCommonAppAdapter(getActivity());
        appAdapter.setCommonAppItemClickInterface(this);
        rvCommonApp.setAdapter(appAdapter);


        rvDealWith.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvDealWith.setNestedScrollingEnabled(false);
        rvDealWith.setHasFixedSize(true);
        rvDealWith.setFocusable(false);

        homeListAdapter = new HomeListAdapter(getActivity());
        homeListAdapter.setHomeListClickInterface(this);
        rvDealWith.setAdapter(homeListAdapter);

    }

    /**
     * Looks up the tapped app in queryCommonAppResult by position: type 1 opens its URL through
     * the placeholder-filling startActivity(String), type 2 maps two known app codes to native
     * screens and ignores other codes, and a null or other type shows a retry toast.
     */
    @Override
    public void commonAppClick(int position) {
        if (queryCommonAppResult.getData().get(position).getAppType() != null) {

            if (queryCommonAppResult.getData().get(position).getAppType() == 1) {

                //H5应用
                startActivity(queryCommonAppResult.getData().get(position).getAppUrl());
            } else if (queryCommonAppResult.getData().get(position).getAppType() == 2) {
                //原生应用
                Log.e(TAG, "onclick: 跳转原生应用");
                if ("native_mail_v2".equals(queryCommonAppResult.getData().get(position).getAppCode())) {
                    startActivity(new Intent(getActivity(), MailActivity.class));
                } else if ("native_newreport_v2".equals(queryCommonAppResult.getData().get(position).getAppCode())) {
                    startActivity(new Intent(getActivity(), NewComerSigninActivity.class));
                }
            } else {
                Toast.makeText(getActivity(), "请稍后重试", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "请稍后重试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Overload taking a URL, unrelated to the framework's startActivity(Intent): fills the
     * account, password and user-id placeholders and opens the result in JsBridgeWebActivity. A
     * null URL is ignored.
     */
    private void startActivity(String url) {

        if (url == null) {
            return;
        }

        Log.i(TAG, "startActivity: url=" + url);

        String user_info = AppSPManager.share(getActivity(), "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        // The principal is read again here instead of using the field; when nothing is stored the
        // string is empty and Gson returns null, which the check below covers.
        Principal userInfo = new Gson().fromJson(user_info, Principal.class);

        List<ReplaceUtil.replaceInfo> replaceInfoList = new ArrayList<>();
        replaceInfoList.add(new ReplaceUtil.replaceInfo("{account}", AppSPManager.share(getActivity()).getString("app_account", "")));
        replaceInfoList.add(new ReplaceUtil.replaceInfo("{password}", AppSPManager.share(getActivity()).getString("app_password", "")));
        // The {userId} placeholder is only added when a principal with a user id exists; {account}
        // and {password} always go in, using empty strings when unset.
        if (userInfo != null && userInfo.getUserId() != null) {
            replaceInfoList.add(new ReplaceUtil.replaceInfo("{userId}", userInfo.getUserId()));
        }

        url = ReplaceUtil.replaceUrl(url, replaceInfoList);

        JsBridgeWebActivity.start(getActivity(), url);
    }


    /**
     * Loads the common-app grid; an unsuccessful response or a failure hides the grid, and a
     * success replaces queryCommonAppResult before refreshing.
     */
    private void questCommonApp() {

        CommonAppSizeInfo commonAppSizeInfo = new CommonAppSizeInfo();
        commonAppSizeInfo.setTop(topApp);

        queryAgendaService.getCommonApp(commonAppSizeInfo).enqueue(new Callback<QueryCommonAppResult>() {
            @Override
            public void onResponse(Call<QueryCommonAppResult> call, Response<QueryCommonAppResult> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    rvCommonApp.setVisibility(View.GONE);

                    return;
                }


                queryCommonAppResult = response.body();
                refreshCommonAppData();

            }

            @Override
            public void onFailure(Call<QueryCommonAppResult> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(mContext, t);

                rvCommonApp.setVisibility(View.GONE);
            }
        });
    }

    private void refreshCommonAppData() {
        // The grid is shown only when the result has at least one entry.
        if (queryCommonAppResult.getData() != null && queryCommonAppResult.getData().size() > 0) {
            rvCommonApp.setVisibility(View.VISIBLE);
            appAdapter.refreshData(queryCommonAppResult);
        } else {
            rvCommonApp.setVisibility(View.GONE);
        }
    }


    private void myMsgQueryListForPage() {
        // Page 0 with size Integer.MAX_VALUE asks for every message in one page; refreshMsgData
        // then keeps only the first ten.
        queryAgendaService.myMsgQueryListForPage(new MyMsgParam(0, Integer.MAX_VALUE)).enqueue(new Callback<MyMsgResultData>() {
            @Override
            public void onResponse(Call<MyMsgResultData> call, Response<MyMsgResultData> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {

                    return;
                }

                myMsgResultData = response.body();

                refreshMsgData();
            }

            // On failure the previous message display and msgBage are left unchanged.
            @Override
            public void onFailure(Call<MyMsgResultData> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(mContext, t);

            }
        });


    }

    @OnClick(R.id.msg_second_layout)
    public void msgLayoutOnClick() {
        MyAppMsgReverseActivity.start(getActivity());
    }

    /**
     * Fills the message header from myMsgResultData and recomputes the badge; the unread count
     * shown and used for the badge comes from getUnread, not from the trimmed list.
     */
    private void refreshMsgData() {
        if (myMsgResultData != null) {


            if (myMsgResultData.getList() != null && myMsgResultData.getList().size() > 0) {

                if (myMsgResultData.getList().size() > 10) {
                    // subList gives a view of the first ten entries, and the read-filter below
                    // removes from that view.
                    myMsgResultData.setList(myMsgResultData.getList().subList(0, 10));
                }


                // Removes read entries (isRead "1") and steps i back after each removal so the
                // element that shifted into slot i is also checked; for example [read, read,
                // unread] becomes [unread] after three checks.
                for (int i = 0; i < myMsgResultData.getList().size(); i++) {
                    if (myMsgResultData.getList().get(i).getIsRead().equals("1")) {
                        myMsgResultData.getList().remove(i);
                        i--;
                    }
                }


                if (myMsgResultData.getList().size() > 0) {
                    //第一条消息
                    msg_first_layout.setVisibility(View.VISIBLE);
                    tv_msg_first.setText(myMsgResultData.getList().get(0).getTitle());

                }

            } else {
                msg_first_layout.setVisibility(View.GONE);
            }
            // For example, an unread count of 3 gives "您有3条未读消息".
            if (myMsgResultData.getUnread() == 0) {
                tv_msg_count.setText("您没有未读消息");
            } else {
                String content = "您有" + myMsgResultData.getUnread() + "条未读消息";
                tv_msg_count.setText(content);
            }
            msgBage = myMsgResultData.getUnread();

        } else {
            msgBage = 0;
        }

        // thingBage may still be 0 here if the to-do items have not arrived yet;
        // refreshToDoItemData sets the badge again when they do.
        BadgeUtils.setBadgeCount(getActivity(), msgBage + thingBage, R.mipmap.logo);

    }

    private void todoSystemFindAll() {
        // Reset before the request so the to-do count is rebuilt from scratch and a badge set
        // before the item pages return counts only messages.
        thingBage = 0;
        queryAgendaService.todoSystemFindAll().enqueue(new Callback<BasicConfigBackData<List<TodoSystemResultData>>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<List<TodoSystemResultData>>> call, Response<BasicConfigBackData<List<TodoSystemResultData>>> response) {
                // Both an unsuccessful response and a failure swap the list for the no-data
                // layout.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    rvDealWith.setVisibility(View.GONE);
                    thingNoDataLayout.setVisibility(View.VISIBLE);

                    return;
                }


                todoSystemResultDataList = response.body().getData();
                refreshToDoThingsData();

            }

            @Override
            public void onFailure(Call<BasicConfigBackData<List<TodoSystemResultData>>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(mContext, t);
                rvDealWith.setVisibility(View.GONE);
                thingNoDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void refreshToDoThingsData() {
        // With at least one system, the list is shown right away with the systems alone, then one
        // item-page request per system fills each entry as it returns.
        if (todoSystemResultDataList != null && todoSystemResultDataList.size() > 0) {
            rvDealWith.setVisibility(View.VISIBLE);
            thingNoDataLayout.setVisibility(View.GONE);
            homeListAdapter.refreshData(todoSystemResultDataList);

            for (int i = 0; i < todoSystemResultDataList.size(); i++) {
                todoItemQueryListForPage(i);
            }

        } else {
            rvDealWith.setVisibility(View.GONE);
            thingNoDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the first page of items for the system at index, using its key, the user id and the
     * page, size and status fields; the response is stored into that entry and the whole list and
     * badge are recomputed.
     */
    private void todoItemQueryListForPage(int index) {
        TodoSystemResultData todoSystemResultData = todoSystemResultDataList.get(index);

        queryAgendaService.todoItemQueryListForPage(new ToDoItemListForPageParam(page, size, new ToDoItemListForPageParam.PageParam(todoSystemResultData.getKey(), userInfo.getUserId(), status))).enqueue(new Callback<TodoSystemResultData.TodoItemResultData>() {
            @Override
            public void onResponse(Call<TodoSystemResultData.TodoItemResultData> call, Response<TodoSystemResultData.TodoItemResultData> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {

                    return;
                }

                if (response.body() != null) {
                    // index is captured from the loop, so each response lands on its own system
                    // whatever order the responses arrive in.
                    todoSystemResultDataList.get(index).setItemData(response.body());
                    refreshToDoItemData();
                }

            }

            @Override
            public void onFailure(Call<TodoSystemResultData.TodoItemResultData> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(mContext, t);
            }
        });
    }

    /**
     * Re-renders the list and rebuilds thingBage from every system that already has a non-empty
     * item page.
     */
    private void refreshToDoItemData() {

        homeListAdapter.refreshData(todoSystemResultDataList);


        thingBage = 0;

        for (TodoSystemResultData todoSystemResultData : todoSystemResultDataList) {
            if (todoSystemResultData.getItemData() != null && todoSystemResultData.getItemData().getList() != null && todoSystemResultData.getItemData().getList().size() > 0) {

                // Adds the server's total rather than the list size, which is at most five; for
                // example totals 7 and 2 on systems with items give thingBage 9, while a system
                // with an empty list adds nothing.
                thingBage += todoSystemResultData.getItemData().getTotal();

            }

        }

        BadgeUtils.setBadgeCount(getActivity(), msgBage + thingBage, R.mipmap.logo);

    }




    @Override
    public void homeListItemClick(int position) {

        // Passes the whole system entry, including any item page already loaded, to the details
        // screen.
        TodoDetailsActivity.start(getActivity(), todoSystemResultDataList.get(position));

    }

    /**
     * Fades toolbar and content backgrounds in the blue (24, 144, 255) as the app bar collapses;
     * verticalOffset is 0 when fully expanded and grows negative while collapsing.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        final int totalScrollRange = appBarLayout.getTotalScrollRange();
        final int currentScrollRange = Math.abs(verticalOffset);
        int red = 24;
        int green = 144;
        int blue = 255;

        // The split uses integer division: with totalScrollRange 401, the half is 200.
        if (currentScrollRange <= totalScrollRange / 2) {

            toolbar_open.setVisibility(View.VISIBLE);
            toolbar_close.setVisibility(View.GONE);

            // Upper half: the open toolbar's background alpha rises from 0 to 255; with
            // totalScrollRange 400 and offset -100, scale is 100/200 = 0.5 and alpha is 127. This
            // local alpha is separate from the window-dimming field.
            float scale = (float) currentScrollRange / (totalScrollRange / 2);
            int alpha = (int) (scale * 255);

            int color = Color.argb(alpha, red, green, blue);
            bg_toolbar_open.setBackgroundColor(color);

        } else {

            toolbar_open.setVisibility(View.GONE);
            toolbar_close.setVisibility(View.VISIBLE);

            // Lower half: the collapsed toolbar's alpha falls from 255 to 0 by full collapse; with
            // range 400 and offset -300, (400-300)/200 = 0.5 gives 127.
            float resScale = (float) (totalScrollRange - currentScrollRange) / (totalScrollRange / 2);
            int resAlpha = (int) (resScale * 255);
            int resColor = Color.argb(resAlpha, red, green, blue);
            bg_toolbar_close.setBackgroundColor(resColor);

        }


        // Content alpha rises linearly over the whole range; offset -300 of 400 gives 0.75 and
        // alpha 191. With a range of 0 the float division gives NaN, and the int cast turns it
        // into alpha 0.
        float contentScale = (float) currentScrollRange / totalScrollRange;
        int contentAlpha = (int) (contentScale * 255);
        int contentColor = Color.argb(contentAlpha, red, green, blue);
        bg_content.setBackgroundColor(contentColor);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the listener that initView added.
        app_bar.removeOnOffsetChangedListener(this);


    }

    /**
     * Reloads all three sections; the spinner is cleared by a two-second timer whether or not the
     * requests have finished.
     */
    @Override
    public void onRefresh() {
        questCommonApp();
        myMsgQueryListForPage();
        todoSystemFindAll();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 2000);
    }


    /**
     * Created on the main thread as a field initializer, so fade values sent from the background
     * threads are applied to the window on the main thread; messages with what 1 carry a Float
     * alpha.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                backgroundAlpha((float) msg.obj);
            }
        }
    };

    /**
     * On dismiss, a background thread raises alpha by 0.05 every 4 ms until it reaches 1, sending
     * each value to mHandler, and the listener then detaches itself from the popup.
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            new Thread(() -> {
                while (alpha < 1f) {
                    try {
                        Thread.sleep(4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.d("HeadPortrait", "alpha:" + alpha);
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    alpha += 0.05f;
                    message.obj = alpha;
                    mHandler.sendMessage(message);
                    mHandler.removeMessages(100);
                }
            }).start();
            popupWindow.setOnDismissListener(null);
        }

    }

    // 设置弹窗显示后主界面阴影
    private void showShadow() {
        // Lowers alpha by 0.05 every 4 ms while it is above 0.5 and sends each value to mHandler,
        // so from 1 the window dims in about ten steps.
        new Thread(() -> {
            while (alpha > 0.5f) {
                try {
                    Thread.sleep(4);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message message = mHandler.obtainMessage();
                message.what = 1;
                alpha -= 0.05f;
                message.obj = alpha;
                mHandler.sendMessage(message);
            }
        }).start();
    }


    // 透明度
    public void backgroundAlpha(float bgAlpha) {
        // Sets the whole activity window's alpha and adds FLAG_DIM_BEHIND; it needs an attached
        // activity, since getActivity() is used directly.
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    /**
     * Layout resource that holds every view bound above.
     */
    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_home_list;
    }


}
