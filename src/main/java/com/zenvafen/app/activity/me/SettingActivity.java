/*
 * Opens sub-screens from a list of setting rows and handles logout. mOnCreate reads the stored
 * user from shared preferences and the isFace extra, then builds the logout progress dialog. The
 * click handler routes each row id to its activity and passes isFace on to AfrActivity. Confirming
 * logout sends a request with the user id and the push device id. Only a response that
 * RetrofitManager accepts leads to loginOut, which clears web data and stored tokens and starts
 * the login screen in a fresh task.
 */
package com.zenvafen.app.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.ClearCacheActivity;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.login.NewVersionLoginActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.LoginOutService;
import com.zenvafen.app.network.oaserver.minesetting.SignParam;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.push.PushManager;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import wendu.dsbridge.DWebView;

public class SettingActivity extends AbsButterKnifeActivity {

    /**
     * Extra key written by startSettingActivity and read in mOnCreate.
     */
    protected static final String HASFACE = "isFace";

    @BindView(R.id.topBar)
    QMUITopBar topBar;

    private boolean isFace = false;
    /**
     * Starts as an empty Principal, so the logout request can still be built when no user JSON is
     * stored.
     */
    private Principal userInfo = new Principal();
    private QMUITipDialog loginOutDialog;

    public static void startSettingActivity(Context context) {
        startSettingActivity(context, false);
    }

    /**
     * isFace is only forwarded to AfrActivity when the face row is tapped.
     */
    public static void startSettingActivity(Context context, boolean isFace) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra(HASFACE, isFace);
        context.startActivity(intent);
    }

    @OnClick({R.id.account_bind_safe, R.id.afr_layout, R.id.dpi_layout, R.id.clear_cache_layout, R.id.location_layout, R.id.log_out})
    void onclik(View v) {
        switch (v.getId()) {
            case R.id.account_bind_safe:
                startActivity(new Intent(this, AccountBindAndSafeActivity.class));
                break;
            case R.id.dpi_layout:
                startActivity(new Intent(this, DipActivity.class));
                break;
            case R.id.afr_layout:
                AfrActivity.startAfrActivity(this, isFace);
                break;
            case R.id.clear_cache_layout:
                startActivity(new Intent(this, ClearCacheActivity.class));
                break;
            case R.id.location_layout:
                startActivity(new Intent(this, LocationTestActivity.class));
                break;
            case R.id.log_out:
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage("是否退出登录")
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction("确定", (dialog, index) -> {
                            dialog.dismiss();
                            // The request is only enqueued here and its callbacks dismiss the
                            // dialog, which is why the dialog must already be built in mOnCreate.
                            loginOutRequest();
                            loginOutDialog.show();
                        }).setCanceledOnTouchOutside(false)
                        .create()
                        .show();
                break;
        }
    }

    @Override
    protected int contentId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        getUserInfo();
        isFace = getIntent().getBooleanExtra(HASFACE, false);
        topBar.setTitle("设置");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        loginOutDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在退出")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);

    }

    private void getUserInfo() {
        String userJson = AppSPManager.share(context, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        // With no stored JSON, userInfo keeps its empty default.
        if (!TextUtils.isEmpty(userJson)) {
            userInfo = new Gson().fromJson(userJson, Principal.class);
        }
    }

    /**
     * 退出登录
     */
    private void loginOutRequest() {
        // Every callback wraps its UI work in runOnUiThread, which runs at once when already on
        // the main thread.
        RetrofitManager.share.oaRetrofit(this)
                .create(LoginOutService.class)
                .loginOut(new SignParam(
                        userInfo.getUserId(),
                        PushManager.share().getDeviceId()
                ))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.e(TAG, "onResponse: ");
                        runOnUiThread(() -> loginOutDialog.dismiss());
                        // A rejected response keeps the user signed in and only shows a toast;
                        // loginOut runs only when the response is accepted.
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            runOnUiThread(() -> Toast.makeText(SettingActivity.this, "退出登录失败，请稍后重试", Toast.LENGTH_SHORT).show());
                            return;
                        }
                        loginOut();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A transport failure leaves the stored tokens untouched, so the user
                        // stays signed in.
                        Log.e(TAG, "onFailure: ");
                        runOnUiThread(() -> {
                            loginOutDialog.dismiss();
                            Toast.makeText(SettingActivity.this, "退出登录失败，请稍后重试" + " onFailure", Toast.LENGTH_SHORT).show();
                        });
                    }
                });

    }

    private void loginOut() {
        // 清除网页缓存并移除登录信息
        DWebView dWebView = new DWebView(this);
        dWebView.clearCache(true);//清除缓存
        dWebView.clearHistory();//清除历史记录
        dWebView.destroy();
        // Sets the login flag to false and blanks both tokens; apply updates the in-memory
        // preferences at once and writes to disk in the background.
        SharedPreferences sharedPreferences = AppSPManager.share(this);
        SharedPreferences.Editor sedt = sharedPreferences.edit();
        sedt.putBoolean("app_login_flag", false);
        sedt.putString("app_oa_access_token", "");
        sedt.putString("app_oa_refresh_token", "");
        sedt.apply();
        Intent intent = new Intent(this, NewVersionLoginActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes this and every other activity in the task, so
        // Back cannot return to signed-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
