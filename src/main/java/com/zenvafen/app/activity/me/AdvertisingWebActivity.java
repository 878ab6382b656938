/*
 * Shows a web page in an in-app web view, with the URL and optional title taken from the launching
 * intent, and leaves through a back path that picks the next screen from a stored login flag.
 * start packs the url and title into a nested bundle, and mOnCreate unpacks it, configures the
 * view through preInit and then loads the URL. The web view client keeps only http and https
 * navigation inside the view, turns tel: links into a permission-guarded dial screen, and takes
 * the title from the page when none was given. The top bar's back button and the hardware back key
 * both end in gotoMain.
 */
package com.zenvafen.app.activity.me;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.hh.web.widget.LineProgressBarView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.FileShowActivity;
import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.login.NewVersionLoginActivity;
import com.zenvafen.app.config.AppSPManager;

import java.io.File;

import pub.devrel.easypermissions.EasyPermissions;

import wendu.dsbridge.DWebView;

public class AdvertisingWebActivity extends AbsButterKnifeActivity {

    /**
     * Appended to the web view's default user agent in initWebSetting, so pages see the stock
     * string followed by this suffix.
     */
    private static final String APP_NAME_UA = "; lormetec; Android;com.zenvafen.app.sjzkjgcxy/6.1.0.6";

    private static final String WEB_CACHE_DIR = "web";

    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes, the limit passed as the app cache size.
     */
    private static final int WEB_CACHE_MAX_SIZE = 1024 * 1024 * 10;

    /**
     * Request code given to EasyPermissions when a tel: link asks for the call permission.
     */
    private static final int PERMISSION_REQUEST_CODE = 1024;

    protected static final String BUNDLE_NAME = "param";

    protected static final String BUNDLE_KEY_URL = "url";

    protected static final String BUNDLE_KEY_TITLE = "title";

    @BindView(R.id.background_cl)
    ConstraintLayout constraintLayout;

    @BindView(R.id.top_bar)
    QMUITopBar topBar;

    @BindView(R.id.line_progress_bar_view)
    LineProgressBarView lineProgressBarView;

    @BindView(R.id.web_view)
    DWebView webView;

    private String url;

    private String title;

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    /**
     * The url and title go into one inner bundle stored under BUNDLE_NAME; a null title stays
     * null, which later lets the page's own title be shown.
     */
    public static void start(Context context, String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_URL, url);
        bundle.putString(BUNDLE_KEY_TITLE, title);
        Intent intent = new Intent(context, AdvertisingWebActivity.class);
        intent.putExtra(BUNDLE_NAME, bundle);
        context.startActivity(intent);
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // Expects the bundle that start builds; an empty or absent url shows a toast and returns
        // before preInit and loadUrl, so the web view is left unconfigured and blank.
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_NAME);
        url = bundle.getString(BUNDLE_KEY_URL, null);
        title = bundle.getString(BUNDLE_KEY_TITLE, null);
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "访问地址不存在!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            topBar.setTitle(title);
        }
        // Simulates a hardware back key press, which onKeyDown handles
        topBar.addLeftBackImageButton().setOnClickListener(v -> {
            // Instrumentation refuses to inject keys synchronously from the main thread, so the
            // injection runs on a new thread, and any failure is only logged.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Instrumentation inst = new Instrumentation();
                        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                    } catch (Exception e) {
                        Log.e("runtime", "error");
                    }
                }
            }.start();
        });
        // Settings and clients must be in place before loadUrl so the first page already uses
        // them.
        preInit();
        registerForContextMenu(webView);
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always leaves through gotoMain instead of stepping back in web history; every other
        // key returns false, reporting it as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoMain();
            return true;
        } else {
            return false;
        }
    }

    private void gotoMain() {
        // Posted to the UI thread so the screen switch and finish run there, whichever thread
        // calls this.
        runOnUiThread(() -> {
            // If the stored login flag is true, MainActivity starts on top of the existing task;
            // otherwise the login screen starts in a cleared task with nothing behind it. This
            // screen finishes in both cases.
            if (AppSPManager.share(AdvertisingWebActivity.this).getBoolean("app_login_flag", false)) {
                startActivity(new Intent(AdvertisingWebActivity.this, MainActivity.class));
            } else {
                Intent intent = new Intent(AdvertisingWebActivity.this, NewVersionLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();
        });
    }

    @Override
    protected int contentId() {
        return R.layout.activity_js_bridge_web;
    }

    protected void preInit() {
        initHardwareAccelerate();
        initWebSetting(webView);
    }

    protected void initHardwareAccelerate() {
        try {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } catch (Exception ignored) {
        }
    }

    protected void initWebSetting(DWebView webView) {
        final WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setBlockNetworkImage(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        // The app cache is a "web" folder under the external cache directory, capped by
        // WEB_CACHE_MAX_SIZE.
        settings.setAppCachePath(new File(getExternalCacheDir(), WEB_CACHE_DIR).getPath());
        settings.setAppCacheMaxSize(WEB_CACHE_MAX_SIZE);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(false);
        String ua = settings.getUserAgentString() + APP_NAME_UA;
        settings.setUserAgentString(ua);

        // The web view does not handle downloads itself; each download url is handed to
        // FileShowActivity.
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            FileShowActivity.start(this, url);
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A title given by the caller wins, even an empty one, which leaves the bar
                // untitled; only when start got no title is the page's title shown, and then only
                // if it is non-empty.
                if (title != null) {
                    return;
                }
                String title = view.getTitle();

                if (!TextUtils.isEmpty(title)) {
                    topBar.setTitle(title);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    int i = url.lastIndexOf("/");
                    if (i != -1) {
                        url = "tel:" + url.substring(i + 1);
                    }
                    Log.e(TAG, url);
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse(url);
                    intent.setData(data);
                    // Without CALL_PHONE the permission is requested and the dial intent is not
                    // started on this call; either way, returning true keeps the web view from
                    // loading the tel: link.
                    if (EasyPermissions.hasPermissions(AdvertisingWebActivity.this, PERM)) {
                        startActivity(intent);
                    } else {
                        EasyPermissions.requestPermissions(AdvertisingWebActivity.this, "为了更好的体验，我们需要你拨打电话权限", PERMISSION_REQUEST_CODE, PERM);
                    }
                    return true;
                }
                // http and https links return false and load inside the web view; any other scheme
                // returns true and is consumed without loading.
                return !(url.startsWith("http://") || url.startsWith("https://"));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    lineProgressBarView.setVisibility(View.GONE);
                } else {
                    lineProgressBarView.setVisibility(View.VISIBLE);
                    lineProgressBarView.setProgress(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:" + filePathCallback.toString());
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {}

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {}

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {}

        });

    }

    private static final String[] PERM = new String[]{
            Manifest.permission.CALL_PHONE
    };

}
