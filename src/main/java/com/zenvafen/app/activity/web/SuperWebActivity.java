/*
 * Shows a web page from the launching intent's bundle in a bridge-enabled WebView and times how
 * long the user reads it. A chronometer starts when the first page finishes loading. It stops on
 * pause and resumes on restart from the time it last showed, so time spent away is not counted. On
 * back or top-bar back, the shown time is turned into seconds and uploaded; the activity finishes
 * only once that upload succeeds. onActivityResult feeds file-chooser picks back to the page and
 * passes scan and upload results to the page's JavaScript through the bridge.
 */
package com.zenvafen.app.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.hh.web.widget.LineProgressBarView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.FileShowActivity;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.jshandler.JsBridgeData;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.EverydayReadService;
import com.zenvafen.app.network.oaserver.everydayread.EverydayReadParam;
import com.zenvafen.app.network.oaserver.user.Principal;

import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

public class SuperWebActivity extends AbsButterKnifeActivity {

    @BindView(R.id.superWebTopBar)
    QMUITopBar superWebTopBar;

    @BindView(R.id.superWebView)
    DWebView dWebView;

    /**
     * Result codes that other screens return; onActivityResult matches them to decide which bridge
     * handler gets the data.
     */
    private static final int RESULT_CODE = 1028;
    private static final int RESULT_MOVIE_CODE = 66;
    private static final int RESULT_IMAGE_CODE = 1128;
    private static final int RESULT_IMAGE_CODE_V5 = 985;
    private static final int RESULT_MOVIE_CODE_V5 = 99;

    /**
     * Pending answer to a bridge call. Some branches of onActivityResult complete it, and it is
     * always set back to null at the end of every onActivityResult.
     */
    public CompletionHandler<String> completionHandler;

    /**
     * True until the first onPageFinished, so later page loads and redirects do not restart the
     * reading timer.
     */
    private boolean isfirstweb = true;

    @BindView(R.id.superWebFrameLayout)
    RelativeLayout linearLayout;

    @BindView(R.id.superWebTimer)
    Chronometer superWebTimer;
    private EverydayReadService everydayReadService;
    private Principal userInfo = new Principal();
    private String id;
    private String type;
    private LineProgressBarView lineProgressBar;
    /**
     * Single-Uri and Uri-array callbacks for the WebView's file chooser. Each is non-null only
     * while a chooser opened by openFileChooseProcess is pending.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // The settings and clients are set up before loadUrl, so the first load already has the
        // progress bar, timer start and URL filtering.
        initHardwareAccelerate();
        initTopBar();
        initWebSetting();
        // The service and userInfo are read later by upReadTime, which posts the reading record.
        everydayReadService = RetrofitManager.share.oaRetrofitV3(this).create(EverydayReadService.class);
        getUserInfo();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            finish();
            return;
        }
        // Only the "web" open type is shown; any other type gets a toast and finish() is called.
        if (!Objects.equals(bundle.getString("openType"), "web")) {
            Toast.makeText(this, "暂不支持次类型读物", Toast.LENGTH_SHORT).show();
            finish();
        }
        String title = bundle.getString("title");
        if (TextUtils.isEmpty(title)) {
            superWebTopBar.setTitle("web");
        } else {
            superWebTopBar.setTitle(title);
        }
        String url = bundle.getString("url");
        // id and type are kept only so upReadTime can send them with the duration.
        id = bundle.getString("id");
        type = bundle.getString("type");
        dWebView.loadUrl(url);
    }

    private void initWebSetting() {
        dWebView.getSettings().setAllowFileAccess(true);
        dWebView.getSettings().setBlockNetworkImage(false);
        dWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        dWebView.getSettings().setDomStorageEnabled(true);
        dWebView.getSettings().setAppCacheEnabled(true);
        dWebView.getSettings().setDatabaseEnabled(true);
        // getExternalFilesDir can return null when external storage is unavailable, and getPath
        // would then throw.
        dWebView.getSettings().setAppCachePath(getExternalFilesDir("WebCache").getPath());
        dWebView.getSettings().setAppCacheMaxSize(10 * 1024 * 1024);
        dWebView.getSettings().setBuiltInZoomControls(true);
        dWebView.getSettings().setDisplayZoomControls(false);
        dWebView.getSettings().setSupportMultipleWindows(false);
        // The existing user agent is kept and a fixed marker is added to the end, so pages can
        // tell they are running inside this app.
        String agent = dWebView.getSettings().getUserAgentString();
        dWebView.getSettings().setUserAgentString(agent + "; lormetec");
        dWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are never handled by the WebView itself; the URL goes to
                // FileShowActivity instead.
                FileShowActivity.start(SuperWebActivity.this, url);
            }
        });
        dWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //判断证书错误信息，便可处理无效证书
                if (sslError.toString().contains("河北云在")) {
                    sslErrorHandler.cancel();//取消加载
                } else {
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The timer base is set to the current moment, so it counts from when the first
                // page is ready, not from when the activity was created.
                if (isfirstweb) {
                    superWebTimer.setVisibility(View.VISIBLE);
                    superWebTimer.setBase(SystemClock.elapsedRealtime());
                    superWebTimer.setFormat("%s");
                    superWebTimer.start();
                    isfirstweb = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // http and https links load inside the WebView. For any other scheme, returning
                // true means the WebView does not load it, so the link does nothing.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                return true;
            }
        });
        dWebView.setWebChromeClient(new WebChromeClient() {

            // Progress 100 hides the bar. Any other value shows it and sets that progress, so the
            // bar reappears for each new navigation.
            @Override
            public void onProgressChanged(WebView webView, int i) {
                if (i == 100) {
                    lineProgressBar.setVisibility(View.GONE);
                } else {
                    lineProgressBar.setVisibility(View.VISIBLE);
                    lineProgressBar.setProgress(i);
                }
            }

            // These openFileChooser overloads are the older single-file entry points. Each stores
            // the callback, which onActivityResult must answer.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }


            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.i("test", "openFileChooser 3");
                uploadFile = uploadMsg;
                openFileChooseProcess();

            }

            /**
             * 表示选择文件
             */
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:" + valueCallback.toString());
                uploadFiles = valueCallback;
                openFileChooseProcess();
                // Returning true tells the WebView that the app now owns valueCallback and will
                // call onReceiveValue itself.
                return true;

            }
        });
    }

    private void openFileChooseProcess() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "文件"), 0);
    }

    /**
     * 回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result sent to the page is marked successful, because state never changes from
        // true.
        Boolean state = true;
        //文件选择
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (null != uploadFile) {
                        Uri result = data == null ? null : data.getData();
                        uploadFile.onReceiveValue(result);
                        uploadFile = null;
                    }
                    if (null != uploadFiles) {
                        Uri result = data == null ? null : data.getData();
                        uploadFiles.onReceiveValue(new Uri[]{result});
                        uploadFiles = null;
                    }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (null != uploadFile) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (null != uploadFiles) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
        //扫一扫
        else if (resultCode == RESULT_CODE) {
            String scanContents = data.getStringExtra("qrcode_result");
            JsBridgeData result = new JsBridgeData(state, "ok", scanContents);
            dWebView.callHandler("CodeScan.qrCodeScanResult", new Object[]{result.toJSONString()
            });
        }
        // 拍照上传
        else if (resultCode == RESULT_IMAGE_CODE) {
            Bundle bundle = data.getBundleExtra("Upload.photoResult");
            dWebView.callHandler("Upload.photoResult", new Object[]{
                    new JsBridgeData(state, "ok", bundle.getSerializable("data")).toJSONString()
            });
        }
        //视频上传
        else if (requestCode == RESULT_MOVIE_CODE) {
            Bundle movieBundle = data.getBundleExtra("Upload.movieResult");
            dWebView.callHandler("Upload.movieResult", new Object[]{
                    new JsBridgeData(state, "ok", movieBundle.getSerializable("data")).toJSONString()
            });
        }
        //扫一扫
        else if (resultCode == 1020) {
            String scanContents = data.getStringExtra("qrcode_result");
            if (completionHandler != null) {
                completionHandler.complete(new JsBridgeData(state, "ok", scanContents).toJSONString());
            }

        }
        // 5.0拍照上传
        else if (resultCode == RESULT_IMAGE_CODE_V5) {
            Bundle bundle = data.getBundleExtra("Upload.photoResult");
            if (completionHandler != null) {
                completionHandler.complete(new JsBridgeData(state, "ok", bundle.getSerializable("data")).toJSONString());
            }
        }
        // 5.0视频上传
        else if (requestCode == RESULT_MOVIE_CODE_V5) {
            Bundle movieBundle = data.getBundleExtra("Upload.movieResult");
            if (completionHandler != null) {
                completionHandler.complete(new JsBridgeData(state, "ok", movieBundle.getSerializable("data")).toJSONString());
            }
        }
        // The handler is cleared even when no branch used it, so an earlier bridge call can never
        // be answered by a later, unrelated result.
        completionHandler = null;
    }


    private void initTopBar() {
        // The top-bar back button behaves like the final hardware back: it uploads the reading
        // time and does not just finish.
        superWebTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upReadTime();
            }
        });
        // The progress bar is built in code and added to the frame layout with a height of 4 dp.
        lineProgressBar = new LineProgressBarView(linearLayout.getContext(), null, 0);
        lineProgressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(linearLayout.getContext(), 4)));
        lineProgressBar.setColor(ContextCompat.getColor(this, R.color.color108ee9));
        lineProgressBar.setProgress(0);       //设置进度值
        linearLayout.addView(lineProgressBar);
    }

    private void getUserInfo() {
        // An empty or missing string keeps the default Principal created with the field.
        String userInfoStr = AppSPManager.share(this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfo = new Gson().fromJson(userInfoStr, Principal.class);
        }
    }

    /**
     * dp to px
     *
     * @param context
     * @param dp      dp
     * @return px
     */
    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The 0.5 rounds to the nearest pixel. For example, 4 dp at density 2.75 gives 11.0 + 0.5
        // = 11.5, which becomes 11 px.
        return (int) (dp * scale + 0.5f);
    }

    private void initHardwareAccelerate() {
        // An exception from setLayerType is only printed, and the page still loads.
        try {
            dWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void pause() {
        dWebView.onPause();
        dWebView.pauseTimers();
        // Stopping the chronometer freezes the text it shows. onRestart uses that text as the time
        // read so far.
        superWebTimer.stop();
        super.pause();
    }

    @Override
    protected void onRestart() {
        // Rebuilding the base from the shown text makes the count continue from where it stopped.
        // The interval while the app was stopped is left out.
        superWebTimer.setBase(convertStrTimeToLong(superWebTimer.getText().toString()));
        superWebTimer.start();
        super.onRestart();
    }

    @Override
    protected void resume() {
        dWebView.onResume();
        dWebView.resumeTimers();
        super.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the page has history, back just navigates within the WebView. Only at the
            // first page does it start the upload and finish.
            if (dWebView != null && dWebView.canGoBack()) {
                dWebView.stopLoading();
                dWebView.goBack();
                return true;
            }
            upReadTime();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        dWebView.stopLoading();
        dWebView.setDownloadListener(null);
        dWebView.removeAllJavascriptObject();
        dWebView.onPause();
        dWebView.pauseTimers();
        // The WebView is detached from its parent before destroy() is called.
        linearLayout.removeView(dWebView);
        dWebView.destroy();
        super.onDestroy();
    }

    /**
     * 将String类型的时间转成SystemClock.elapsedRealtime格式的long
     */
    protected long convertStrTimeToLong(String time) {
        // "mm:ss" and "hh:mm:ss" are parsed into milliseconds. Any other shape leaves sum at 0, so
        // the base is now.
        String[] timeArray = time.split(":");
        long sum = 0;

        if (timeArray.length == 2) {

            // 表示：mm:ss
            sum = Integer.parseInt(timeArray[0]) * 1000 * 60 + Integer.parseInt(timeArray[1]) * 1000;

        } else if (timeArray.length == 3) {

            // 表示：hh:mm:ss
            sum = Integer.parseInt(timeArray[0]) * 1000 * 60 * 60 + Integer.parseInt(timeArray[1]) * 1000 * 60
                    + Integer.parseInt(timeArray[2]) * 1000;

        }

        // Example: "01:30" gives 90000 ms, so the base is now minus 90000 and a chronometer using
        // it shows 01:30.
        sum = SystemClock.elapsedRealtime() - sum;
        return sum;

    }

    /**
     * 返回并且上传阅读时间
     */
    private void upReadTime() {
        String _id = id;
        if (superWebTimer != null) {
            String endTime = superWebTimer.getText().toString();
            // Subtracting the base from now gives the shown time back. For example, "01:30" gives
            // 90000 / 1000 = "90" seconds.
            String duration = String.valueOf((SystemClock.elapsedRealtime() - convertStrTimeToLong(endTime)) / 1000);
            // The loading dialog is created non-cancelable, so the user cannot leave before the
            // upload is answered.
            QMUITipDialog mQmuiDialog = new QMUITipDialog.Builder(this)
                    .setTipWord("正在统计阅读时间...")
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .create(false);
            mQmuiDialog.show();
            everydayReadService.readingSave(new EverydayReadParam(_id, duration, userInfo.getUserId(),type)).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // On an unsuccessful response the dialog is closed but the activity stays
                    // open.
                    if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, SuperWebActivity.this)) {
                        runOnUiThread(() -> mQmuiDialog.dismiss());
                        return;
                    }
                    runOnUiThread(()->{
                        mQmuiDialog.dismiss();
                    });
                    // The activity finishes only here, after a successful save.
                    finish();

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a network failure the activity stays open with a retry toast, so pressing
                    // back again resends the time.
                    RetrofitManager.intentToLoginActivity(SuperWebActivity.this, t);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mQmuiDialog.dismiss();
                            AppApplication.getInstance().showToast("统计失败，请重试！");
                        }
                    });
                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected int contentId() {
        return R.layout.activity_super_web;
    }
}
