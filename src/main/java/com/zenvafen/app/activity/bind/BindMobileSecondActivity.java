/*
 * Second step of binding a mobile number: it receives the number from the first step, lets the
 * user type the SMS code, and submits the number and code together, finishing on success. A
 * 60-second CountDownTimer shown in the resend label starts as soon as the screen opens, because
 * step one opens this screen only after a code was sent. The timer restarts after each successful
 * resend. While it counts, the label is disabled and shows the remaining seconds. When it ends,
 * the label becomes clickable again as a resend link.
 */
package com.zenvafen.app.activity.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.BindService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.bind.UpdateMobileWithCodeParam;
import com.zenvafen.app.network.oaserver.bind.sendCodeToUpdateMobileParam;
import com.zenvafen.app.view.ClearEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindMobileSecondActivity extends AbsButterKnifeActivity {
    @BindView(R.id.topBar)
    QMUITopBar mTopBar;
    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.btn_bind_mobile)
    Button btnBindMobile;

    private BindService bindService;
    /**
     * The number chosen in step one, used by both the resend request and the bind request.
     */
    private String mobile;

    private QMUITipDialog qmuiTipDialog;

    /**
     * The number travels inside a nested Bundle stored under BUNDLE_NAME, with the number under
     * BUNDLE_KEY_MOBILE. start and mOnCreate must use the same pair of keys.
     */
    protected static final String BUNDLE_NAME = "param";
    protected static final String BUNDLE_KEY_MOBILE = "mobile";

    /**
     * Entry point used by the first step; building the Intent here keeps the layout of the extras
     * in one place.
     */
    public static void start(Context context, String mobile) {
        Bundle bundle=new Bundle();
        bundle.putString(BUNDLE_KEY_MOBILE, mobile);
        Intent intent=new Intent(context, BindMobileSecondActivity.class);
        intent.putExtra(BUNDLE_NAME, bundle);
        context.startActivity(intent);
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // The activity must be launched through start. Without the nested bundle, getBundleExtra
        // returns null and this lookup throws. A bundle that lacks the number key leaves mobile
        // null.
        mobile=getIntent().getBundleExtra(BUNDLE_NAME).getString(BUNDLE_KEY_MOBILE, null);
        bindService = RetrofitManager.share.oaRetrofitV3(this).create(BindService.class);
        mTopBar.setTitle("绑定手机2/2");
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCodeToUpdateMobile();
            }
        });

        btnBindMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the format of the code is not checked.
                if (!TextUtils.isEmpty(etCode.getText().toString())) {
                    updateMobileWithCode();
                } else {
                    AppApplication.getInstance().showToast("请输入验证码");
                }
            }
        });

        // The lock starts immediately, since the first step already sent a code.
        timerStart();
    }

    @Override
    protected int contentId() {
        return R.layout.activity_bind_mobile_second;
    }

    /**
     * Resends a code to the stored number. Only a successful response restarts the countdown, so
     * after a failed resend the label stays clickable.
     */
    private void sendCodeToUpdateMobile() {
        qmuiTipDialog = new QMUITipDialog.Builder(this).setTipWord("正在发送验证码...").setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create(false);
        qmuiTipDialog.show();
        bindService.sendCodeToUpdateMobile(new sendCodeToUpdateMobileParam(mobile))
                .enqueue(new Callback<BasicConfigBackData<String>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                        qmuiTipDialog.dismiss();
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            String errorMsg = RetrofitManager.errorTipMsg(response);
                            AppApplication.getInstance().showToast(errorMsg);
                        } else {
                            AppApplication.getInstance().showToast(response.body().getMessage());
                            timerStart();
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                        qmuiTipDialog.dismiss();
                        RetrofitManager.intentToLoginActivity(BindMobileSecondActivity.this, t);
                        Log.e(TAG, "onFailure: ", t);
                    }
                });
    }

    /**
     * Submits the number with the typed code. On success it shows the server message and closes
     * this screen, which ends the flow because step one has already finished.
     */
    private void updateMobileWithCode() {
        qmuiTipDialog = new QMUITipDialog.Builder(this).setTipWord("正在绑定...").setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create(false);
        qmuiTipDialog.show();
        bindService.updateMobileWithCode(new UpdateMobileWithCodeParam(mobile, etCode.getText().toString()))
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
                        RetrofitManager.intentToLoginActivity(BindMobileSecondActivity.this, t);
                        Log.e(TAG, "onFailure: ", t);
                    }
                });
    }

    /**
     * Counts 60 seconds in one-second ticks. The timer is a field so that timerStart and
     * timerCancel act on the same instance.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            // Each tick replaces the label with the remaining whole seconds; for example, 45300 ms
            // left shows "45s".
            tvSendCode.setText(formatTime(l)+"s");
        }

        @Override
        public void onFinish() {
            // The label is re-enabled only here, which undoes the lock set in timerStart.
            tvSendCode.setClickable(true);
            tvSendCode.setEnabled(true);
            tvSendCode.setText("重发验证码");
        }
    };

    /**
     * Returns whole seconds modulo 60, so the result stays in 0..59. For 45300 ms: 45300 / 1000 =
     * 45, then 45 % 60 = 45. Integer division drops the fraction instead of rounding it.
     */
    public String formatTime(long millisecond) {
        String second = (millisecond / 1000) % 60 + "";
        return second;
    }

    /**
     * Stops the countdown. CountDownTimer.cancel does not call onFinish, so the label stays
     * disabled.
     */
    public void timerCancel(){
        timer.cancel();
    }
    /**
     * The label is disabled before the timer starts, so it cannot trigger another send while the
     * count runs.
     */
    public void timerStart(){
        tvSendCode.setClickable(false);
        tvSendCode.setEnabled(false);
        timer.start();
    }
}
