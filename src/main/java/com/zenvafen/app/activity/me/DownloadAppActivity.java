/*
 * Shows a screen with a QR code for the app's download link, with the app logo added on top. The
 * link is read from shared preferences, and Settings' update APK URL is used when no link is
 * stored there.
 */
package com.zenvafen.app.activity.me;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.utils.ZXingUtils;

public class DownloadAppActivity extends AbsButterKnifeActivity {

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.qr_download)
    ImageView qrDownload;

    @Override
    protected int contentId() {
        return R.layout.activity_download_app;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        topBar.setTitle("下载二维码");
        topBar.addLeftBackImageButton().setOnClickListener(view -> finish());

        try {
            // The stored "app_download_url" takes priority; Settings' update URL is used only when
            // that key is absent.
            String downloadUrl = AppSPManager.share(this).getString("app_download_url", Settings.getInstance().updateApkUrl());
            // The code is requested at 300 by 300 pixels, before the logo is added.
            Bitmap bitmap = ZXingUtils.createQRImage(downloadUrl, 300, 300);
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
            Bitmap newQrCode = ZXingUtils.addLogo(bitmap, logoBitmap);
            qrDownload.setImageBitmap(newQrCode);

        } catch (Exception e) {
            Log.i("saveimage", "initData: " + e.toString());
        }
    }

}
