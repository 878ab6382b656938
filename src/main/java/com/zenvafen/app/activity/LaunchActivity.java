/*
 * Splash screen that collects first-run privacy consent and runtime permissions, then fetches
 * company config, OA basic config, OA login config and the current advertisement, saving the
 * configs to SharedPreferences. Company config is fetched first, and its callback starts both OA
 * fetches whether it succeeded or not, while the ad request runs alongside. Each callback sets a
 * flag and calls isCanGotoMain, which proceeds under a static lock only once permissions, both OA
 * configs and an ad answer are all present. With a loaded ad image it shows the image and a
 * countdown; otherwise, or with a push bundle, it calls startToMain, which runs once and opens the
 * main or login screen.
 */
package com.zenvafen.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.BaseActivity;
import com.zenvafen.app.activity.login.NewVersionLoginActivity;
import com.zenvafen.app.activity.me.AdvertisingWebActivity;
import com.zenvafen.app.activity.userprivacy.UserPrivacyActivity;
import com.zenvafen.app.activity.userprivacy.UserPrivacyPopupWindow;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.company.CompanyService;
import com.zenvafen.app.network.company.result.AppCompanyConfig;
import com.zenvafen.app.network.oaserver.OaConfigService;
import com.zenvafen.app.network.oaserver.advertising.AdvertisingBackData;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.login.LoginConfigResult;
import com.zenvafen.app.push.PushManager;
import com.zenvafen.app.view.CountDownProgressView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LaunchActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        UserPrivacyPopupWindow.UserPrivacyClickInterface {

    /**
     * Rationale text that EasyPermissions shows when it requests the permissions in perm.
     */
    private static final String PERMISSION_TIP = "为了您有更好的体验，请App允许使用存储权限和电话识别码等权限！";
    /**
     * Static lock shared by all instances, so the completion check from the different network
     * callbacks runs one at a time.
     */
    private final static Object LOCK = new Object();
    @BindView(R.id.launch_layout)
    ConstraintLayout launchLayout;
    @BindView(R.id.skipImg)
    CountDownProgressView countDownProgressView;
    /**
     * All five permissions must be held: hasPermissions and the annotated grant method both treat
     * them as one set.
     */
    private String[] perm =
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    /**
     * Set once all of perm is held; while false, every focus gain re-runs the consent or
     * permission step.
     */
    private boolean hasPermission = false;
    private boolean hasOaConfig = false;
    private boolean hasLoginConfig = false;

    OaConfigService oaConfigService;

    // 0 = ad request pending, 1 = ad loaded, 2 = no ad available
    private int hasAdConfig = 0;

    /**
     * Counts getAllConfig calls, including retries. After the first and second calls a failure
     * offers a retry; after the third (count 3) it offers only closing.
     */
    private int getOaConfigTime = 0;

    private AdvertisingBackData advertisingBackData;

    /**
     * Cleared by the first startToMain or by an ad click, so only one of skip, countdown end or ad
     * tap leaves the screen.
     */
    private boolean startToMainFlag = true;

    /**
     * True when the launching intent carried a push bundle; that path skips the ad and forwards
     * the bundle.
     */
    private boolean hasPushData = false;

    private  SharedPreferences preferences;


    /**
     * Both views route here, but only skipImg acts. showAdvertising later replaces both click
     * listeners, so this method stops being called once an ad has loaded.
     */
    @OnClick({R.id.skipImg, R.id.launch_layout})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.skipImg:
                // Goes through the completion check, so tapping skip does nothing until all four
                // conditions hold.
                isCanGotoMain();
                break;
            default:
                break;
        }
    }

    /**
     * Must match the value on allPermissionGranted so EasyPermissions calls it after the grant.
     */
    private static final int PERMISSION_REQUEST_CODE = 1024;

    /**
     * Built in initFetchData and saved after a successful company config fetch.
     */
    private String dateString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // Created before any request is made; all three OA calls share this service.
        oaConfigService = RetrofitManager.share.oaRetrofit(this).create(OaConfigService.class);
        ButterKnife.bind(this);

        if (getIntent().getBundleExtra("pushBundle") != null) {
            hasPushData = true;
        }
        // The same preferences hold isFirst and are read again on each focus gain.
        preferences=AppSPManager.share(this);

    }

    /**
     * Anchor for the privacy popup, looked up when the popup is shown.
     */
    private LinearLayout launcher_layout;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a gain of focus before the permissions are granted goes on; once granted, the fetches
        // have started, and a dialog's focus coming and going asks for nothing again.
        if (!hasFocus || hasPermission) {
            return;
        }
        // A missing key counts as a first run, so a fresh install always goes to the privacy
        // popup.
        Boolean isFirst = preferences.getBoolean("isFirst", true);
        if (isFirst) {
            // Each focus gain before consent schedules another call after 2000 ms; showUserPrivacy
            // ignores the repeats.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showUserPrivacy();
                }
            }, 2000);
        } else {
            // Returning users skip the popup. If the permissions are already held the fetches
            // start at once; otherwise the system request runs, and EasyPermissions reports the
            // result to the annotated method or to onPermissionsDenied.
            if (EasyPermissions.hasPermissions(this, perm)) {
                hasPermission = true;
                initFetchData();
                getAdvertising();
            } else {
                EasyPermissions.requestPermissions(this, PERMISSION_TIP, PERMISSION_REQUEST_CODE, perm);
            }

        }

    }



    private  UserPrivacyPopupWindow userPrivacyPopupWindow;

    private void showUserPrivacy(){
        launcher_layout=findViewById(R.id.launcher_layout);
        // Only one popup is ever created, even though focus changes may schedule this again; none
        // once the screen is closed.
        if (userPrivacyPopupWindow!=null || isFinishing() || isDestroyed()){
            return;
        }

        userPrivacyPopupWindow=new UserPrivacyPopupWindow(this);
        userPrivacyPopupWindow.setUserPrivacyClickInterface(this);

        // Shown at the bottom centre of the window that launcher_layout belongs to.
        userPrivacyPopupWindow.showAtLocation(launcher_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        final Window window = getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();

        // dim the background while the privacy popup is shown
        attributes.alpha = 0.5f;
        window.setAttributes(attributes);

        userPrivacyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The captured attributes object is the same one changed above, so resetting alpha
                // and reapplying it restores full opacity.
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });

    }

    @Override
    public void privacyClick() {
        Intent intent = new Intent(LaunchActivity.this, UserPrivacyActivity.class);
        startActivity(intent);
    }

    @Override
    public void disagreeClick() {
        // Closes without saving isFirst, so the next launch shows the privacy popup again.
        finish();
    }

    @Override
    public void agreeClick() {

        // isFirst is saved before the permission step, so later focus gains, such as the return
        // from the permission dialog, take the non-first-run branch.
        SharedPreferences.Editor add = preferences.edit();
        add.putBoolean("isFirst", false);
        add.apply();


        // Same permission branch as a returning user gets in onWindowFocusChanged.
        if (EasyPermissions.hasPermissions(this, perm)) {
            hasPermission = true;
            initFetchData();
            getAdvertising();
        } else {
            EasyPermissions.requestPermissions(this, PERMISSION_TIP, PERMISSION_REQUEST_CODE, perm);
        }

    }

    private void initFetchData() {
        Calendar ca = GregorianCalendar.getInstance();
        int year = ca.get(Calendar.YEAR);//获取年份
        int month = ca.get(Calendar.MONTH);//获取月份
        int day = ca.get(Calendar.DATE);//获取日
        // Calendar.MONTH is zero-based, and the parts are joined without padding. For example,
        // month index 11 and day 3 append "113" after the year digits.
        dateString = String.valueOf(year) + month + day;
        AppSPManager.share(LaunchActivity.this).getString("setting_update_config_online", "");

        // The company config callback calls fetchOaAppConfig on success or failure.
        fetchAppCompanyConfig();
    }

    private void fetchOaAppConfig() {
        // Both OA requests run concurrently; each sets its own flag, and whichever finishes last
        // lets the completion check pass.
        getAllConfig();
        getLoginConfig();
    }

    private void getAllConfig() {
        // Incremented per call, so a retry from the failure dialog counts too.
        getOaConfigTime++;
        oaConfigService.getAllConfig().enqueue(new Callback<BasicConfigBackData<List<Map<String, Object>>>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<List<Map<String, Object>>>> call,
                    Response<BasicConfigBackData<List<Map<String, Object>>>> response) {
                // A response that RetrofitManager flags is treated like a network failure and goes
                // to the retry dialog.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response)) {
                    fetchOaError();
                } else {
                    List<Map<String, Object>> keyValues = response.body().getData();
                    SharedPreferences.Editor sp = AppSPManager.share(LaunchActivity.this).edit();
                    for (Map<String, Object> keyValue : keyValues) {
                        // Every entry's "key" and "value" must be Strings or null, or the cast
                        // throws. Each pair is copied as-is into the shared preferences.
                        sp.putString((String) keyValue.get("key"), (String) keyValue.get("value"));
                    }
                    sp.apply();
                    Log.i(TAG, "onResponse: 配置信息保存完成");
                    // Set after apply() is queued, so later readers in this process see the saved
                    // values.
                    hasOaConfig = true;
                    isCanGotoMain();
                }

            }

            @Override
            public void onFailure(Call<BasicConfigBackData<List<Map<String, Object>>>> call, Throwable t) {
                fetchOaError();
            }
        });
    }

    private void fetchOaError() {
        // The count reflects getAllConfig calls only; a login-config failure reuses whatever count
        // the basic-config calls reached.
        if (getOaConfigTime < 3) {
            // Dialogs are built on the UI thread through runOnUiThread, whichever thread the
            // callback arrives on.
            runOnUiThread(() -> {
                new QMUIDialog.MessageDialogBuilder(this).setTitle("提示").setMessage("获取系统配置信息失败").addAction("重新获取", (dialog, index) -> {
                    dialog.dismiss();
                    // Retrying refetches both OA configs, even if one of them had already
                    // succeeded.
                    fetchOaAppConfig();
                }).addAction("关闭应用", ((dialog, index) -> {
                    dialog.dismiss();
                    // Ends the whole process, not just this screen.
                    System.exit(0);
                })).setCanceledOnTouchOutside(false).create().show();
            });

        } else {
            runOnUiThread(() -> {
                new QMUIDialog.MessageDialogBuilder(this).setTitle("提示").setMessage("获取系统配置信息失败,请稍后重新进入APP")
                        .addAction("关闭应用", ((dialog, index) -> {
                            System.exit(0);
                        })).setCanceledOnTouchOutside(false).create().show();
            });
        }

    }

    private void isCanGotoMain() {
        synchronized (LOCK) {
            // hasAdConfig != 0 means the ad request has answered, either with an ad (1) or without
            // one (2).
            if (hasOaConfig && hasLoginConfig && hasPermission && hasAdConfig != 0) {

                // Device info is posted on every call that passes this check, before any
                // navigation.
                PushManager.share().postDeviceInfo();

                PushManager.share().postDeviceInfoToOA(this);

                if (hasPushData) {
                    startToMain();
                } else {
                    if (hasAdConfig == 1) {
                        // An ad without an image URL goes straight on, with no countdown.
                        if (advertisingBackData.getImagesUrl() != null) {
                            runOnUiThread(() -> {
                                // The image loads asynchronously into the background, while the
                                // countdown starts at once with the ad's duration.
                                Glide.with(LaunchActivity.this).load(advertisingBackData.getImagesUrl())
                                        .into(new SimpleTarget<Drawable>() {
                                            @Override
                                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                launchLayout.setBackground(resource);
                                            }
                                        });

                                countDownProgressView.setVisibility(View.VISIBLE);
                                countDownProgressView.setTimeMillis(advertisingBackData.getDuration().intValue());
                                countDownProgressView.start();

                            });
                        } else {
                            startToMain();
                        }
                    } else {
                        startToMain();
                    }

                }
            }
        }
    }

    private void startToMain() {
        // Any second call after the first is ignored, whether it comes from a skip tap, the
        // countdown end or a repeated check.
        if (!startToMainFlag) {
            return;// 防止多次点击
        }
        startToMainFlag = false;
        SharedPreferences sharedPreferences = AppSPManager.share(LaunchActivity.this);
        Intent intent;
        // A missing login flag counts as logged out, so the login screen opens.
        if (sharedPreferences.getBoolean("app_login_flag", false)) {
            intent = new Intent(LaunchActivity.this, com.zenvafen.app.activity.MainActivity.class);
            if (hasPushData) {
                // Only the main screen receives the push bundle; the login path drops it.
                intent.putExtra("pushBundle", getIntent().getBundleExtra("pushBundle"));
            }
            startActivity(intent);
            finish();
        } else {
            intent = new Intent(LaunchActivity.this, NewVersionLoginActivity.class);
            startActivity(intent);
            finish();
        }
    }



    /**
     * Every outcome sets hasAdConfig to 1 or 2, so a failing ad service never blocks the launch.
     */
    private void getAdvertising() {
        oaConfigService.getCurrentAd().enqueue(new Callback<BasicConfigBackData<AdvertisingBackData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<AdvertisingBackData>> call,
                    Response<BasicConfigBackData<AdvertisingBackData>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response)) {
                    hasAdConfig = 2;
                    isCanGotoMain();
                } else {
                    advertisingBackData = response.body().getData();
                    hasAdConfig = 1;
                    // Listeners are installed before the completion check makes the countdown
                    // visible.
                    showAdvertising();
                    isCanGotoMain();
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<AdvertisingBackData>> call, Throwable t) {
                hasAdConfig = 2;
                isCanGotoMain();
            }
        });
    }

    private void showAdvertising() {
        countDownProgressView.setProgressType(CountDownProgressView.ProgressType.COUNT);
        // Replaces the ButterKnife listener on launchLayout, so background taps now open the ad
        // instead of reaching onClick.
        launchLayout.setOnClickListener(v -> {
            Log.i(TAG, "onClick: ");
            // The countdown shows once isCanGotoMain has seen the configs saved and shown the ad.
            if (hasAdConfig == 1 && countDownProgressView.getVisibility() == View.VISIBLE) {
                if (advertisingBackData.getUrl() != null) {
                    // The ad opens only while the countdown progress is under 80; later taps are
                    // ignored. Clearing startToMainFlag stops the countdown from also opening the
                    // main screen.
                    if (countDownProgressView.getProgress() < 80) {
                        AdvertisingWebActivity.start(this, advertisingBackData.getUrl());
                        countDownProgressView.stop();
                        startToMainFlag = false;
                        finish();
                    }
                }
            }
        });
        // Replaces the ButterKnife listener on skipImg, so skip now calls startToMain directly
        // instead of going through the completion check.
        countDownProgressView.setOnClickListener((View.OnClickListener) v -> {
            startToMain();
        });
        countDownProgressView.setProgressListener(progress -> {
            if (progress == 100) {
                // Checked here as well as in startToMain, so reaching 100 after an ad tap does
                // nothing.
                if (startToMainFlag) {
                    startToMain();
                }
            }
        });

    }

    private void fetchAppCompanyConfig() {
        Retrofit companyRetrofit = RetrofitManager.share.companyRetrofit();
        CompanyService companyService = companyRetrofit.create(CompanyService.class);
        Call<List<AppCompanyConfig>> call = companyService.listAppCompanyConfig();
        call.enqueue(new Callback<List<AppCompanyConfig>>() {
            @Override
            public void onResponse(Call<List<AppCompanyConfig>> call, Response<List<AppCompanyConfig>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response)) {
                    fetchOaAppConfig();
                } else {
                    List<AppCompanyConfig> appCompanyConfigList = response.body();
                    SharedPreferences.Editor sp = AppSPManager.share(LaunchActivity.this).edit();
                    for (AppCompanyConfig config : appCompanyConfigList) {
                        // Keys get the "company_" prefix, keeping them apart from the OA keys
                        // stored in the same preferences.
                        sp.putString("company_" + config.getName(), config.getValue());
                    }
                    // The date is recorded only on a successful fetch; any failure still continues
                    // to the OA configs.
                    sp.putString("setting_update_config_online", dateString).apply();
                    fetchOaAppConfig();
                }
            }

            @Override
            public void onFailure(Call<List<AppCompanyConfig>> call, Throwable t) {
                Log.e(TAG, "网络请求错误", t);
                fetchOaAppConfig();
            }
        });
    }

    private void getLoginConfig() {
        oaConfigService.getLoginConfig().enqueue(new Callback<BasicConfigBackData<LoginConfigResult>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<LoginConfigResult>> call,
                    Response<BasicConfigBackData<LoginConfigResult>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response)) {
                    fetchOaError();
                } else {
                    LoginConfigResult loginConfigResult = response.body().getData();
                    // The login config is stored as one JSON string in a separately named
                    // preferences file.
                    SharedPreferences.Editor sp = AppSPManager.share(LaunchActivity.this, "com.zenvafen.app.sjzkjgcxy.user_info").edit();
                    sp.putString("app_login_config", new Gson().toJson(loginConfigResult));
                    sp.apply();
                    Log.i(TAG, "onResponse: 登录配置信息保存完成");
                    hasLoginConfig = true;
                    isCanGotoMain();
                }

            }

            @Override
            public void onFailure(Call<BasicConfigBackData<LoginConfigResult>> call, Throwable t) {
                fetchOaError();
            }
        });

    }

    @AfterPermissionGranted(PERMISSION_REQUEST_CODE)
    private void allPermissionGranted() {
        // Setting this stops onWindowFocusChanged from requesting the permissions again on later
        // focus gains.
        hasPermission = true;
        initFetchData();
        getAdvertising();
    }

    /**
     * Left empty because the annotated method handles the all-granted case.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The dialog cannot be dismissed by touching outside it; the only choices are the settings
        // page or exiting.
        new QMUIDialog.MessageDialogBuilder(this).setTitle("提示").setMessage("信任是美好的开始，请授权相关权限，让我们更好的为你服务！")
                .addAction("去授权", (dialog, index) -> {
                    Intent mIntent = new Intent();

                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Opens the app-details settings page for the package named in this string.
                    Uri uri = Uri.fromParts("package", "com.zenvafen.app.sjzkjgcxy", null);
                    mIntent.setData(uri);
                    startActivity(mIntent);
                    // When the user returns from settings, focus comes back while hasPermission is
                    // still false, so onWindowFocusChanged checks the permissions again.
                    dialog.dismiss();
                }).addAction("关闭应用", ((dialog, index) -> {
                    System.exit(0);
                })).setCanceledOnTouchOutside(false).create().show();

    }

    @Override
    protected void onDestroy() {
        if (countDownProgressView != null) {
            // Stops the countdown view when the screen is destroyed, for example after an ad tap
            // finishes it mid-count.
            countDownProgressView.stop();
        }
        super.onDestroy();
    }
}
