/*
 * Manages this device's face login: enrolling a face, trying recognition, and turning face login
 * on or off on the server. isFace starts from the launching intent and becomes true when an
 * enrolment success event arrives over EventBus. That flag gates both the try button and switching
 * login on. The switch is first forced off, then set to the server's stored value; each user
 * toggle saves the new value and rolls back if saving fails. setChecked detaches the listener
 * while it sets the state, so programmatic changes never trigger a save.
 */
package com.zenvafen.app.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.data.eventbus.ExperienceAfrEvent;
import com.zenvafen.app.data.eventbus.InputAfrSuccessEvent;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MineSettingService;
import com.zenvafen.app.network.oaserver.minesetting.AfrSettingResult;
import com.zenvafen.app.network.oaserver.minesetting.SaveAfrParam;
import com.zenvafen.app.network.oaserver.minesetting.SaveAfrSettingResult;
import com.zenvafen.app.network.oaserver.minesetting.SignParam;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.push.PushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Face settings: enrol a face, try face recognition, and switch face login on or off for this device.
 */
public class AfrActivity extends AbsButterKnifeActivity {
    /**
     * Intent extra key that carries whether a face is already enrolled.
     */
    private static final String IS_FACE = "isFace";
    private static final String[] PERMS = {"android.permission.CAMERA"};

    /**
     * Whether a face is enrolled: taken from the intent, set to true by onInputAfr and never set
     * back to false here.
     */
    private boolean isFace;
    private TextView tvAfrStatus;
    private Switch switchAfr;
    private MineSettingService service;
    /**
     * Null when no user is stored; the requests are then sent with a null user id.
     */
    private String userId;

    public static void startAfrActivity(Context context, boolean isFace) {
        context.startActivity(new Intent(context, AfrActivity.class).putExtra(IS_FACE, isFace));
    }

    @Override
    protected int contentId() {
        return R.layout.activity_afr;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // Registered before anything else so an enrolment event is not missed; it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        isFace = getIntent().getBooleanExtra(IS_FACE, false);
        service = RetrofitManager.share.oaRetrofitV3(this).create(MineSettingService.class);
        String userJson = AppSPManager.share(this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        userId = TextUtils.isEmpty(userJson) ? null : new Gson().fromJson(userJson, Principal.class).getUserId();
        QMUITopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle("人脸识别");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        tvAfrStatus = findViewById(R.id.tv_afr_status);
        switchAfr = findViewById(R.id.switch_afr);
        showStatus();
        findViewById(R.id.input_afr_layout).setOnClickListener(v -> startFace(InputAfrActivity.class));
        findViewById(R.id.experience_afr_layout).setOnClickListener(v -> {
            if (isFace) {
                startFace(ExperienceAfrActivity.class);
            } else {
                AppApplication.getInstance().showToast("请先录入人脸");
            }
        });
        selectAfrSetting();
    }

    /**
     * As a field initializer this exists before mOnCreate calls setChecked. Turning on without an
     * enrolled face is refused and reverted without any request; turning off always goes to the
     * server.
     */
    private final CompoundButton.OnCheckedChangeListener onSwitch = (button, isChecked) -> {
        if (isChecked && !isFace) {
            AppApplication.getInstance().showToast("请先录入人脸");
            setChecked(false);
        } else {
            saveAfrSetting(isChecked);
        }
    };

    private void showStatus() {
        tvAfrStatus.setText(isFace ? "已录入" : "未录入");
    }

    /**
     * Removing the listener first stops a programmatic change from calling saveAfrSetting. Without
     * this, the rollback in saveAfrSetting would send the reverse save and could loop.
     */
    private void setChecked(boolean checked) {
        switchAfr.setOnCheckedChangeListener(null);
        switchAfr.setChecked(checked);
        switchAfr.setOnCheckedChangeListener(onSwitch);
    }

    /**
     * The face SDK is initialized right before each launch, and only once the camera permission is
     * granted. Without the permission, only the request is shown and nothing starts, so the user
     * must tap again after granting it.
     */
    private void startFace(Class<?> cls) {
        if (EasyPermissions.hasPermissions(this, PERMS)) {
            FaceSDKManager.getInstance().initialize(this, Settings.getInstance().licenseId(), Settings.getInstance().licenseFileName());
            startActivity(new Intent(this, cls));
        } else {
            EasyPermissions.requestPermissions(this, "为了您有更好的体验，请App允许使用相机等权限！", 0, PERMS);
        }
    }

    private void selectAfrSetting() {
        // The switch shows off, with its listener attached, until the server answers; after a
        // failed response or a network error it stays off.
        setChecked(false);
        service.selectAfrSetting(new SignParam(userId, PushManager.share().getDeviceId())).enqueue(new Callback<AfrSettingResult>() {
            @Override
            public void onResponse(Call<AfrSettingResult> call, Response<AfrSettingResult> response) {
                if (!RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    // Goes through setChecked so that showing the stored value does not save it
                    // back.
                    setChecked(response.body().isOpen());
                }
            }

            @Override
            public void onFailure(Call<AfrSettingResult> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(AfrActivity.this, t);
                Log.e(TAG, "onFailure: ", t);
            }
        });
    }

    /**
     * open is the state the user just picked; the switch reverts to the opposite on any failure,
     * so it keeps matching the stored setting.
     */
    private void saveAfrSetting(final boolean open) {
        service.saveAfrSetting(new SaveAfrParam(userId, PushManager.share().getDeviceId(), open)).enqueue(new Callback<SaveAfrSettingResult>() {
            @Override
            public void onResponse(Call<SaveAfrSettingResult> call, Response<SaveAfrSettingResult> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    // Shows the server's error text before reverting the switch.
                    AppApplication.getInstance().showToast(RetrofitManager.errorTipMsg(response));
                    setChecked(!open);
                } else {
                    AppApplication.getInstance().showToast(open ? "已开启人脸识别登录" : "已关闭人脸识别登录");
                }
            }

            @Override
            public void onFailure(Call<SaveAfrSettingResult> call, Throwable t) {
                setChecked(!open);
                RetrofitManager.intentToLoginActivity(AfrActivity.this, t);
                Log.e(TAG, "onFailure: ", t);
            }
        });
    }

    /**
     * Runs on the main thread because it updates views; a failed enrolment event changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputAfr(InputAfrSuccessEvent event) {
        if (event.isSuccess()) {
            isFace = true;
            showStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExperienceAfr(ExperienceAfrEvent event) {
        // Shows the recognition attempt's message in a dialog with a single confirm button.
        new QMUIDialog.MessageDialogBuilder(this)
                .setMessage(event.getMessage())
                .addAction("确定", (dialog, index) -> dialog.dismiss())
                .create()
                .show();
    }

    @Override
    protected void onDestroy() {
        // Matches the register in mOnCreate, so the bus stops posting to the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
