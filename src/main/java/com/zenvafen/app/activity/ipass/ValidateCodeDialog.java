/*
 * Pop-up sheet that checks an SMS code before turning on the payment feature or registering this
 * device, then starts a scan or the pay-code screen. Tapping "get code" asks the server to send a
 * code and, on success, starts a 60-second countdown that disables the link. Tapping the open
 * button sends the entered code; on success the chain is setEnable then setDevice when isOpen is
 * true, or setDevice alone otherwise. A single loading dialog is shown when the check starts and
 * stays up through the chain until a reply or failure dismisses it. The device id used by both
 * server calls is cached in shared preferences after the first lookup.
 */
package com.zenvafen.app.activity.ipass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hh.zxing.HCapturePermissionActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.IPassService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.ipass.IPassIsValidateCodeParam;
import com.zenvafen.app.network.oaserver.ipass.IpassSetEnableParam;
import com.zenvafen.app.network.oaserver.ipass.SetEnableResult;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.utils.DeviceIdUtils;
import com.zenvafen.app.view.ClearEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ValidateCodeDialog extends Dialog implements View.OnClickListener {
    private Activity context;
    private TextView tvMobile;
    private TextView tvGetCode;
    private ClearEditText etCode;
    private Button btnOpen;
    /**
     * Boxed Boolean that isValidateCode unboxes to choose between enabling the feature and only
     * registering the device.
     */
    private Boolean isOpen;
    /**
     * After the device is set, 0 starts the code scanner and any other value opens the pay-code
     * activity.
     */
    private int ipassType;
    private QMUITipDialog qmuiTipDialog;
    /**
     * Request code passed with the scanner launch, so the host activity can match the result it
     * receives.
     */
    private final int REQUEST_CODE_SCAN = 1020;
    /**
     * Counts 60 seconds in one-second ticks; the get-code link stays disabled while it runs and is
     * re-enabled in onFinish.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setText(formatTime(millisUntilFinished) + "s");
        }

        @Override
        public void onFinish() {
            tvGetCode.setClickable(true);
            tvGetCode.setEnabled(true);
            tvGetCode.setText("重发验证码");
        }
    };

    /**
     * Needs an Activity, not just a Context, because startToScanCode calls startActivityForResult
     * on it.
     */
    public ValidateCodeDialog(Activity context, Boolean isOpen, int ipassType) {
        super(context, R.style.NoBGDialog);
        this.context = context;
        this.isOpen = isOpen;
        this.ipassType = ipassType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ipass_validatecode);
        setCancelable(true);
        // Tapping outside or pressing back closes the sheet even while a request is running.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setWindowAnimations(R.style.AnimationPop);
        WindowManager.LayoutParams lp = window.getAttributes();

        // Full width and only as tall as the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initView();
    }

    private void initView() {
        // Created once here and reused by isValidateCode, so initView must run before the open
        // button can work.
        qmuiTipDialog = new QMUITipDialog.Builder(context).setTipWord("正在验证...").setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create(false);
        tvMobile = findViewById(R.id.tv_mobile);
        SharedPreferences sharedPreferences = AppSPManager.share(context, "com.zenvafen.app.sjzkjgcxy.user_info");
        // With no stored principal Gson returns null, and the mobile shows as "?".
        Principal principal = new Gson().fromJson(sharedPreferences.getString("app_principal", ""), Principal.class);
        String mobile;
        if (principal != null && !TextUtils.isEmpty(principal.getMobile())) {
            // Shows the first three and last four digits: "12345678901" becomes "123****8901".
            mobile = principal.getMobile().substring(0, 3) + "****" + principal.getMobile().substring((principal.getMobile().length() - 4), principal.getMobile().length());
        } else {
            mobile = "?";
        }
        tvMobile.setText("用户手机号：" + mobile);
        tvGetCode = findViewById(R.id.tv_getcode);
        tvGetCode.setOnClickListener(this);
        etCode = findViewById(R.id.et_code);
        btnOpen = findViewById(R.id.btn_open);
        btnOpen.setOnClickListener(this);
    }

    /**
     * Whole seconds modulo 60: 45300 ms gives "45".
     */
    public String formatTime(long ms) {
        return String.valueOf(ms / 1000 % 60);
    }

    /**
     * CountDownTimer.cancel stops the ticks without calling onFinish, so the link stays disabled
     * if this is called mid-count.
     */
    public void timerCancel() {
        timer.cancel();
    }

    public void timerStart() {
        // Disabled before the count starts, so a second tap cannot request another code during the
        // countdown.
        tvGetCode.setClickable(false);
        tvGetCode.setEnabled(false);
        timer.start();
    }

    private void sendValidateCode() {
        RetrofitManager.share.oaRetrofitV3(context).create(IPassService.class).sendValidateCode()
                .enqueue(new Callback<BasicConfigBackData<String>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                        // On an error reply only a toast appears, and the timer is not started, so
                        // the link stays usable for another try.
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            String errMsg = RetrofitManager.errorTipMsg(response);
                            AppApplication.getInstance().showToast(errMsg);
                            return;
                        }
                        AppApplication.getInstance().showToast(response.body().getMessage());
                        // The countdown starts only after the server accepts the send request.
                        timerStart();
                    }

                    @Override
                    public void onFailure(Call<BasicConfigBackData<String>> call, Throwable e) {
                        RetrofitManager.intentToLoginActivity(context, e);
                    }
                });
    }


    private void isValidateCode() {
        qmuiTipDialog.show();
        // The code is trimmed here, matching the trim used by the empty check in onClick.
        RetrofitManager.share.oaRetrofitV3(context).create(IPassService.class).isValidateCode(new IPassIsValidateCodeParam(etCode.getText().toString().trim()))
                .enqueue(new Callback<BasicConfigBackData<String>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            String errMsg = RetrofitManager.errorTipMsg(response);
                            AppApplication.getInstance().showToast(errMsg);
                            // On an error reply the loader is closed here, because no follow-up
                            // call will close it.
                            qmuiTipDialog.dismiss();
                            return;
                        }
                        AppApplication.getInstance().showToast(response.body().getMessage());
                        // On success the loader stays up; setEnable or setDevice will dismiss it.
                        if (isOpen) {//若是开通，并且验证码验证通过
                            setEnable();
                        } else {//若不是开通
                            setDevice();
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicConfigBackData<String>> call, Throwable e) {
                        qmuiTipDialog.dismiss();
                        AppApplication.getInstance().showToast("验证失败，请重试");
                        RetrofitManager.intentToLoginActivity(context, e);
                    }
                });
    }

    //设置设备
    private void setDevice() {
        // Registers the cached or newly read device id for this account.
        RetrofitManager.share.oaRetrofitV3(context).create(IPassService.class).setDevice(new IpassSetEnableParam(getDeviceId()))
                .enqueue(new Callback<BasicConfigBackData<String>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                        // Closed first on any reply, so both outcomes below run with the loader
                        // gone.
                        qmuiTipDialog.dismiss();
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            String errMsg = RetrofitManager.errorTipMsg(response);
                            AppApplication.getInstance().showToast(errMsg);
                            return;
                        }
                        // The code sheet is dismissed before moving on, so it is not left over the
                        // next screen.
                        dismiss();
                        if (ipassType == 0) {
                            startToScanCode();
                        } else {
                            Intent intent = new Intent(context, IPassPayCodeActivity.class);
                            context.startActivity(intent);
                        }
                    }

                    // On failure the loading dialog is closed and a message is shown, followed
                    // by the redirect to login where it applies.
                    @Override
                    public void onFailure(Call<BasicConfigBackData<String>> call, Throwable e) {
                        qmuiTipDialog.dismiss();
                        AppApplication.getInstance().showToast("设备设置失败，请重试");
                        RetrofitManager.intentToLoginActivity(context, e);
                    }
                });
    }

    //开启扫一扫
    private void startToScanCode() {
        Intent intent = new Intent(context, HCapturePermissionActivity.class);
        // Started from the host Activity, which hands the result on to its fragments. The dialog
        // is already dismissed by this point.
        context.startActivityForResult(intent, REQUEST_CODE_SCAN);
    }


    //若是开通，并且验证码验证通过
    private void setEnable() {
        // Uses the same device id as setDevice, so both calls refer to one device.
        RetrofitManager.share.oaRetrofitV3(context).create(IPassService.class).setEnable(new IpassSetEnableParam(getDeviceId()))
                .enqueue(new Callback<BasicConfigBackData<SetEnableResult>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<SetEnableResult>> call, Response<BasicConfigBackData<SetEnableResult>> response) {
                        // Only errors close the loader here; a good reply leaves it up for
                        // setDevice.
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            qmuiTipDialog.dismiss();
                            String errMsg = RetrofitManager.errorTipMsg(response);
                            AppApplication.getInstance().showToast(errMsg);
                            return;
                        }
                        setDevice();//设置完开通功能后，还要调用setDevice方法
                    }

                    @Override
                    public void onFailure(Call<BasicConfigBackData<SetEnableResult>> call, Throwable e) {
                        qmuiTipDialog.dismiss();
                        AppApplication.getInstance().showToast("开通失败，请重试");
                        RetrofitManager.intentToLoginActivity(context, e);
                    }
                });
    }

    /**
     * Reads the id from the default preferences; if it is missing, DeviceIdUtils supplies one and
     * it is stored, so later calls reuse it.
     */
    public String getDeviceId() {
        String result;
        SharedPreferences sharedPreferences = AppSPManager.share(context);
        result = sharedPreferences.getString("device_id", null);
        if (TextUtils.isEmpty(result)) {
            result = DeviceIdUtils.getDeviceId(context);
            // 存储deviceId
            sharedPreferences.edit().putString("device_id", result).apply();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //验证动态验证码，调用接口
            case R.id.btn_open:
                // An empty or blank code only shows a toast and sends no request.
                if (!TextUtils.isEmpty(etCode.getText().toString().trim())) {
                    isValidateCode();
                } else {
                    AppApplication.getInstance().showToast("请输入短信验证码");
                }
                break;
            case R.id.tv_getcode://调用短信发送方法，并启动倒计时
                sendValidateCode();
                break;
        }
    }
}
