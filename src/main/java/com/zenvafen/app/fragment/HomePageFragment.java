/*
 * Drives the home tab: on creation it loads up to four common apps into fixed header slots, agenda
 * sections into a RecyclerView, plus settings and the cached principal. Each agenda section then
 * fetches its own items from a templated URL; the shared counter size stops the pull-to-refresh
 * spinner once every section has answered, and bage feeds the launcher icon badge. Scan and
 * pay-code taps pass an enable check and a device check before opening their screens, and a scan
 * result is resolved by the server into a toast, web page or order page. The plus button opens a
 * popup whose backdrop fades through worker threads posting to mHandler.
 */
package com.zenvafen.app.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenvafen.app.activity.mail.MailDetailsActivity;
import com.zenvafen.app.activity.me.MeActivity;
import com.zenvafen.app.activity.newcomer.NewComerSigninActivity;
import com.zenvafen.app.adapter.home.HomePageThingAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.data.CommonAppSizeInfo;
import com.zenvafen.app.data.TestUserId;
import com.zenvafen.app.fragment.base.BaseFragment;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.CardService;
import com.zenvafen.app.network.oaserver.IPassService;
import com.zenvafen.app.network.oaserver.MineSettingService;
import com.zenvafen.app.network.oaserver.QueryAgendaService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.card.QrCodeHandleParam;
import com.zenvafen.app.network.oaserver.card.QrCodeHandleResultData;
import com.zenvafen.app.network.oaserver.ipass.IPassEnableData;
import com.zenvafen.app.network.oaserver.ipass.IPassIsDeviceIdData;
import com.zenvafen.app.network.oaserver.ipass.IpassSetEnableParam;
import com.zenvafen.app.network.oaserver.minesetting.MineConfigurationResult;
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
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also the listener for its own SwipeRefreshLayout; onRefresh reloads the common apps and agenda
 * only, not the settings or the stored user info.
 */
public class HomePageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.school_name)
    TextView schoolName;
    @BindView(R.id.plusSign)
    ImageView plusSign;
    @BindView(R.id.search_layout)
    RelativeLayout searchLayout;
    /**
     * The four fixed common-app slots; slot n shows entry n-1 of queryCommonAppResult's data, and
     * onclick maps a tap on layout n to commonAppClick(n-1) the same way.
     */
    @BindView(R.id.common_app_img1)
    ImageView commonAppImg1;
    @BindView(R.id.common_app_text1)
    TextView commonAppText1;
    @BindView(R.id.common_app_layout1)
    RelativeLayout commonAppLayout1;
    @BindView(R.id.common_app_img2)
    ImageView commonAppImg2;
    @BindView(R.id.common_app_text2)
    TextView commonAppText2;
    @BindView(R.id.common_app_layout2)
    RelativeLayout commonAppLayout2;
    @BindView(R.id.common_app_img3)
    ImageView commonAppImg3;
    @BindView(R.id.common_app_text3)
    TextView commonAppText3;
    @BindView(R.id.common_app_layout3)
    RelativeLayout commonAppLayout3;
    @BindView(R.id.common_app_img4)
    ImageView commonAppImg4;
    @BindView(R.id.common_app_text4)
    TextView commonAppText4;
    @BindView(R.id.common_app_layout4)
    RelativeLayout commonAppLayout4;
    @BindView(R.id.common_layout)
    LinearLayout commonLayout;
    @BindView(R.id.thing_list)
    RecyclerView thingList;
    @BindView(R.id.thing_layout)
    RelativeLayout thingLayout;
    @BindView(R.id.common_no_data_layout)
    RelativeLayout commonNoDataLayout;
    @BindView(R.id.thing_no_data_layout)
    RelativeLayout thingNoDataLayout;
    @BindView(R.id.no_data_view)
    View noDataView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.ipass_scan_layout)
    LinearLayout cardScanLayout;
    /**
     * Pay-code entry, made visible once in onViewCreated only when Settings.showIPass() is true.
     */
    @BindView(R.id.ipass_code_layout)
    LinearLayout ipassCodeLayout;
    @BindView(R.id.ipass_layout)
    LinearLayout ipassLayout;

    /**
     * Last successful common-app response; commonAppClick indexes into its data with the tapped
     * slot, so a tap relies on a slot being visible only when that index exists.
     */
    private QueryCommonAppResult queryCommonAppResult;
    /**
     * Agenda sections from the last questAgendaMain response; the adapter is built on this very
     * list, so rows are removed or appended by mutating the nested item lists and calling
     * notifyDataSetChanged.
     */
    private List<QueryAgendaMainResult> queryAgendaMainResults;
    private MineSettingService mineSettingService;
    private CardService cardService;
    /**
     * Filled by getMySetting; the popup's fifth entry reads the header and QR URLs from it.
     */
    private MineConfigurationResult mineConfigurationResult;


    private HomePageThingAdapter homePageThingAdapter;

    /**
     * Moved down towards 0.5 by showShadow and back to 1 by PoponDismissListener in steps of 0.05;
     * each new value is sent to mHandler, so the window itself is only changed on the handler's
     * thread.
     */
    private float alpha = 1.0f; //通过这个属性来控制popwindow背后阴影的深浅

    /**
     * Set just before getEnable so the later async enable and device callbacks know which screen
     * to open; it is also handed to the disclaimer and validation dialogs.
     */
    private int ipassType = 1;//type:0=扫码,1=查看码

    /**
     * Runs the delayed qrcodeHandle after a scan result arrives.
     */
    private Handler handler = new Handler();

    private PopupWindow popupWindow;

    /**
     * Serves both as the request code and as the result code the scanner must return;
     * onActivityResult requires both to match.
     */
    private final int REQUEST_CODE_SCAN = 1020;
    /**
     * Scanned text, kept between onActivityResult and the delayed qrcodeHandle call.
     */
    private String codeStr;

    /**
     * Starts as an empty Principal and is replaced by getUserInfo only when stored JSON exists, so
     * getUserId() can still be null; the agenda loaders check for that before adding {userId}.
     */
    private Principal userInfo = new Principal();

    //定义处理消息的handler对象
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what == 1 is the only message the shadow threads send; obj carries the boxed float
            // alpha to apply on the thread that owns this handler.
            if (msg.what == 1) {
                backgroundAlpha((float) msg.obj);
            }
        }
    };

    /**
     * Running total of section badge numbers shown on the launcher icon; rebuilt from scratch by
     * refreshThingsData and lowered by one each time an agenda item is tapped.
     */
    private int bage = 0;
    /**
     * Countdown of agenda sections still waiting for their first page; a success, a failure or a
     * missing URL each take one off, and reaching 0 stops the spinner. Example: three sections,
     * one without a URL, leave 2 after the loop and 0 after both callbacks return.
     */
    private int size = 0;
    /**
     * One loading dialog shared across steps: getEnable creates it and isDeviceId dismisses it,
     * while onActivityResult creates a fresh one for qrcodeHandle to dismiss.
     */
    private QMUITipDialog qmuiTipDialog;
    /**
     * Server verdict for the last scan, read by codeHandle.
     */
    private QrCodeHandleResultData qrCodeHandleResultData;


    /**
     * One handler for all header taps; the four common-app layouts map to list positions 0 to 3.
     */
    @OnClick({R.id.search_layout, R.id.plusSign, R.id.common_app_layout1, R.id.common_app_layout2, R.id.common_app_layout3, R.id.common_app_layout4, R.id.ipass_scan_layout, R.id.ipass_code_layout, R.id.card_package_layout})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.search_layout:
                Intent intent = new Intent(getActivity(), HomePageSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.plusSign:
                showPopupWindow(plusSign);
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
                // With iPass shown, scanning must first pass the enable and device checks; without
                // it the scanner opens straight away.
                if (Settings.getInstance().showIPass()) {
                    ipassType = 0;
                    getEnable();
                } else {
                    startToScanCode();
                }
                break;
            case R.id.ipass_code_layout:
                // The pay code has no direct path: it always goes through getEnable.
                ipassType = 1;
                getEnable();
                break;
            case R.id.card_package_layout:
                CardPackageActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both services are created once here, before the first requests, because getMySetting and
        // qrcodeHandle use these fields instead of building their own.
        mineSettingService = RetrofitManager.share.oaRetrofitV3(getActivity()).create(MineSettingService.class);
        cardService = RetrofitManager.share.oaRetrofitV3(getActivity()).create(CardService.class);
        refreshLayout.setColorSchemeResources(R.color.app_color_main_theme);
        refreshLayout.setOnRefreshListener(this);
        schoolName.setText(Settings.getInstance().schoolName());
        // Visibility of the pay-code entry is decided only here and does not change on refresh.
        if (Settings.getInstance().showIPass()) {
            ipassCodeLayout.setVisibility(View.VISIBLE);
        } else {
            ipassCodeLayout.setVisibility(View.GONE);
        }
        // The three requests run concurrently with no order among their callbacks; getUserInfo is
        // synchronous and Retrofit delivers Android callbacks on the main thread, so userInfo is
        // already read when loadAgenda later uses it.
        questCommonApp();
        questAgendaMain();
        getMySetting();
        getUserInfo();
    }

    /**
     * The result comes back in onActivityResult under REQUEST_CODE_SCAN.
     */
    private void startToScanCode() {
        Intent intent = new Intent(getActivity(), HCapturePermissionActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);

    }

    /**
     * First step of the iPass gate: shows the loading dialog and asks the server whether iPass is
     * enabled. If it is, the dialog stays up and isDeviceId takes over dismissing it; if not, the
     * dialog closes and a DisclaimerDialog with the current ipassType is shown.
     */
    private void getEnable() {
        qmuiTipDialog = new QMUITipDialog.Builder(getActivity())
                .setTipWord("加载中...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        IPassService service = RetrofitManager.share.oaRetrofitV3(getActivity()).create(IPassService.class);
        service.getEnable().enqueue(new Callback<BasicConfigBackData<IPassEnableData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<IPassEnableData>> call, Response<BasicConfigBackData<IPassEnableData>> response) {

                // On an error status or missing body the dialog closes here and isDeviceId is
                // never reached.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    qmuiTipDialog.dismiss();
                    return;
                }
                if (response.body().getData().getEnable()) {
                    isDeviceId();
                } else {
                    qmuiTipDialog.dismiss();
                    DisclaimerDialog disclaimerDialog = new DisclaimerDialog(getActivity(), ipassType);
                    disclaimerDialog.show();
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<IPassEnableData>> call, Throwable t) {
                qmuiTipDialog.dismiss();
                // Failures go to RetrofitManager.intentToLoginActivity, the failure path every
                // request in this class uses.
                RetrofitManager.intentToLoginActivity(getActivity(), t);
            }
        });
    }

    /**
     * Second step: asks whether this device, identified by getDeviceId, is a common device for the
     * user. A known device goes straight to the scanner for ipassType 0 or to IPassPayCodeActivity
     * for 1; an unknown one gets a ValidateCodeDialog carrying ipassType.
     */
    private void isDeviceId() {
        IPassService service = RetrofitManager.share.oaRetrofitV3(getActivity()).create(IPassService.class);
        IpassSetEnableParam param = new IpassSetEnableParam(getDeviceId());
        service.isDeviceId(param).enqueue(new Callback<BasicConfigBackData<IPassIsDeviceIdData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<IPassIsDeviceIdData>> call, Response<BasicConfigBackData<IPassIsDeviceIdData>> response) {
                // Dismissed before the status check so the dialog closes on every response, not
                // only on success.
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
                    ValidateCodeDialog dialog = new ValidateCodeDialog(getActivity(), false, ipassType);
                    dialog.show();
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
     * Returns the device id cached in the app preferences under device_id, generating one with
     * DeviceIdUtils and storing it on first use, so the same id is sent on later calls for as long
     * as the preferences persist.
     */
    public String getDeviceId() {
        SharedPreferences appSPManager = AppSPManager.share(getActivity());
        String deviceId = appSPManager.getString("device_id", null);
        // isEmpty covers both the null default and a stored empty string.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceIdUtils.getDeviceId(getActivity());
            appSPManager.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    /**
     * Asks for at most four common apps with top set to "4", matching the four header slots.
     */
    private void questCommonApp() {
        QueryAgendaService queryAgendaService = RetrofitManager.share.oaRetrofitV3(getActivity()).create(QueryAgendaService.class);
        CommonAppSizeInfo commonAppSizeInfo = new CommonAppSizeInfo();
        commonAppSizeInfo.setTop("4");
        queryAgendaService.getCommonApp(commonAppSizeInfo).enqueue(new Callback<QueryCommonAppResult>() {
            @Override
            public void onResponse(Call<QueryCommonAppResult> call, Response<QueryCommonAppResult> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    commonLayout.setVisibility(View.GONE);
                    commonNoDataLayout.setVisibility(View.VISIBLE);
                    return;
                }
                queryCommonAppResult = response.body();

                // Success is decided by an exact match on the server's message text, not only by
                // HTTP status; any other message shows the empty state instead of the grid.
                if ("获取常用应用列表成功！".equals(queryCommonAppResult.getMessage())) {
                    initCommonApp();
                } else {
                    commonLayout.setVisibility(View.GONE);
                    commonNoDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<QueryCommonAppResult> call, Throwable t) {
                // A failure hides the grid but leaves the earlier queryCommonAppResult in place.
                RetrofitManager.intentToLoginActivity(mContext, t);
                commonLayout.setVisibility(View.GONE);
                commonNoDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Hides all four slots, then reveals one slot per entry from the front; the last branch covers
     * four or more entries and shows only the first four. Example: three entries make slots 1 to 3
     * visible while slot 4 stays gone. An empty list shows the no-data layout.
     */
    private void initCommonApp() {
        // This local size shadows the field, so the count here never touches the agenda countdown.
        int size = queryCommonAppResult.getData().size();
        if (size > 0) {
            commonLayout.setVisibility(View.VISIBLE);
            commonAppLayout1.setVisibility(View.GONE);
            commonAppLayout2.setVisibility(View.GONE);
            commonAppLayout3.setVisibility(View.GONE);
            commonAppLayout4.setVisibility(View.GONE);
            commonNoDataLayout.setVisibility(View.GONE);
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
            commonLayout.setVisibility(View.GONE);
            commonNoDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the principal JSON from the user-info preferences file; when nothing is stored,
     * userInfo keeps its empty default.
     */
    private void getUserInfo(){
        SharedPreferences appSPManager = AppSPManager.share(getActivity(), "com.zenvafen.app.sjzkjgcxy.user_info");
        String json = appSPManager.getString("app_principal", "");
        if(!TextUtils.isEmpty(json)){
            userInfo = new Gson().fromJson(json, Principal.class);
        }
    }


    /**
     * Dispatches a slot tap on appType: 1 opens the app URL in the web container after placeholder
     * substitution, 2 opens a native screen chosen by appCode, and null or any other value shows a
     * retry toast. A type-2 app whose appCode matches neither known code does nothing.
     */
    private void commonAppClick(int position) {
        if (queryCommonAppResult.getData().get(position).getAppType() != null) {
            if (queryCommonAppResult.getData().get(position).getAppType() == 1) {
                //跳转网页
                startActivity(queryCommonAppResult.getData().get(position).getAppUrl());
            } else if (queryCommonAppResult.getData().get(position).getAppType() == 2) {
                Log.e(TAG, "onclick: 跳转原生应用");
                //跳转原生应用
                if ("native_mail_v2".equals(queryCommonAppResult.getData().get(position).getAppCode())) {
                    Intent intent = new Intent(getActivity(), MailActivity.class);
                    startActivity(intent);
                }else if ("native_newreport_v2".equals(queryCommonAppResult.getData().get(position).getAppCode())) {
                    Intent intent = new Intent(getActivity(), NewComerSigninActivity.class);
                    startActivity(intent);
                }
            } else {
                Toast.makeText(getActivity(), "请稍后重试", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "请稍后重试", Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Fetches the agenda sections; a non-empty list is shown, gets a fresh adapter and then has
     * each section's items loaded. The adapter must exist before loadAgenda because its callbacks
     * call notifyDataSetChanged on it.
     */
    private void questAgendaMain() {
        QueryAgendaService queryAgendaService = RetrofitManager.share.oaRetrofitV3(getActivity()).create(QueryAgendaService.class);
        queryAgendaService.queryAgendaMain().enqueue(new Callback<List<QueryAgendaMainResult>>() {
            @Override
            public void onResponse(Call<List<QueryAgendaMainResult>> call, Response<List<QueryAgendaMainResult>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    // An error status returns without changing visibility, so whatever was shown
                    // before stays on screen.
                    return;
                }
                queryAgendaMainResults = response.body();
                if (queryAgendaMainResults != null && queryAgendaMainResults.size() != 0) {
                    thingLayout.setVisibility(View.VISIBLE);
                    thingNoDataLayout.setVisibility(View.GONE);
                    noDataView.setVisibility(View.GONE);
                    initHomePageThingAdapter();
                    loadAgenda();
                } else {
                    thingLayout.setVisibility(View.GONE);
                    thingNoDataLayout.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<QueryAgendaMainResult>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(mContext, t);
                thingLayout.setVisibility(View.GONE);
                thingNoDataLayout.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.VISIBLE);

            }
        });
    }


    /**
     * A new adapter and listener are created on every successful agenda fetch, replacing the
     * previous ones.
     */
    private void initHomePageThingAdapter() {
        homePageThingAdapter = new HomePageThingAdapter(queryAgendaMainResults, getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setMeasurementCacheEnabled(true);
        thingList.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        thingList.setNestedScrollingEnabled(false);
        thingList.setAdapter(homePageThingAdapter);
        thingList.setFocusable(false);
        homePageThingAdapter.setHomePageThingAdapterListener(new HomePageThingAdapter.HomePageThingAdapterListener() {

            @Override
            public void childOnClick(int position, int itemPosition) {
                Log.e(TAG, "childOnClick: " + position + "    " + itemPosition);
                // A section whose item action has no type ignores taps and leaves the badge
                // unchanged.
                if (queryAgendaMainResults.get(position).getItemAction().getType() == null) return;
                // The badge drops before the type checks, so a native item with an unrecognised
                // businessId still lowers it but is neither opened nor removed.
                bage--;
                BadgeUtils.setBadgeCount(getActivity(), bage, R.mipmap.logo);
                String type = queryAgendaMainResults.get(position).getItemAction().getType();
                if ("native".equals(type)) {
                    Log.e(TAG, "unfoldMenuClick: 跳转原生应用");
                    if ("yz_native_mail_message_v1".equals(queryAgendaMainResults.get(position).getItemAction().getBusinessId())) {
                        String mailBoxId = (String) queryAgendaMainResults.get(position).getQueryAgendaSubResult().getData().getData().get(itemPosition).getQuerys().get("mailBoxId");
                        MailDetailsActivity.start(getActivity(), mailBoxId);
                        queryAgendaMainResults.get(position).getQueryAgendaSubResult().getData().getData().remove(itemPosition);
                        homePageThingAdapter.notifyDataSetChanged();
                    }
                } else if ("web".equals(type)) {
                    startActivity(position, itemPosition);
                    // Removal must come after startActivity, which looks the item up by the same
                    // two indices to read its querys.
                    queryAgendaMainResults.get(position).getQueryAgendaSubResult().getData().getData().remove(itemPosition);
                    homePageThingAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void unfoldMenuClick(int position) {
                Log.e(TAG, "收缩跳转: " + position);
                if (queryAgendaMainResults.get(position).getAction().getType() == null) {
                    Log.e(TAG, "收缩跳转: getType =null");
                    return;
                }
                String type = queryAgendaMainResults.get(position).getAction().getType();
                Log.e(TAG, "收缩跳转: type = " + type);
                if ("native".equals(type)) {
                    Log.e(TAG, "收缩跳转: 跳转原生应用");
                    Log.e(TAG, "收缩跳转: 类型为" + queryAgendaMainResults.get(position).getAction().getBusinessId());
                    if ("yz_native_mail_v1".equals(queryAgendaMainResults.get(position).getAction().getBusinessId())) {
                        Intent intent = new Intent(getActivity(), MailActivity.class);
                        startActivity(intent);
                    }
                } else if ("web".equals(type)) {
                    String url = queryAgendaMainResults.get(position).getAction().getUrl();
                    startActivity(url);
                }
            }

            @Override
            public void loadNext(int homePageThingAdapterPosition) {
                QueryAgendaMainResult item = queryAgendaMainResults.get(homePageThingAdapterPosition);
                TestUserId param = new TestUserId();
                param.setPage(queryAgendaMainResults.get(homePageThingAdapterPosition).getPage());
                param.setSize(8);
                param.setUserId(userInfo.getUserId());
                List<ReplaceUtil.replaceInfo> replaceInfos = new ArrayList<>();
                replaceInfos.add(new ReplaceUtil.replaceInfo("{account}", AppSPManager.share(getActivity()).getString("app_account", "")));
                replaceInfos.add(new ReplaceUtil.replaceInfo("{password}", AppSPManager.share(getActivity()).getString("app_password", "")));
                if (userInfo != null && userInfo.getUserId() != null) {
                    // Here {userId} becomes the id plus a trailing slash, whereas the two
                    // startActivity methods substitute the bare id.
                    replaceInfos.add(new ReplaceUtil.replaceInfo("{userId}", userInfo.getUserId() + "/"));
                }
                final String finalUrl = ReplaceUtil.replaceUrl(item.getLoadItemsUrl(), replaceInfos);

                // Item requests use agendaItemRetrofit with the full templated URL, not the base
                // used for the section list.
                QueryAgendaService queryAgendaService = RetrofitManager.share.agendaItemRetrofit(getActivity()).create(QueryAgendaService.class);
                queryAgendaService.loadAgendaItem(finalUrl, param).enqueue(new Callback<QueryAgendaSubResult>() {
                    @Override
                    public void onResponse(Call<QueryAgendaSubResult> call, Response<QueryAgendaSubResult> response) {
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                            // setShowFold(true) is the marker for a failed or empty section; how
                            // it is drawn is left to the adapter.
                            item.setShowFold(true);
                            homePageThingAdapter.notifyDataSetChanged();
                            return;
                        }
                        // Once the fragment has no activity there is nothing to post to, so the
                        // page is dropped; the error path above runs before this check.
                        if (getActivity() == null) {
                            return;
                        }
                        // Merging is posted to the UI thread; item is the same object the adapter
                        // renders, so appending to its nested list and notifying shows the new
                        // rows.
                        getActivity().runOnUiThread(() -> {
                            QueryAgendaSubResult subResult = response.body();
                            item.setPage(item.getPage() + 1);
                            item.setHasNext(subResult.getData().isHasNext());
                            item.getQueryAgendaSubResult().getData().getData().addAll(subResult.getData().getData());
                            // The badge number is replaced, not added to, and the launcher badge
                            // is not recounted on this path.
                            item.getQueryAgendaSubResult().getData().setBadgeNumber(subResult.getData().getBadgeNumber());
                            item.getQueryAgendaSubResult().getData().setHasNext(subResult.getData().isHasNext());
                            homePageThingAdapter.notifyDataSetChanged();
                        });
                    }

                    @Override
                    public void onFailure(Call<QueryAgendaSubResult> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(mContext, t);
                        item.setShowFold(true);
                        homePageThingAdapter.notifyDataSetChanged();
                    }
                });
            }
        });

    }

    /**
     * Loads page 0 with size 8 for every section in parallel from its templated URL. The launcher
     * badge is cleared first and rebuilt by refreshThingsData as each section arrives; sections
     * with no URL, an empty body or a failed call are marked folded instead.
     */
    private void loadAgenda() {
        size = queryAgendaMainResults.size();
        TestUserId param = new TestUserId();
        param.setPage(0);
        param.setSize(8);
        param.setUserId(userInfo.getUserId());
        List<ReplaceUtil.replaceInfo> replaceInfos = new ArrayList<>();
        replaceInfos.add(new ReplaceUtil.replaceInfo("{account}", AppSPManager.share(getActivity()).getString("app_account", "")));
        replaceInfos.add(new ReplaceUtil.replaceInfo("{password}", AppSPManager.share(getActivity()).getString("app_password", "")));
        if (userInfo != null && userInfo.getUserId() != null) {
            replaceInfos.add(new ReplaceUtil.replaceInfo("{userId}", userInfo.getUserId() + "/"));
        }

        // Cleared before any section answers so counts from an earlier load do not linger.
        BadgeUtils.setBadgeCount(getActivity(), 0, R.mipmap.logo);
        for (QueryAgendaMainResult item : queryAgendaMainResults) {
            String url = item.getLoadItemsUrl();
            // A section without a URL counts down at once, so if every section lacks one the
            // spinner stops inside this loop.
            if (url == null) {
                item.setShowFold(true);
                homePageThingAdapter.notifyDataSetChanged();
                size--;
                if (size == 0) {
                    refreshLayout.setRefreshing(false);
                }
                continue;
            }
            final String finalUrl = ReplaceUtil.replaceUrl(item.getLoadItemsUrl(), replaceInfos);
            QueryAgendaService queryAgendaService = RetrofitManager.share.agendaItemRetrofit(getActivity()).create(QueryAgendaService.class);
            queryAgendaService.loadAgendaItem(finalUrl, param).enqueue(new Callback<QueryAgendaSubResult>() {
                @Override
                public void onResponse(Call<QueryAgendaSubResult> call, Response<QueryAgendaSubResult> response) {
                    Log.e(TAG, "onResponse: url = " + url);
                    // Counted down before the status check so an error response still finishes the
                    // section for the spinner.
                    size--;
                    if (size == 0) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                        item.setShowFold(true);
                        homePageThingAdapter.notifyDataSetChanged();
                        Log.e(TAG, "onResponse: kong");
                        return;
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(() -> {
                        QueryAgendaSubResult subResult = response.body();
                        // Both a null data object and an empty item list fold the section and skip
                        // the badge recount.
                        if (subResult.getData() == null) {
                            item.setShowFold(true);
                            homePageThingAdapter.notifyDataSetChanged();
                            Log.e(TAG, "onResponse: kong2");
                            return;
                        } else if (subResult.getData().getData().size() == 0) {
                            item.setShowFold(true);
                            homePageThingAdapter.notifyDataSetChanged();
                            Log.e(TAG, "onResponse: kong2");
                            return;
                        }
                        // Replaces any earlier sub result, so a refresh starts the section over
                        // rather than appending to it.
                        item.setQueryAgendaSubResult(subResult);
                        item.setHasNext(subResult.getData().isHasNext());
                        item.setPage(item.getPage() + 1);
                        // Recounted after each section, so the badge grows as sections arrive:
                        // sections with badge numbers 3 and 5 first set 3, then 8.
                        refreshThingsData();
                    });
                }

                @Override
                public void onFailure(Call<QueryAgendaSubResult> call, Throwable t) {
                    // A failure counts down too, so one failing section never keeps the spinner
                    // running.
                    size--;
                    if (size == 0) {
                        refreshLayout.setRefreshing(false);
                    }
                    RetrofitManager.intentToLoginActivity(mContext, t);
                    item.setShowFold(true);
                    homePageThingAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Redraws the list and rebuilds bage from zero as the sum of every section's badge number,
     * then pushes that total to the launcher icon; sections without a badge number add nothing.
     */
    private void refreshThingsData() {
        homePageThingAdapter.notifyDataSetChanged();
        bage = 0;
        for (int i = 0; i < queryAgendaMainResults.size(); i++) {
            // entries whose items have not loaded yet have no sub result
            if (queryAgendaMainResults.get(i).getQueryAgendaSubResult() != null
                    && queryAgendaMainResults.get(i).getQueryAgendaSubResult().getData() != null && queryAgendaMainResults.get(i).getQueryAgendaSubResult().getData().getBadgeNumber() != null) {
                bage += queryAgendaMainResults.get(i).getQueryAgendaSubResult().getData().getBadgeNumber();
            }
        }
        BadgeUtils.setBadgeCount(getActivity(), bage, R.mipmap.logo);
    }

    /**
     * Loads an icon into one slot with center crop and GlideRoundTransform, shows defaultimg while
     * loading and on error, and writes nothing to the disk cache.
     */
    private void loadNetImg(String url, ImageView imageView) {

        RequestOptions options = new RequestOptions().
                centerCrop().placeholder(R.mipmap.defaultimg)
                .error(R.mipmap.defaultimg).priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE).transform(new GlideRoundTransform());
        Glide.with(getActivity()).load(url).apply(options).into(imageView);
    }

    /**
     * Stores the user's settings for the popup; an error status or failure leaves
     * mineConfigurationResult unchanged.
     */
    private void getMySetting() {
        mineSettingService.getMySetting().enqueue(new Callback<MineConfigurationResult>() {
            @Override
            public void onResponse(Call<MineConfigurationResult> call, Response<MineConfigurationResult> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    return;
                }
                mineConfigurationResult = response.body();
            }

            @Override
            public void onFailure(Call<MineConfigurationResult> call, Throwable t) {

            }
        });
    }

    /**
     * Opens a URL in JsBridgeWebActivity after filling {account} and {password} from the app
     * preferences and {userId} from the principal stored in the user-info file; a null URL is
     * ignored.
     */
    private void startActivity(String url) {

        if (url == null) return;
        Log.i(TAG, "startActivity: url=" + url);
        List<ReplaceUtil.replaceInfo> replaceInfos = new ArrayList<>();
        String json = AppSPManager.share(getActivity(), "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        // Re-parses the stored principal instead of using userInfo; Gson returns null for an empty
        // string, and the null check below then skips {userId}.
        Principal principal = new Gson().fromJson(json, Principal.class);
        replaceInfos.add(new ReplaceUtil.replaceInfo("{account}", AppSPManager.share(getActivity()).getString("app_account", "")));
        replaceInfos.add(new ReplaceUtil.replaceInfo("{password}", AppSPManager.share(getActivity()).getString("app_password", "")));
        if (principal != null && principal.getUserId() != null) {
            replaceInfos.add(new ReplaceUtil.replaceInfo("{userId}", principal.getUserId()));
        }
        url = ReplaceUtil.replaceUrl(url, replaceInfos);
        Log.i(TAG, "startActivity: url已替换");
        JsBridgeWebActivity.start(getActivity(), url);
    }

    /**
     * Builds the URL for one agenda item: the section's item-action URL gets the account, password
     * and userId placeholders plus one {key} placeholder per entry of the item's querys map.
     * Example: querys {id=42} fills {id} with "42".
     */
    private void startActivity(int position, int itemPosition) {
        String url = queryAgendaMainResults.get(position).getItemAction().getUrl();
        List<ReplaceUtil.replaceInfo> replaceInfos = new ArrayList<>();
        String json = AppSPManager.share(getActivity(), "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        Principal principal = new Gson().fromJson(json, Principal.class);
        replaceInfos.add(new ReplaceUtil.replaceInfo("{account}", AppSPManager.share(getActivity()).getString("app_account", "")));
        replaceInfos.add(new ReplaceUtil.replaceInfo("{password}", AppSPManager.share(getActivity()).getString("app_password", "")));
        if (principal != null && principal.getUserId() != null) {
            replaceInfos.add(new ReplaceUtil.replaceInfo("{userId}", principal.getUserId()));
        }
        Set<Map.Entry<String, Object>> entries = queryAgendaMainResults.get(position).getQueryAgendaSubResult().getData().getData().get(itemPosition).getQuerys().entrySet();
        for (Map.Entry<String, Object> item : entries) {
            // Each querys value must be non-null, because toString is called on it.
            replaceInfos.add(new ReplaceUtil.replaceInfo("{" + item.getKey() + "}", item.getValue().toString()));
        }
        url = ReplaceUtil.replaceUrl(url, replaceInfos);
        Log.i(TAG, "startActivity: url已替换");
        JsBridgeWebActivity.start(getActivity(), url);
    }

    /**
     * 创建PopupWindow
     *
     * @param view
     */
    private void showPopupWindow(View view) {

        // 防止重复按按钮
        if (popupWindow != null && popupWindow.isShowing())
            return;
        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的width
        // 参数3：height 指定PopupWindow的height
        ConstraintLayout popupLayout = (ConstraintLayout) getLayoutInflater().inflate(R.layout.popupwindow_gadget, null);
        popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);

        int[] location = new int[2];
        // 获取控件在屏幕的位置坐标
        view.getLocationOnScreen(location);
        // Shown below the plus sign, after which the backdrop starts dimming.
        popupWindow.showAsDropDown(view);
        showShadow();
        // The listener fades the backdrop back and then removes itself.
        popupWindow.setOnDismissListener(new PoponDismissListener());
        // Runs before any of showShadow's messages are handled, since those are queued on this
        // same thread until this method returns.
        backgroundAlpha(1f);
        popupLayout.findViewById(R.id.gadget1).setOnClickListener((v) -> {
            Toast.makeText(getActivity(), "点击了第一个", Toast.LENGTH_LONG).show();
            popupWindow.dismiss();
        });
        popupLayout.findViewById(R.id.gadget2).setOnClickListener((v) -> {
            Toast.makeText(getActivity(), "点击了第二个", Toast.LENGTH_LONG).show();
            popupWindow.dismiss();
        });
        popupLayout.findViewById(R.id.gadget3).setOnClickListener((v) -> {
            // Repeats the header scan button's logic, including the iPass gate.
            if (Settings.getInstance().showIPass()) {
                ipassType = 0;
                getEnable();
            } else {
                startToScanCode();
            }
            popupWindow.dismiss();
        });
        popupLayout.findViewById(R.id.gadget4).setOnClickListener((v) -> {
            CardPackageActivity.start(getActivity());
            popupWindow.dismiss();
        });
        popupLayout.findViewById(R.id.gadget5).setOnClickListener((v) -> {
            // Passes the header and QR URLs from the settings loaded in getMySetting.
            MeActivity.startMeActivity(getActivity(), mineConfigurationResult.getData().getHeaderUrl(), mineConfigurationResult.getData().getQrCodeUrl());
            popupWindow.dismiss();
        });
    }

    /**
     * Lowers alpha by 0.05 every 4 ms while it stays above 0.5, sending each value to mHandler for
     * backgroundAlpha. Starting from 1.0 this takes ten or eleven steps, depending on float
     * rounding, about 40 ms in all.
     */
    private void showShadow() {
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
     * Sets the hosting window's alpha and adds FLAG_DIM_BEHIND; called by mHandler for every fade
     * step and once directly when the popup opens. The flag is added on each call and never
     * cleared in this class.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 添加一个OnDismissListener来获取PopupWindow关闭时的监听
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Raises alpha by 0.05 every 4 ms until it reaches 1, mirroring showShadow, with each
         * value applied through mHandler.
         */
        @Override
        public void onDismiss() {
            //在dismiss中恢复透明度，用异步操作逐渐恢复
            new Thread(() -> {
                while (alpha < 1f) {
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
            // Detaches itself as soon as the restore thread starts; each showPopupWindow call
            // attaches a new listener to its new PopupWindow.
            popupWindow.setOnDismissListener(null);
        }
    }

    @Override
    protected int fragmentLayoutId() {
        // Layout resource for this fragment, supplied to BaseFragment.
        return R.layout.fragment_home_page;
    }

    @Override
    public void onRefresh() {
        questCommonApp();
        questAgendaMain();
        new Handler().postDelayed(() -> {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads when the fragment becomes visible, but only once its view exists, because the
        // loaders touch bound views; the first load happens in onViewCreated.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            questCommonApp();
            questAgendaMain();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must equal REQUEST_CODE_SCAN; a cancelled scan or any other result code does
        // nothing.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == REQUEST_CODE_SCAN) {
            codeStr = data.getStringExtra("qrcode_result");
            qmuiTipDialog = new QMUITipDialog.Builder(getActivity())
                    .setTipWord("处理中...")
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .create(false);
            qmuiTipDialog.show();
            // qrcodeHandle runs one second later through handler, with the processing dialog
            // showing in the meantime.
            handler.postDelayed(runnable, 1000);
        }

    }

    /**
     * Kept as a field so the same Runnable is posted for each scan; qrcodeHandle reads codeStr
     * when it runs, not when it is posted.
     */
    Runnable runnable = () -> {
        qrcodeHandle();
    };

    /**
     * Sends the scanned text to the card service; on success the returned type and content are
     * stored and dispatched by codeHandle. Every outcome dismisses the processing dialog, and both
     * failure paths show a toast.
     */
    private void qrcodeHandle() {
        cardService.qrcodeHandle(new QrCodeHandleParam(codeStr)).enqueue(new Callback<BasicConfigBackData<QrCodeHandleResultData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<QrCodeHandleResultData>> call, Response<BasicConfigBackData<QrCodeHandleResultData>> response) {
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
        // Any type value other than 0, 1 or 2 falls through with no action and no toast.
        switch (qrCodeHandleResultData.getType()) {
            case 0:
                //错误 TOAST 错误描述文案
                AppApplication.getInstance().showToast(qrCodeHandleResultData.getContent());
                break;
            case 1:
                //URL	成功	url地址（可能有需要解析的内容要处理成参数）
                JsBridgeWebActivity.start(getActivity(), qrCodeHandleResultData.getContent());
                break;
            case 2:
                //订单	成功	url
                //指定页跳转并把url传入供当前页加载（扫码支付二次确认页）
                IPassScanOrderResultActivity.start(getActivity(), qrCodeHandleResultData.getContent());
                break;
        }
    }

}
