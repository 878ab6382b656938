package com.zenvafen.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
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
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.calendar.ScheduleMainActivity;
import com.zenvafen.app.activity.homepage.CardPackageActivity;
import com.zenvafen.app.activity.homepage.HomePageSearchActivity;
import com.zenvafen.app.activity.homepage.MyAppMsgActivity;
import com.zenvafen.app.activity.homepage.SpeechWebActivity;
import com.zenvafen.app.activity.ipass.DisclaimerDialog;
import com.zenvafen.app.activity.ipass.IPassPayCodeActivity;
import com.zenvafen.app.activity.ipass.IPassScanOrderResultActivity;
import com.zenvafen.app.activity.ipass.ValidateCodeDialog;
import com.zenvafen.app.activity.mail.MailActivity;
import com.zenvafen.app.activity.mail.MailDetailsActivity;
import com.zenvafen.app.activity.newcomer.NewComerSigninActivity;
import com.zenvafen.app.adapter.home.MyAppMsgAdapter;
import com.zenvafen.app.adapter.home.TheMostCommonAppAdapter;
import com.zenvafen.app.adapter.home.ToDoThingsAdapter;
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
import com.zenvafen.app.utils.URLUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for app bar offsets, pull-to-refresh, message-item clicks and
 * common-app clicks. The adapters call back with a position, and that position is used directly as
 * an index into the stored response lists.
 */
public class HomeFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener, MyAppMsgAdapter.MsgItemClickInterface, TheMostCommonAppAdapter.CommonAppItemClickInterface {

    /**
     * One loading dialog field is shared by the scan flow and the IPass flow. Each flow replaces
     * it before showing it, and every callback dismisses whatever instance the field holds at that
     * moment.
     */
    private QMUITipDialog qmuiTipDialog;
    @BindView(R.id.bg_toolbar_open)
    View bg_toolbar_open;
    @BindView(R.id.bg_toolbar_close)
    View bg_toolbar_close;
    @BindView(R.id.app_bar)
    AppBarLayout app_bar;
    @BindView(R.id.lv_deal_with)
    ExpandableListView lvDealWith;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_open)
    RelativeLayout toolbar_open;
    @BindView(R.id.toolbar_close)
    RelativeLayout toolbar_close;
    @BindView(R.id.bg_content)
    View bg_content;
    @BindView(R.id.rv_most_common_app)
    RecyclerView rvCommonApp;
    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.pay_code_layout)
    LinearLayout payCodeLayout;
    @BindView(R.id.iv_pay_code_close)
    ImageView ivPayCodeClose;
    /**
     * Current window alpha for the popup dimming, where 1.0 means no dimming. showShadow steps it
     * down and PoponDismissListener steps it back up from worker threads, and each step is applied
     * on the main thread through mHandler.
     */
    private float alpha = 1.0f;
    @BindView(R.id.iv_plus_open)
    ImageView ivPlusOpen;
    private PopupWindow popupWindow;
    /**
     * Serves both as the request code for the scanner activity and as the result code that
     * onActivityResult requires before it reads the scan.
     */
    private final int REQUEST_CODE_SCAN = 1020;
    /**
     * Last scanned text, stored in onActivityResult and read later by qrcodeHandle when the
     * delayed runnable fires.
     */
    private String codeStr;
    @BindView(R.id.v_msg_divider)
    View vMsgDivider;
    @BindView(R.id.common_no_data_layout)
    RelativeLayout appNoDataLayout;
    @BindView(R.id.thing_no_data_layout)
    RelativeLayout thingNoDataLayout;
    @BindView(R.id.tv_msg_count)
    TextView tv_msg_count;
    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;
    /**
     * Latest common-app response. commonAppClick indexes its data list with the adapter position,
     * so it must be set before any grid item is tapped.
     */
    private QueryCommonAppResult queryCommonAppResult;
    private TheMostCommonAppAdapter appAdapter;
    private MyAppMsgAdapter myAppMsgAdapter;
    /**
     * Latest message response. refreshMsgData cuts its list down to unread entries, and
     * msgItemClick indexes that filtered list.
     */
    private MyMsgResultData myMsgResultData;
    private QueryAgendaService queryAgendaService;
    private CardService cardService;
    /**
     * 二维码处理结果 0-提示信息 1-跳转网页 2-IPASS领用
     */
    private QrCodeHandleResultData qrCodeHandleResultData;
    /**
     * IPASS类型 0-扫码支付 1-付款码支付
     */
    private int ipassType = 1;

    /**
     * Sent as the top value of every common-app request.
     */
    private String topApp = "8";

    /*待办事宜*/
    private ToDoThingsAdapter toDoThingsAdapter;
    private List<TodoSystemResultData> todoSystemResultDataList;
    /**
     * Unread-message count and summed to-do totals. refreshMsgData and refreshToDoItemData each
     * update their own half and then set the launcher badge to the sum of both.
     */
    private int msgBage = 0;
    private int thingBage = 0;
    /**
     * Fixed paging arguments and status filter sent with every to-do item request; nothing in this
     * class changes them.
     */
    private int page = 0;
    private int size = 5;
    private String status = "0";
    /**
     * Starts as an empty Principal so getUserId() can be called even when no user JSON is stored;
     * getUserInfo replaces it when one is.
     */
    private Principal userInfo = new Principal();

    /**
     * Message 1 makes the to-do adapter redraw. refreshToDoItemData sends it, so
     * notifyDataSetChanged runs after the current callback has finished collapsing and
     * re-expanding the group.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    toDoThingsAdapter.notifyDataSetChanged();
                    break;
            }

        }
    };

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cardService = RetrofitManager.share.oaRetrofitV3(getActivity()).create(CardService.class);
        queryAgendaService = RetrofitManager.share.oaRetrofitV3(getActivity()).create(QueryAgendaService.class);

        initView();
        getUserInfo();
        initAdapter();
        questCommonApp();
        myMsgQueryListForPage();
        todoSystemFindAll();
    }

    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                //布局向内扩展并实现Activity全屏，解决SystemUI隐藏后界面大小变化的bug
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                //添加flag后可以为StatusBar或NavigationBar着色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                //设置成透明状态栏
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);

            }
        }
    }

    /**
     * Registers the offset listener that onDestroy removes. It also shows the pay-code entry in
     * both the expanded and collapsed toolbar only when Settings enables IPass.
     */
    private void initView() {
        app_bar.addOnOffsetChangedListener(this);
        refreshLayout.setColorSchemeResources(R.color.app_color_main_theme);
        refreshLayout.setOnRefreshListener(this);
        tvSchoolName.setText(Settings.getInstance().schoolName());

        if (Settings.getInstance().showIPass()){
            payCodeLayout.setVisibility(View.VISIBLE);
            ivPayCodeClose.setVisibility(View.VISIBLE);
        }else {
            payCodeLayout.setVisibility(View.GONE);
            ivPayCodeClose.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the stored user as JSON from a named preferences file. When the string is empty,
     * userInfo keeps its empty default rather than becoming null.
     */
    private void getUserInfo() {
        SharedPreferences sharedPreferences = AppSPManager.share(getActivity(), "com.zenvafen.app.sjzkjgcxy.user_info");
        String info = sharedPreferences.getString("app_principal", "");
        if (!TextUtils.isEmpty(info)) {
            userInfo = new Gson().fromJson(info, Principal.class);
        }
    }

    /**
     * One handler covers the expanded and collapsed toolbar variants. Each open/close id pair
     * leads to the same action, so a button works at any scroll position.
     */
    @OnClick({R.id.card_package_layout, R.id.iv_card_package_close, R.id.pay_code_layout, R.id.iv_pay_code_close, R.id.scan_layout,
            R.id.iv_scan_close, R.id.schedule_layout, R.id.iv_schedule_close, R.id.iv_speech_open, R.id.iv_speech_close, R.id.iv_search_open
            , R.id.iv_plus_open, R.id.iv_plus_close})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.card_package_layout://卡包
            case R.id.iv_card_package_close:
                CardPackageActivity.start(getActivity());
                break;
            case R.id.pay_code_layout://付款码
            case R.id.iv_pay_code_close:
                // ipassType must be set before getEnable, because its callbacks and the dialogs
                // they open read it to choose between pay code (1) and scanning (0).
                ipassType = 1;
                getEnable();
                break;
            case R.id.scan_layout://扫码
            case R.id.iv_scan_close:
                // With IPass on, scanning first goes through the same enable and device checks as
                // the pay code; without it the scanner opens directly.
                if (Settings.getInstance().showIPass()) {
                    ipassType = 0;
                    getEnable();
                } else {
                    startToScanCode();
                }
                break;
            case R.id.schedule_layout://日程
            case R.id.iv_schedule_close:
                ScheduleMainActivity.start(getActivity());
                break;
            case R.id.iv_speech_open:
            case R.id.iv_speech_close:
                try {
                    // Probes the microphone before opening the speech screen by starting a 22050
                    // Hz mono 16-bit recorder with the minimum buffer size for that format.
                    int bs = AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
                    AudioRecord ar = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, bs);
                    ar.startRecording();
                    // 录音未能启动时说明麦克风不可用
                    if (ar.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                        return;
                    }
                    // The probe recorder is released before the speech screen starts, so this
                    // fragment no longer holds the microphone.
                    ar.release();
                    startActivity(new Intent(getActivity(), SpeechWebActivity.class));
                } catch (Exception e) {
                    // Any exception while creating or starting the recorder also ends the click
                    // silently: no screen opens and no message is shown.
                    return;
                }
                break;
            case R.id.iv_search_open:
                HomePageSearchActivity.start(getActivity());
                break;
            case R.id.iv_plus_open:
            case R.id.iv_plus_close:
                // The popup is always anchored under the expanded toolbar's plus icon, even when
                // the collapsed one was tapped.
                showPopupWindow(ivPlusOpen);
                break;
        }
    }

    /**
     * Restores the window after the popup closes. A worker thread raises alpha by 0.05 every 4 ms
     * until it reaches 1.0 and sends each value to mHandler, so the window change happens on the
     * main thread. Starting from 0.5 this takes about ten steps.
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // popupWindow隐藏时恢复屏幕正常透明度

            new Thread(() -> {
                while (alpha < 1.0f) {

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

            // The listener removes itself from the popup once the restore thread has started.
            popupWindow.setOnDismissListener(null);
        }
    }

    /**
     * A tap while the popup is visible is ignored, so a showing popup is never replaced by a new
     * one with a second dimming thread.
     */
    private void showPopupWindow(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.popupwindow_gadget, null);

        popupWindow = new PopupWindow(constraintLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setFocusable(true);

        // 获取View的位置信息
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Shows the menu directly below the anchor view.
        popupWindow.showAsDropDown(v);

        // Starts the dimming thread that lowers alpha toward 0.5.
        showShadow();

        popupWindow.setOnDismissListener(new PoponDismissListener());

        backgroundAlpha(1.0f);

        constraintLayout.findViewById(R.id.gadget1).setOnClickListener((View v1) -> {
            Toast.makeText(getActivity(), "点击了第一个", Toast.LENGTH_LONG).show();
            popupWindow.dismiss();
        });
        constraintLayout.findViewById(R.id.gadget2).setOnClickListener((View v1) -> {
            Toast.makeText(getActivity(), "点击了第二个", Toast.LENGTH_LONG).show();
            popupWindow.dismiss();
        });
        // The third entry repeats the toolbar scan action, including the IPass check, and then
        // closes the menu.
        constraintLayout.findViewById(R.id.gadget3).setOnClickListener((View v1) -> {
            if (Settings.getInstance().showIPass()) {
                ipassType = 0;
                getEnable();
            } else {
                startToScanCode();
            }

            popupWindow.dismiss();
        });
        // The fourth entry opens the card package; the fifth only closes the menu.
        constraintLayout.findViewById(R.id.gadget4).setOnClickListener((View v1) -> {
            CardPackageActivity.start(getActivity());
            popupWindow.dismiss();
        });
        constraintLayout.findViewById(R.id.gadget5).setOnClickListener((View v1) -> {
            popupWindow.dismiss();
        });
    }

    /**
     * The scanner's result comes back to onActivityResult under REQUEST_CODE_SCAN.
     */
    private void startToScanCode() {
        startActivityForResult(new Intent(getActivity(), HCapturePermissionActivity.class), REQUEST_CODE_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan is processed only when both codes equal REQUEST_CODE_SCAN. Any other result, such
        // as a cancelled scan returning RESULT_CANCELED, is ignored.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == REQUEST_CODE_SCAN) {
            // The scanned text is read from the qrcode_result extra and kept in codeStr for the
            // delayed request.
            codeStr = data.getStringExtra("qrcode_result");
            qmuiTipDialog = new QMUITipDialog.Builder(getActivity())
                    .setTipWord("处理中...")
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .create(false);
            qmuiTipDialog.show();
            // The server request goes out one second after the loading dialog appears, through the
            // runnable field that calls qrcodeHandle.
            new Handler().postDelayed(runnable, 1000);
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            qrcodeHandle();
        }
    };

    /**
     * Sends codeStr to CardService. On success the result is stored in qrCodeHandleResultData and
     * acted on by codeHandle. If isNotSuccessCodeAndNoBodyResponse rejects the response, a rescan
     * message is shown instead. On a network failure the error goes to
     * RetrofitManager.intentToLoginActivity before a network message is shown.
     */
    private void qrcodeHandle() {
        cardService.qrcodeHandle(new QrCodeHandleParam(codeStr))
                .enqueue(new Callback<BasicConfigBackData<QrCodeHandleResultData>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<QrCodeHandleResultData>> call, Response<BasicConfigBackData<QrCodeHandleResultData>> response) {
                        // The loading dialog is closed first, so it disappears on every response
                        // path.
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

    /**
     * Picks the action from the result type. The content is used either as message text, as an
     * address for JsBridgeWebActivity, or as the argument for the IPass order result screen. Any
     * other type does nothing.
     */
    private void codeHandle() {
        switch (qrCodeHandleResultData.getType()) {
            case 0://提示信息
                AppApplication.getInstance().showToast(qrCodeHandleResultData.getContent());
                break;
            case 1://跳转网页
                JsBridgeWebActivity.start(getActivity(), qrCodeHandleResultData.getContent());
                break;
            case 2://IPASS领用
                IPassScanOrderResultActivity.start(getActivity(), qrCodeHandleResultData.getContent());
                break;
        }
    }

    /**
     * First step of the IPass chain: shows a loading dialog and asks whether IPass is enabled. If
     * it is, isDeviceId continues and closes the dialog itself. Otherwise the dialog closes here
     * and DisclaimerDialog opens with the current ipassType.
     */
    private void getEnable() {
        qmuiTipDialog = new QMUITipDialog.Builder(getActivity())
                .setTipWord("加载中...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        RetrofitManager.share.oaRetrofitV3(getActivity()).create(IPassService.class)
                .getEnable()
                .enqueue(new Callback<BasicConfigBackData<IPassEnableData>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<IPassEnableData>> call, Response<BasicConfigBackData<IPassEnableData>> response) {
                        // A rejected response closes the dialog and ends the chain without showing
                        // a message here.
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                            qmuiTipDialog.dismiss();
                            return;
                        }
                        if (response.body().getData().getEnable()) {
                            isDeviceId();
                        } else {
                            qmuiTipDialog.dismiss();
                            DisclaimerDialog agreement = new DisclaimerDialog(getActivity(), ipassType);
                            agreement.show();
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
     * Second step: sends this device's id. If the server reports a common device, it opens the
     * scanner when ipassType is 0, or the pay-code screen for any other value. For any other
     * device, ValidateCodeDialog opens with the same ipassType.
     */
    private void isDeviceId() {
        RetrofitManager.share.oaRetrofitV3(getActivity()).create(IPassService.class)
                .isDeviceId(new IpassSetEnableParam(getDeviceId()))
                .enqueue(new Callback<BasicConfigBackData<IPassIsDeviceIdData>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<IPassIsDeviceIdData>> call, Response<BasicConfigBackData<IPassIsDeviceIdData>> response) {
                        // Dismissed on every response, so the dialog that getEnable showed always
                        // ends here once the chain reaches this step.
                        qmuiTipDialog.dismiss();
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                            return;
                        }
                        if (response.body().getData().getCommonDevice()) {
                            if (ipassType == 0) {
                                startToScanCode();
                            } else {
                                Intent intent = new Intent(getActivity(), IPassPayCodeActivity.class);
                                getActivity().startActivity(intent);
                            }
                        } else {
                            ValidateCodeDialog validateCodeDialog = new ValidateCodeDialog(getActivity(),false, ipassType);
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
     * Returns the id cached under device_id in the default preferences. On first use, or when the
     * stored value is empty, it computes the id through DeviceIdUtils and stores it. apply()
     * writes in the background while the value is returned at once.
     */
    public String getDeviceId() {
        SharedPreferences preferences = AppSPManager.share(getActivity());
        String deviceId = preferences.getString("device_id", null);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = DeviceIdUtils.getDeviceId(getActivity());
        preferences.edit().putString("device_id", deviceId).apply();
        return deviceId;
    }

    private void initAdapter() {
        // Four columns with vertical scrolling switched off, so the grid never scrolls by itself.
        // With nested scrolling also disabled, it does not pass scroll events up to the app bar.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;// 禁止滚动
            }
        };
        rvCommonApp.setLayoutManager(gridLayoutManager);
        rvCommonApp.setNestedScrollingEnabled(false);
        rvCommonApp.setHasFixedSize(true);
        rvCommonApp.setFocusable(false);
        appAdapter = new TheMostCommonAppAdapter(getActivity());
        appAdapter.setCommonAppItemClickInterface(HomeFragment.this);
        rvCommonApp.setAdapter(appAdapter);

        // The message list is set up the same way as the grid, as a single column that does not
        // scroll.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;// 禁止滚动
            }
        };
        rvMsg.setLayoutManager(linearLayoutManager);
        rvMsg.setNestedScrollingEnabled(false);
        rvMsg.setHasFixedSize(true);
        rvMsg.setFocusable(false);
        myAppMsgAdapter = new MyAppMsgAdapter(getActivity());
        myAppMsgAdapter.setMsgItemClickInterface(HomeFragment.this);
        rvMsg.setAdapter(myAppMsgAdapter);

        /*待办事宜*/
        toDoThingsAdapter = new ToDoThingsAdapter(getActivity());
        lvDealWith.setAdapter(toDoThingsAdapter);
        // The to-do click listeners are attached only after the adapter is set.
        setListener();
    }

    /**
     * p is the adapter position and indexes queryCommonAppResult's data directly. Type 1 opens a
     * link, type 2 opens a built-in screen chosen by app code, and a null or any other type shows
     * a retry toast.
     */
    @Override
    public void commonAppClick(int p) {
        if (queryCommonAppResult.getData().get(p).getAppType() != null) {
            if (queryCommonAppResult.getData().get(p).getAppType() == 1) {//跳转网页
                String appUrl = queryCommonAppResult.getData().get(p).getAppUrl();
                // Links with this prefix launch a mini program through the WeChat SDK instead of a
                // web page. userName and path are read as query values from the link, and nothing
                // happens when userName is empty.
                if (appUrl.startsWith("lormetec://launchMiniProgram?")) {
                    String userName = URLUtil.getValueByName(appUrl, "userName");
                    String path = URLUtil.getValueByName(appUrl, "path");
                    if (!TextUtils.isEmpty(userName)) {
                        String accessToken = AppSPManager.share(getActivity()).getString("app_oa_access_token", null);
                        String wechatAppId = Settings.getInstance().wechatAppId();
                        IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivity(), wechatAppId);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = userName;//小程序原始ID
                        //拼接参数  参数1=参数1&参数2=参数2
                        String urlParams = "?token=" + accessToken + "&appId=" + Settings.getInstance().appId();
                        req.path = path + urlParams;
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        wxapi.sendReq(req);
                    }
                } else {
                    // Other links go through the startActivity(String) overload below, which fills
                    // in placeholders, not through the framework method.
                    startActivity(appUrl);
                }
            } else if (queryCommonAppResult.getData().get(p).getAppType() == 2) {//原生应用
                Log.e(TAG, "onclick: 跳转原生应用");
                // App codes other than the two handled here are ignored without a message.
                if ("native_mail_v2".equals(queryCommonAppResult.getData().get(p).getAppCode())) {//邮箱
                    startActivity(new Intent(getActivity(), MailActivity.class));
                } else if ("native_newreport_v2".equals(queryCommonAppResult.getData().get(p).getAppCode())) {//新生签到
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
     * Opens the tapped message's url in the web screen and then requests the message list again,
     * so the unread list and count are redrawn. An empty url returns before either step.
     */
    @Override
    public void msgItemClick(int p) {
        String url = myMsgResultData.getList().get(p).getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        JsBridgeWebActivity.start(getActivity(), url);
        myMsgQueryListForPage();
    }

    /**
     * Group clicks keep their default behaviour; child clicks open the tapped to-do item.
     */
    private void setListener() {
        lvDealWith.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // 返回 false 保留默认的展开/折叠行为
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

                return false;
            }
        });

        lvDealWith.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // the "more" row after a five-item group has its own button and no item
                if (childPosition >= todoSystemResultDataList.get(groupPosition).getItemData().getList().size()) {
                    return false;
                }
                // Native items open only the mail detail screen, and only when the detail url
                // equals the mail message code. Web items open their detail url in the web screen.
                // Other item types are ignored.
                if ("native".equals(todoSystemResultDataList.get(groupPosition).getAppItemType())) {
                    //原生跳转
                    if ("yz_native_mail_message_v1".equals(todoSystemResultDataList.get(groupPosition).getItemData().getList().get(childPosition).getAppDetailUrl())) {
                        String yourSystemId = todoSystemResultDataList.get(groupPosition).getItemData().getList().get(childPosition).getYourSystemId();
                        MailDetailsActivity.start(getActivity(), yourSystemId);
                    }

                } else if ("web".equals(todoSystemResultDataList.get(groupPosition).getAppItemType())) {
                    //web应用跳转
                    JsBridgeWebActivity.start(getActivity(), todoSystemResultDataList.get(groupPosition).getItemData().getList().get(childPosition).getAppDetailUrl());
                }

                // Returning false lets the list run its default child-click handling after the
                // screen has been opened.
                return false;
            }
        });
    }

    /**
     * Opens url in the web screen after replacing the {account}, {password} and {userId}
     * placeholders with values held in preferences. A null url does nothing. The user JSON is
     * parsed again here. Gson returns null for an empty string, which is why {userId} is only
     * added when both principal and its id are present.
     */
    private void startActivity(String url) {
        if (url == null) {
            return;
        }
        Log.i(TAG, "startActivity: url=" + url);
        SharedPreferences sharedPreferences = AppSPManager.share(getActivity(), "com.zenvafen.app.sjzkjgcxy.user_info");
        String info = sharedPreferences.getString("app_principal", "");
        Principal principal = new Gson().fromJson(info, Principal.class);

        List<ReplaceUtil.replaceInfo> replaceInfos = new ArrayList<>();
        replaceInfos.add(new ReplaceUtil.replaceInfo("{account}", AppSPManager.share(getActivity()).getString("app_account", "")));
        replaceInfos.add(new ReplaceUtil.replaceInfo("{password}", AppSPManager.share(getActivity()).getString("app_password", "")));
        if (principal != null) {
            if (principal.getUserId() != null) {
                replaceInfos.add(new ReplaceUtil.replaceInfo("{userId}", principal.getUserId()));
            }
        }

        url = ReplaceUtil.replaceUrl(url, replaceInfos);
        JsBridgeWebActivity.start(getActivity(), url);
    }

    /**
     * Requests the common apps. A rejected or failed response hides the grid and shows the no-data
     * layout. A successful one passes through refreshCommonAppData, which does the same for an
     * empty list.
     */
    private void questCommonApp() {
        CommonAppSizeInfo commonAppSizeInfo = new CommonAppSizeInfo();
        commonAppSizeInfo.setTop(topApp);
        queryAgendaService.getCommonApp(commonAppSizeInfo)
                .enqueue(new Callback<QueryCommonAppResult>() {
                    @Override
                    public void onResponse(Call<QueryCommonAppResult> call, Response<QueryCommonAppResult> response) {
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                            rvCommonApp.setVisibility(View.GONE);
                            appNoDataLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Stored before the refresh because item clicks read this field.
                        queryCommonAppResult = response.body();
                        refreshCommonAppData();
                    }

                    @Override
                    public void onFailure(Call<QueryCommonAppResult> call, Throwable t) {
                        // The failure goes to intentToLoginActivity first; the no-data view is
                        // shown either way.
                        RetrofitManager.intentToLoginActivity(mContext, t);
                        rvCommonApp.setVisibility(View.GONE);
                        appNoDataLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void refreshCommonAppData() {
        // Shows the grid and hands the whole result to the adapter only when the data list is
        // non-null and non-empty; otherwise the no-data layout replaces it.
        if (queryCommonAppResult.getData() != null && queryCommonAppResult.getData().size() > 0) {
            rvCommonApp.setVisibility(View.VISIBLE);
            appNoDataLayout.setVisibility(View.GONE);
            appAdapter.refreshData(queryCommonAppResult);
        } else {
            rvCommonApp.setVisibility(View.GONE);
            appNoDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void myMsgQueryListForPage() {
        // Asks for messages with the fixed arguments 1 and 5. On a rejected response or a failure,
        // the previous list and count stay on screen.
        queryAgendaService.myMsgQueryListForPage(new MyMsgParam(1, 5))
                .enqueue(new Callback<MyMsgResultData>() {
                    @Override
                    public void onResponse(Call<MyMsgResultData> call, Response<MyMsgResultData> response) {
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                            return;
                        }
                        myMsgResultData = response.body();
                        refreshMsgData();
                    }

                    @Override
                    public void onFailure(Call<MyMsgResultData> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(mContext, t);
                    }
                });
    }

    @OnClick(R.id.msg_layout)
    public void msgLayoutOnClick() {
        MyAppMsgActivity.start(getActivity());
    }

    /**
     * Keeps only entries whose isRead is 0 and writes that shorter list back into myMsgResultData,
     * so msgItemClick indexes the same list the adapter shows. Example: 5 entries with 2 unread
     * leave a list of 2. The list shows only when it is non-empty and the server's unread count is
     * not 0. The text and msgBage come from that count, not from the list size.
     */
    private void refreshMsgData() {
        if (myMsgResultData != null) {
            List<MyMsgResultData.MsgData> list = new ArrayList<>();
            if (myMsgResultData.getList() != null && myMsgResultData.getList().size() > 0) {
                for (int i = 0; i < myMsgResultData.getList().size(); i++) {
                    if (myMsgResultData.getList().get(i).getIsRead().equals("0")) {
                        list.add(myMsgResultData.getList().get(i));
                    }
                }
                myMsgResultData.setList(list);
            }

            if (myMsgResultData.getList() != null && myMsgResultData.getList().size() > 0) {
                if (myMsgResultData.getUnread() != 0) {
                    vMsgDivider.setVisibility(View.VISIBLE);
                    rvMsg.setVisibility(View.VISIBLE);
                    myAppMsgAdapter.reLoadMsgData(myMsgResultData);
                } else {
                    vMsgDivider.setVisibility(View.GONE);
                    rvMsg.setVisibility(View.GONE);
                }
            } else {
                vMsgDivider.setVisibility(View.GONE);
                rvMsg.setVisibility(View.GONE);
            }

            if (myMsgResultData.getUnread() == 0) {
                tv_msg_count.setText("您没有未读消息");
            } else {
                String msg = "您有" + myMsgResultData.getUnread() + "条未读消息";
                tv_msg_count.setText(msg);
            }

            msgBage = myMsgResultData.getUnread();
        } else {
            msgBage = 0;
        }
        // The badge is the sum of both counts, so a thingBage left from an earlier to-do response
        // is kept.
        BadgeUtils.setBadgeCount(getActivity(), msgBage + thingBage, R.mipmap.logo);
    }

    /**
     * Resets the to-do half of the badge before fetching systems; it is rebuilt as item responses
     * arrive.
     */
    private void todoSystemFindAll() {
        thingBage = 0;
        queryAgendaService.todoSystemFindAll()
                .enqueue(new Callback<BasicConfigBackData<List<TodoSystemResultData>>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<List<TodoSystemResultData>>> call, Response<BasicConfigBackData<List<TodoSystemResultData>>> response) {
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                            lvDealWith.setVisibility(View.GONE);
                            thingNoDataLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Stored before refreshToDoThingsData, which reads this list to issue the
                        // item requests.
                        todoSystemResultDataList = response.body().getData();
                        refreshToDoThingsData();
                    }

                    @Override
                    public void onFailure(Call<BasicConfigBackData<List<TodoSystemResultData>>> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(mContext, t);
                        lvDealWith.setVisibility(View.GONE);
                        thingNoDataLayout.setVisibility(View.VISIBLE);

                    }
                });
    }

    /**
     * Shows the systems and starts one item request per system index, so n systems give n requests
     * whose callbacks each fill one group.
     */
    private void refreshToDoThingsData() {
        if (todoSystemResultDataList != null && todoSystemResultDataList.size() > 0) {
            lvDealWith.setVisibility(View.VISIBLE);
            thingNoDataLayout.setVisibility(View.GONE);
            toDoThingsAdapter.refreshData(todoSystemResultDataList);
            for (int i = 0; i < todoSystemResultDataList.size(); i++) {
                todoItemQueryListForPage(i);
            }
        } else {
            lvDealWith.setVisibility(View.GONE);
            thingNoDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches items for one system, keyed by its key, the user id from userInfo and status. Only a
     * response with at least one item is stored into that system's entry and triggers a redraw. An
     * empty result leaves the group's earlier item data unchanged.
     */
    private void todoItemQueryListForPage(int index) {
        TodoSystemResultData todoSystemResultData = todoSystemResultDataList.get(index);
        queryAgendaService.todoItemQueryListForPage(new ToDoItemListForPageParam(page, size, new ToDoItemListForPageParam.PageParam
                (todoSystemResultData.getKey(), userInfo.getUserId(), status)))
                .enqueue(new Callback<TodoSystemResultData.TodoItemResultData>() {
                    @Override
                    public void onResponse(Call<TodoSystemResultData.TodoItemResultData> call, Response<TodoSystemResultData.TodoItemResultData> response) {
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                            return;
                        }
                        if (response.body() != null && response.body().getList() != null && response.body().getList().size() > 0) {
                            todoSystemResultDataList.get(index).setItemData(response.body());
                            refreshToDoItemData(index);
                        }
                    }

                    @Override
                    public void onFailure(Call<TodoSystemResultData.TodoItemResultData> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(mContext, t);
                    }
                });
    }

    private void refreshToDoItemData(int index) {
        // Collapsing and then expanding the group lays out its children again with the new items
        // and leaves it open.
        lvDealWith.collapseGroup(index);
        lvDealWith.expandGroup(index);

        // The to-do total is recomputed over every system with items rather than added to, so
        // repeated responses do not count twice. Example: totals 12 and 3 with msgBage 4 give a
        // badge of 19.
        thingBage = 0;
        for (TodoSystemResultData todoSystemResultData : todoSystemResultDataList) {
            if (todoSystemResultData.getItemData() != null && todoSystemResultData.getItemData().getList() != null && todoSystemResultData.getItemData().getList().size() > 0) {
                thingBage = thingBage + todoSystemResultData.getItemData().getTotal();
            }
        }

        BadgeUtils.setBadgeCount(getActivity(), msgBage + thingBage, R.mipmap.logo);
        uiHandler.sendEmptyMessage(1);
    }

    /**
     * Switches between the two toolbar layouts at half the scroll range and fades each one's
     * background in the fixed RGB colour. The offset is negative while collapsing, hence abs, and
     * half the range uses integer division. Example with range 400: offset 100 gives 100/200×255 =
     * 127 on the open background. Offset 300 shows the closed toolbar with (400−300)/200×255 =
     * 127, and the content background gets 300/400×255 = 191.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int offset = Math.abs(i);
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        if (offset <= totalScrollRange / 2) {
            toolbar_open.setVisibility(View.VISIBLE);
            toolbar_close.setVisibility(View.GONE);
            //根据偏移量算出透明度（0-255）
            float curAlpha = ((float) offset / (totalScrollRange / 2)) * 255;
            //将算出的透明度设置给控件
            bg_toolbar_open.setBackgroundColor(Color.argb((int) curAlpha, 24, 144, 255));
        } else {
            toolbar_open.setVisibility(View.GONE);
            toolbar_close.setVisibility(View.VISIBLE);
            float curAlpha = ((float) (totalScrollRange - offset) / (totalScrollRange / 2)) * 255;
            bg_toolbar_close.setBackgroundColor(Color.argb((int) curAlpha, 24, 144, 255));
        }

        float curBgAlpha = ((float) offset / (totalScrollRange)) * 255;
        bg_content.setBackgroundColor(Color.argb((int) curBgAlpha, 24, 144, 255));
    }

    /**
     * Removes the offset listener registered in initView, so the app bar stops calling into this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        app_bar.removeOnOffsetChangedListener(this);
    }

    /**
     * Reissues the three home requests and hides the spinner after a fixed two seconds, whether or
     * not the responses have arrived.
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
     * Lowers alpha by 0.05 every 4 ms on a worker thread until it is no longer above 0.5. From 1.0
     * that takes about ten steps, roughly 40 ms, and each value is applied through mHandler on the
     * main thread.
     */
    private void showShadow() {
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

    /*
      处理透明度的变换
     */
    Handler mHandler = new Handler() {
        // Runs on the main thread and applies the Float carried in msg.obj as the window alpha; it
        // handles only what 1.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                backgroundAlpha((float) msg.obj);
            }
        }
    };

    /**
     * 设置添加屏幕的背景透明度
     *
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the whole activity window's alpha, from 0.0 to 1.0 where 1.0 is opaque, and keeps
        // FLAG_DIM_BEHIND set. It goes through getActivity(), so the fragment must still be
        // attached when a step arrives.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
