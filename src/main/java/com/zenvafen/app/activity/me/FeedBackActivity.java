/*
 * Hosts the feedback web page in a Tencent smtt WebView. It loads the page by POSTing form data
 * built from the user's account, stored principal name, app version, OS and network type.
 * File-chooser requests from the page open the system content picker, and the chosen Uri is passed
 * back through the callback stored in one of two fields. The back key and the top-bar back button
 * move back through the WebView's history before closing the screen. The WebView is paused and
 * resumed with the activity and destroyed with it.
 */
package com.zenvafen.app.activity.me;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.hh.web.widget.LineProgressBarView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.push.PushManager;
import com.zenvafen.app.utils.NetUtils;

public class FeedBackActivity extends AbsButterKnifeActivity {

    @BindView(R.id.feed_back_webView)
    WebView tbsWebView;
    @BindView(R.id.topBar)
    QMUITopBar qmuiTopBar;
    @BindView(R.id.line_progress_bar_view)
    LineProgressBarView lineProgressBarView;

    /**
     * uploadFile serves the single-Uri openFileChooser variants and uploadFiles serves
     * onShowFileChooser. onActivityResult answers whichever is set, then clears it, so each page
     * request gets only one answer.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;

    @Override
    protected int contentId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {

        qmuiTopBar.setTitle("意见反馈");
        // The top-bar back button works like the hardware back key in onKeyDown.
        qmuiTopBar.addLeftBackImageButton().setOnClickListener((v) -> {
            //优先让webView返回
            if (tbsWebView != null && tbsWebView.canGoBack()) {
                tbsWebView.stopLoading();
                tbsWebView.goBack();
            } else {
                finish();
            }
        });
        // The feedback page needs JavaScript and DOM storage turned on to run.
        tbsWebView.getSettings().setJavaScriptEnabled(true);
        tbsWebView.getSettings().setDomStorageEnabled(true);
        tbsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(TAG, "shouldOverrideUrlLoading: url = " + url);
                // Any URL containing "profile" opens in JsBridgeWebActivity instead. Returning
                // true stops this WebView from loading it as well.
                if (url.contains("profile")) {
                    JsBridgeWebActivity.start(context, url);
                    tbsWebView.stopLoading();
                    return true;
                }

                // Every other URL loads normally inside this WebView.
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.e(TAG, "onLoadResource: url = " + url);
                super.onLoadResource(view, url);
            }


        });
        tbsWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                Log.e(TAG, "onProgressChanged: " + newProgress);
                // At 100 the bar hides; any lower value shows it and sets its progress, so the bar
                // reappears for each new load.
                if (newProgress == 100) {
                    lineProgressBarView.setVisibility(View.GONE);
                } else {
                    lineProgressBarView.setVisibility(View.VISIBLE);
                    lineProgressBarView.setProgress(newProgress);
                }
            }

            // These two variants are not marked as overrides. They store the callback the same way
            // as the three-argument one.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
                Log.i("test", "openFileChooser 3");
                uploadFile = filePathCallback;
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:" + filePathCallback.toString());
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                // Returning true means the app takes charge of the request, so uploadFiles must
                // later receive a value, even null, in onActivityResult.
                return true;
            }
        });

        SharedPreferences spUser = AppSPManager.share(context);
        // An empty or missing "app_feedback_url" leads to the support page URL built from
        // Settings' feedback app id.
        String url = spUser.getString("app_feedback_url", "");
        if (TextUtils.isEmpty(url)) {
            url = "https://support.qq.com/product/" + Settings.getInstance().feedBackAPPId();
        }
        // The principal JSON is kept in a separate user-info preferences file, apart from the
        // default one used for the account.
        String spUserName = AppSPManager.share(this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        Gson gson = new Gson();
        // If no principal is stored the JSON is empty, fromJson gives null, and the nickname is
        // then left empty.
        Principal principal = gson.fromJson(spUserName, Principal.class);
        String account = AppSPManager.share(this).getString("app_account", "");
        String nickname = principal == null ? "" : principal.getRealname();
        String os = "Android";
        String osVersion = android.os.Build.VERSION.RELEASE;
        String imei = PushManager.share().getDeviceId();
        String netType = "手机流量";
        // NetUtils codes 0 to 4 map to labels; for example, code 1 gives the wifi label. Any other
        // code keeps the mobile-data label set above.
        switch (NetUtils.getNetworkState(this)) {
            case 0:
                netType = "没有网络连接";
                break;
            case 1:
                netType = "wifi连接";
                break;
            case 2:
                netType = "2G";
                break;
            case 3:
                netType = "3G";
                break;
            case 4:
                netType = "4G";
                break;
        }
        String clientInfo = "";
        String clientVersion = "";
        // If the package lookup fails, clientVersion stays empty, and clientInfo keeps whatever
        // was set before the failure.
        try {
            clientInfo = getPackageName();
            clientVersion = getPackageManager().getPackageInfo(clientInfo, 0).versionCode + "";
        } catch (Exception e) {
            Log.i(TAG, "mOnCreate: error");
        }

        // The fields are joined as key=value pairs separated by '&', and the result is the body of
        // the POST.
        StringBuilder builder = new StringBuilder();
        builder.append("nickname=").append(nickname)
                .append("&avatar=")
                .append("https://tucao.qq.com/static/desktop/img/products/def-product-logo.png")
                .append("&openid=")
                .append(account)
                .append("&clientInfo=")
                .append(clientInfo)
                .append("&clientVersion=")
                .append(clientVersion)
                .append("&os=")
                .append(os)
                .append("&osVersion=")
                .append(osVersion)
                .append("&netType=")
                .append(netType)
                .append("&imei=")
                .append(imei);
        String postData = builder.toString();
        Log.e(TAG, "mOnCreate: " + postData);
        // postUrl sends the bytes as the POST body, encoded in the platform's default charset.
        tbsWebView.postUrl(url, postData.getBytes());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 0 is handled, which is the code openFileChooseProcess uses. A null
        // intent gives a null Uri, so the array callback may get a one-element array holding null.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (null != uploadFile) {
                    Uri result = intent == null ? null : intent.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (null != uploadFiles) {
                    Uri result = intent == null ? null : intent.getData();
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (null != uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            // 取消选择时也要回调，否则网页无法再次打开文件选择
            if (null != uploadFiles) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    private void openFileChooseProcess() {
        // GET_CONTENT with CATEGORY_OPENABLE and any MIME type lets the user pick any file that
        // can be opened as a stream. It is wrapped in a chooser titled "文件".
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(
                Intent.createChooser(i, "文件"),
                0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to the previous page while there is WebView history; only when there is
            // none does the activity handle the key.
            if (tbsWebView != null && tbsWebView.canGoBack()) {
                tbsWebView.stopLoading();
                tbsWebView.goBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        // WebView timers are resumed before super.onResume and paused before super.onPause.
        tbsWebView.onResume();
        //恢复所有的Layout、布局，启用所有的计时器，是一个全局的方法
        tbsWebView.resumeTimers();
        super.onResume();
    }

    @Override
    public void onPause() {
        tbsWebView.onPause();
        //暂停所有的布局、JS和计时器。
        tbsWebView.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and timers are paused before destroy, so the WebView does no more
        // work while it is torn down.
        tbsWebView.stopLoading();
        tbsWebView.setDownloadListener(null);
        tbsWebView.onPause();
        tbsWebView.pauseTimers();
        tbsWebView.destroy();
        super.onDestroy();
    }
}
