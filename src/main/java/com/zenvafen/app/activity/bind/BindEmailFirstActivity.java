/*
 * Drives a single-screen email binding: the send button checks the address and requests a code,
 * and the bind button submits the kept address with the typed code. Both calls share one request
 * method that shows a loading dialog, reports the server message and then either starts a
 * 60-second resend countdown or closes the screen. The address is held in a field between the two
 * steps, and the countdown is cancelled when the screen is destroyed.
 */
package com.zenvafen.app.activity.bind;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.BindService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.bind.SendCodeToUpdateEmailParam;
import com.zenvafen.app.network.oaserver.bind.UpdateEmailWithCodeParam;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds an email in one screen: sends a code to the entered address, then binds it with that code.
 */
public class BindEmailFirstActivity extends AbsButterKnifeActivity {
    private EditText etEmail;
    private EditText etCode;
    private TextView tvSendCode;
    private BindService bindService;
    private QMUITipDialog qmuiTipDialog;
    /**
     * Set as soon as a code is requested, whatever the reply; null means no code has been
     * requested yet, which blocks the bind step.
     */
    private String email;

    @Override
    protected int contentId() {
        return R.layout.activity_bind_email_first;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        bindService = RetrofitManager.share.oaRetrofitV3(this).create(BindService.class);
        QMUITopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle("绑定邮箱");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        etEmail = findViewById(R.id.et_email);
        etCode = findViewById(R.id.et_code);
        tvSendCode = findViewById(R.id.tv_send_code);
        // Rejects an empty field first, then an address that fails the platform email pattern,
        // before any request is made.
        tvSendCode.setOnClickListener(v -> {
            String text = etEmail.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                AppApplication.getInstance().showToast("请输入邮箱");
            } else if (!Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
                AppApplication.getInstance().showToast("请输入正确的邮箱");
            } else {
                sendCode(text);
            }
        });
        findViewById(R.id.btn_bind_email).setOnClickListener(v -> {
            if (email == null) {
                AppApplication.getInstance().showToast("请先获取验证码");
            } else if (TextUtils.isEmpty(etCode.getText().toString())) {
                AppApplication.getInstance().showToast("请输入验证码");
            } else {
                // Binds the kept address, not the field's current text, so the code matches the
                // address it was sent to.
                request("正在绑定...", bindService.updateEmailWithCode(new UpdateEmailWithCodeParam(email, etCode.getText().toString())), false);
            }
        });
    }

    private void sendCode(String text) {
        email = text;
        request("正在发送验证码...", bindService.sendCodeToUpdateEmail(new SendCodeToUpdateEmailParam(text)), true);
    }

    /**
     * sendCode picks the outcome: a successful send starts the countdown, a successful bind
     * finishes the screen.
     */
    private void request(String tip, Call<BasicConfigBackData<String>> call, final boolean sendCode) {
        qmuiTipDialog = new QMUITipDialog.Builder(this).setTipWord(tip).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create(false);
        qmuiTipDialog.show();
        call.enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    // On the send call an HTTP 500 is shown as a too-frequent message; every other
                    // failure uses the shared error text.
                    AppApplication.getInstance().showToast(sendCode && response.code() == 500
                            ? "验证过于频繁，请稍后再试！" : RetrofitManager.errorTipMsg(response));
                    return;
                }
                // The server's own message is shown on success for both calls.
                AppApplication.getInstance().showToast(response.body().getMessage());
                if (sendCode) {
                    // The button stays disabled until the timer's onFinish re-enables it.
                    tvSendCode.setEnabled(false);
                    timer.start();
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                qmuiTipDialog.dismiss();
                // Network failures close the dialog and go to the shared handler; no toast is
                // shown here.
                RetrofitManager.intentToLoginActivity(BindEmailFirstActivity.this, t);
                Log.e(TAG, "onFailure: ", t);
            }
        });
    }

    /**
     * Runs for 60 s, ticking each second, and is shared by every send, so a new start restarts the
     * same countdown.
     */
    private final CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            // Integer division truncates, so 59,998 ms left shows as 59s.
            tvSendCode.setText(l / 1000 + "s");
        }

        @Override
        public void onFinish() {
            tvSendCode.setEnabled(true);
            tvSendCode.setText("重发验证码");
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelled so that no tick or finish touches the button after the screen is gone.
        timer.cancel();
        super.onDestroy();
    }
}
