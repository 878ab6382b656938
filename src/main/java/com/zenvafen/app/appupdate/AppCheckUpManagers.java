/*
 * Checks for an app update by posting this build's id, version code and name to the company
 * server. It then offers a download dialog, tells the user the app is current, or reports failure.
 * The work runs asynchronously through Retrofit's enqueue, and results are handled in the
 * callback. When the user did not start the check, only a newer version produces a visible result.
 */
package com.zenvafen.app.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.BuildConfig;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.company.CompanyService;
import com.zenvafen.app.network.company.appup.AppUpBackData;
import com.zenvafen.app.network.company.appup.AppUpData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The update check: asks the company server for the newest release and offers a newer one for download.
 */
public final class AppCheckUpManagers {
    private AppCheckUpManagers() {
    }

    /** userAsked: the user started the check, so "already newest" and failures are shown too. */
    public static void update(Activity activity, boolean userAsked) {
        AppUpData param = new AppUpData(BuildConfig.APPLICATION_ID, BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME);
        RetrofitManager.share.companyRetrofit().create(CompanyService.class).appUpBackData(param).enqueue(new Callback<AppUpBackData>() {
            @Override
            public void onResponse(Call<AppUpBackData> call, Response<AppUpBackData> response) {
                // The response may arrive after the activity has begun closing, so the result is
                // dropped rather than shown on a closing window.
                if (activity.isFinishing()) return;
                AppUpBackData data = response.body();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response)) {
                    if (userAsked) AppApplication.getInstance().showToast("检查更新失败");
                } else if (data.getVersionCode() > BuildConfig.VERSION_CODE) {
                    offer(activity, data);
                } else if (userAsked) {
                    new QMUIDialog.MessageDialogBuilder(activity).setTitle("提示").setMessage("当前已是最新版本")
                            .addAction("确定", (dialog, index) -> dialog.dismiss()).create().show();
                }
            }

            @Override
            public void onFailure(Call<AppUpBackData> call, Throwable t) {
                if (userAsked) AppApplication.getInstance().showToast("检查更新失败，请检查网络");
            }
        });
    }

    /**
     * The download address falls back in order: the server's URL, then a saved app_download_url
     * preference, then the configured default APK URL.
     */
    private static void offer(Activity activity, AppUpBackData data) {
        String url = TextUtils.isEmpty(data.getDownloadUrl())
                ? AppSPManager.share(activity).getString("app_download_url", Settings.getInstance().updateApkUrl())
                : data.getDownloadUrl();
        new QMUIDialog.MessageDialogBuilder(activity).setTitle("发现新版本 " + (data.getVersionName() == null ? "" : data.getVersionName()))
                .setMessage(TextUtils.isEmpty(data.getDescription()) ? "是否下载新版本？" : data.getDescription())
                .addAction("以后再说", (dialog, index) -> dialog.dismiss())
                .addAction("立即更新", (dialog, index) -> {
                    dialog.dismiss();
                    // The download happens outside this app, in whatever app handles the URL.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }).create().show();
    }
}
