/*
 * Drives the pay code with one Handler and two repeating tasks. showCode clears pending tasks,
 * fetches a new code and draws it, then schedules a refresh after REFRESH_MS and a first status
 * check after CHECK_MS. Each check reschedules itself until the code is reported used. Two guards
 * drop stale answers: codeRequest numbers each fetch, and each check compares the code it asked
 * about with the current one. pause bumps the counter, clears code and removes all tasks, so
 * nothing runs while the screen is hidden.
 */
package com.zenvafen.app.activity.ipass;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.IPassService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.ipass.IPassCheckCodeStatusParam;
import com.zenvafen.app.utils.ZXingUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Card pay code: shows the code from showCode as a QR code, renews it every minute (or on tap) and
 * polls its status; a used code (non-empty status data) opens the success screen.
 */
public class IPassPayCodeActivity extends AbsButterKnifeActivity {
    /**
     * 60 s between new codes and 3 s between status checks, so about 20 checks per code.
     */
    private static final long REFRESH_MS = 60000, CHECK_MS = 3000;

    private ImageView ivPayCode;
    private TextView tvPayCode;
    private IPassService iPassService;
    private String code;
    /**
     * Raised by every fetch and by pause; a reply whose number is no longer the latest is ignored.
     */
    private int codeRequest;
    private final Handler handler = new Handler();
    private final Runnable refresh = this::showCode;
    private final Runnable check = this::checkCodeStatus;

    @Override
    protected int contentId() {
        return R.layout.activity_ipass_pay_code;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        iPassService = RetrofitManager.share.oaRetrofitV3(this).create(IPassService.class);
        QMUITopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle("付款码");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        ivPayCode = findViewById(R.id.iv_pay_code);
        tvPayCode = findViewById(R.id.tv_pay_code);
        findViewById(R.id.tv_refresh).setOnClickListener(v -> showCode());
    }

    @Override
    protected void resume() {
        // Each return to the screen fetches a fresh code instead of reusing the old one.
        showCode();
    }

    @Override
    protected void pause() {
        // Clearing code makes any status reply still in flight fail its comparison and stop.
        code = null;
        codeRequest++;
        handler.removeCallbacksAndMessages(null);
    }

    private void showCode() {
        handler.removeCallbacksAndMessages(null);
        final int request = ++codeRequest;
        iPassService.showCode().enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                // Drops a reply from an earlier fetch, or from one sent before a pause.
                if (request != codeRequest) return;
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context) || TextUtils.isEmpty(response.body().getData())) {
                    AppApplication.getInstance().showToast("获取付款码失败，请点击刷新");
                    // No timer is set on this path, so only a tap on refresh or the next resume
                    // tries again.
                    return;
                }
                code = response.body().getData();
                ivPayCode.setImageBitmap(ZXingUtils.createQRImage(code, 600, 600));
                tvPayCode.setText(code);
                handler.postDelayed(refresh, REFRESH_MS);
                handler.postDelayed(check, CHECK_MS);
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(IPassPayCodeActivity.this, t);
                Log.e(TAG, "onFailure: ", t);
            }
        });
    }

    private void checkCodeStatus() {
        // Kept so the reply can tell whether the code has changed since; code is set at this
        // point, since checks are only posted after a code arrives and pause removes them.
        final String checked = code;
        iPassService.checkCodeStatus(new IPassCheckCodeStatusParam(checked)).enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                // After a refresh or a pause, the reply belongs to an old code and is dropped
                // without rescheduling.
                if (!checked.equals(code)) return;
                if (!RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context) && !TextUtils.isEmpty(response.body().getData())) {
                    startActivity(new Intent(IPassPayCodeActivity.this, IPassPaySuccessActivity.class));
                    finish();
                } else {
                    handler.postDelayed(check, CHECK_MS);
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                // Network errors keep the polling going while the code is still current.
                if (checked.equals(code)) handler.postDelayed(check, CHECK_MS);
            }
        });
    }
}
