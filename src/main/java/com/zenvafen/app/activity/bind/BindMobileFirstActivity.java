/*
 * First step of binding a mobile number: the user enters a number, and the app_config_ifMsgEnable
 * flag stored in AppSPManager decides whether an SMS code is requested or a password is submitted
 * with the number. With the flag on, the password row is hidden. A successful code request opens
 * BindMobileSecondActivity with the number and closes this screen. With the flag off, the number
 * and password are sent together, and a success ends the flow here. Both requests share one
 * loading-dialog field and the same error and failure handling.
 */
package com.zenvafen.app.activity.bind;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.BindService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.bind.UpdateMobileWithPassParam;
import com.zenvafen.app.network.oaserver.bind.sendCodeToUpdateMobileParam;
import com.zenvafen.app.view.ClearEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindMobileFirstActivity extends AbsButterKnifeActivity {
    @BindView(R.id.topBar)
    QMUITopBar mTopBar;
    @BindView(R.id.et_mobile)
    ClearEditText etMobile;
    @BindView(R.id.password_layout)
    LinearLayout passwordLayout;
    @BindView(R.id.et_password)
    ClearEditText etPassword;
    @BindView(R.id.btn_check_mobile)
    Button btnCheckMobile;

    private BindService bindService;

    /**
     * Holds the loading dialog of the latest request so that request's callback can dismiss it on
     * a response or a failure.
     */
    private QMUITipDialog qmuiTipDialog;

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // Created in mOnCreate from the shared Retrofit setup, so it exists before any click can
        // start a request.
        bindService = RetrofitManager.share.oaRetrofitV3(this).create(BindService.class);
        mTopBar.setTitle("绑定手机1/2");
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The flag defaults to false when it is absent, so the password route is the default. The
        // flag is read again on each click rather than cached.
        if (AppSPManager.share(this).getBoolean("app_config_ifMsgEnable", false)) {
            passwordLayout.setVisibility(View.GONE);
        } else {
            passwordLayout.setVisibility(View.VISIBLE);
        }

        btnCheckMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is checked on the raw text, while the length rule below uses the
                // trimmed text. For example, "12345" reaches the second toast because its trimmed
                // length is 5, not 11.
                if (TextUtils.isEmpty(etMobile.getText().toString())) {
                    AppApplication.getInstance().showToast("请输入手机号");
                } else if (etMobile.getText().toString().trim().length() != 11) {
                    AppApplication.getInstance().showToast("请输入正确的手机号");
                } else {
                    // Reading the same flag again keeps the submit path matched to the visibility
                    // chosen in mOnCreate, as long as the stored value has not changed since then.
                    if (AppSPManager.share(BindMobileFirstActivity.this).getBoolean("app_config_ifMsgEnable", false)) {
                        sendCodeToUpdateMobile();
                    } else {
                        // A password is required only on this route; the code route ignores the
                        // hidden field.
                        if (TextUtils.isEmpty(etPassword.getText().toString())) {
                            AppApplication.getInstance().showToast("请输入密码");
                        } else {
                            updateMobileWithPass();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int contentId() {
        return R.layout.activity_bind_mobile_first;
    }

    /**
     * Requests an SMS code for the entered number; on success, the flow continues in
     * BindMobileSecondActivity.
     */
    private void sendCodeToUpdateMobile() {//请求发送验证码
        qmuiTipDialog = new QMUITipDialog.Builder(this).setTipWord("正在发送验证码...").setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create(false);
        qmuiTipDialog.show();
        bindService.sendCodeToUpdateMobile(new sendCodeToUpdateMobileParam(etMobile.getText().toString()))
                .enqueue(new Callback<BasicConfigBackData<String>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                        // The dialog is dismissed first, so it closes on every outcome of the
                        // response.
                        qmuiTipDialog.dismiss();
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            // An HTTP 500 gets a fixed message saying verification was tried too
                            // often. Other failures show the text that RetrofitManager.errorTipMsg
                            // extracts from the response.
                            if (response.code() == 500) {
                                AppApplication.getInstance().showToast("验证过于频繁，请稍后再试！");
                            } else {
                                String errorMsg = RetrofitManager.errorTipMsg(response);
                                AppApplication.getInstance().showToast(errorMsg);
                            }
                        } else {
                            AppApplication.getInstance().showToast(response.body().getMessage());
                            // The number is passed on so step two can resend a code and submit it
                            // without the user typing it again. Finishing here means Back from
                            // step two does not return to this screen.
                            BindMobileSecondActivity.start(BindMobileFirstActivity.this, etMobile.getText().toString());
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                        qmuiTipDialog.dismiss();
                        // Transport or conversion failures are handed to RetrofitManager together
                        // with this activity, then logged.
                        RetrofitManager.intentToLoginActivity(BindMobileFirstActivity.this, t);
                        Log.e(TAG, "onFailure: ", t);
                    }
                });
    }

    /**
     * Password route: sends the password and the number in one request. A success closes this
     * screen directly because no code step follows.
     */
    private void updateMobileWithPass() {
        qmuiTipDialog = new QMUITipDialog.Builder(this).setTipWord("正在绑定...").setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create(false);
        qmuiTipDialog.show();
        bindService.updateMobileWithPass(new UpdateMobileWithPassParam(etPassword.getText().toString(), etMobile.getText().toString()))
                .enqueue(new Callback<BasicConfigBackData<String>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                        qmuiTipDialog.dismiss();
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            String errorMsg = RetrofitManager.errorTipMsg(response);
                            AppApplication.getInstance().showToast(errorMsg);
                        } else {
                            AppApplication.getInstance().showToast(response.body().getMessage());
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                        qmuiTipDialog.dismiss();
                        RetrofitManager.intentToLoginActivity(BindMobileFirstActivity.this, t);
                        Log.e(TAG, "onFailure: ", t);
                    }
                });
    }
}
