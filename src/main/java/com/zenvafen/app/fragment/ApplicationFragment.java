/*
 * Hosts a web page in a DSBridge WebView inside a pull-to-refresh layout and handles the native
 * actions that page requests. Setup runs from onViewCreated: hardware layering, registration of a
 * bridge object under the name JsV6, web settings and clients, then the first load of the saved
 * page URL. Other code can call launchMiniProgram and openShare with a URL whose query parameters
 * carry the values for a WeChat mini-program launch or a Umeng share board. The view pauses,
 * resumes and is torn down together with the fragment lifecycle, and a second pull within three
 * seconds also clears the web cache.
 */
package com.zenvafen.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zenvafen.app.R;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.fragment.base.BaseFragment;
import com.zenvafen.app.jshandler.LormeTecFragmentHandlerV6;
import com.zenvafen.app.utils.URLUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import wendu.dsbridge.DWebView;

public class ApplicationFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Appended to the WebView's default user-agent in initWebSetting, so every page request
     * carries this app marker.
     */
    private static final String APP_NAME_UA = "; lormetec; Android;com.zenvafen.app" +
            ".sjzkjgcxy/6.1.0.6";
    @BindView(R.id.swipe_fresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.dwebview)
    DWebView dWebView;
    /**
     * Consumed by onResume, which fires the page's nBack handler once and then clears the flag;
     * other code must set it before the fragment resumes.
     */
    public boolean nBack = false;
    private UMShareListener mShareListener;
    private ShareAction mShareAction;
    /**
     * Kept in fields because the share-board click callback reads them later, so a newer openShare
     * call overwrites what an open board will share.
     */
    private String shareUrl, shareTitle, description, thumb;
    private String userName, path;
    /**
     * True from the first refresh until the delayed handler message clears it; a refresh made
     * while it is true also clears the cache.
     */
    private boolean refreshnumber = false;

    /**
     * Ignores the message contents and only ends the three-second window that onRefresh opens.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshnumber = false;

        }
    };


    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_application;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.setColorSchemeResources(R.color.app_color_main_theme);
        refreshLayout.setOnRefreshListener(this);
        initJsBridge();
    }

    /**
     * The bridge object is registered before loadUrl, so scripts on the first page can already
     * find JsV6.
     */
    private void initJsBridge() {
        initHardwareAccelerate();
        initJsHandler();
        initWebSetting();
        loadUrl();
    }

    protected void loadUrl() {
        // The same preference key is read again in shouldOverrideUrlLoading to decide which host
        // stays inside the WebView.
        String page_url = AppSPManager.share(getActivity()).getString("app_page_url", "");
        Log.e(TAG, "loadUrl: " + page_url);
        // An empty or missing saved URL falls back to a fixed test page.
        if ("".equals(page_url)) {
            dWebView.loadUrl("http://203.0.113.10:4203/app_test/webapp/index.html");
        } else {
            // Loading is followed by a reload and a pause/resume of the view and its JavaScript
            // timers, the same sequence onRefresh uses.
            dWebView.loadUrl(page_url);
            dWebView.reload();
            dWebView.onPause();
            dWebView.pauseTimers();
            dWebView.onResume();
            dWebView.resumeTimers();
        }
    }

    protected void initJsHandler() {
        // The handler gets this fragment so that calls from page scripts can reach its public
        // methods.
        dWebView.addJavascriptObject(new LormeTecFragmentHandlerV6(mContext, this), "JsV6");
    }

    /**
     * 设置webView的属性
     */
    private void initWebSetting() {
        dWebView.getSettings().setAllowFileAccess(true);
        dWebView.getSettings().setBlockNetworkImage(false);
        dWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        dWebView.getSettings().setDomStorageEnabled(true);//启用或禁用DOM缓存
        dWebView.getSettings().setAppCacheEnabled(true);//启用或禁用缓存
        dWebView.getSettings().setDatabaseEnabled(true);//启用或禁用Web SQL数据库
        // getActivity() is null once the fragment is detached; the cache path is then left at its
        // default.
        if (null != getActivity()) {
            dWebView.getSettings().setAppCachePath(getActivity().getExternalFilesDir
                    ("WebCache").getPath());
        }
        // 10 * 1024 * 1024 = 10,485,760 bytes, a 10 MiB application cache.
        dWebView.getSettings().setAppCacheMaxSize(10 * 1024 * 1024);
        dWebView.getSettings().setBuiltInZoomControls(true);
        dWebView.getSettings().setDisplayZoomControls(false);//隐藏webView缩放按钮
        dWebView.getSettings().setSupportMultipleWindows(false);
        String oldUserAgent = dWebView.getSettings().getUserAgentString();
        String newUserAgent = oldUserAgent + APP_NAME_UA;
        dWebView.getSettings().setUserAgentString(newUserAgent);
        dWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler
                    sslErrorHandler, SslError sslError) {


                String s = sslError.toString();
                // An SSL error whose text contains this marker cancels the load; any other error
                // goes to the default handling.
                if (s.contains("示例信息")) {
                    sslErrorHandler.cancel();
                } else {
                    super.onReceivedSslError(webView, sslErrorHandler, sslError);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super
                        .onPageFinished(view, url);
                // The spinner is stopped here and also when progress reaches 100, whichever comes
                // first.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any non-http(s) scheme is consumed and goes nowhere: it is neither loaded nor
                // handed to another app.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    return true;
                }
                // Pages of other sites open in the browser, so only the tab's own site reaches the bridge.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(AppSPManager.share(mContext).getString("app_page_url", "")).getHost())) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }

        });
        dWebView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At full progress the pull-to-refresh spinner stops, even before onPageFinished
                // runs.
                if (newProgress == 100) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    public void launchMiniProgram(String url) {
        userName = URLUtil.getValueByName(url, "userName");
        path = URLUtil.getValueByName(url, "path");
        // Without a mini-program id there is nothing to launch, so the method returns before the
        // WeChat API is created.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        // A missing token is written into the path as the text null by the string concatenation
        // below.
        String token = AppSPManager.share(getActivity()).getString("app_oa_access_token", null);
        String wechatAppId = Settings.getInstance().wechatAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), wechatAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        // For example, path pages/home with token abc gives pages/home?token=abc&appId= followed
        // by the configured app id.
        req.path = path + "?token=" + token + "&appId=" + Settings.getInstance()
                .appId();
        // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }


    /**
     * 打开友盟分享
     */
    public void openShare(String url) {
        // The four values are read from the query string of the given URL; an empty shareUrl ends
        // the call with no board shown.
        shareUrl = URLUtil.getValueByName(url, "shareUrl");
        shareTitle = URLUtil.getValueByName(url, "title");
        description = URLUtil.getValueByName(url, "description");
        thumb = URLUtil.getValueByName(url, "thumb");


        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        mShareListener = new CustomShareListener(getActivity());
        // The board offers only WeChat chat, Moments and Favorites; the chosen platform arrives in
        // onclick.
        mShareAction = new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        UMWeb web = new UMWeb(shareUrl);
                        try {
                            // Title and description arrive URL-encoded and are decoded as UTF-8
                            // before sharing.
                            web.setTitle(java.net.URLDecoder.decode(shareTitle, "UTF-8"));//标题
                            web
                                    .setDescription(java.net.URLDecoder.decode
                                            (description,
                                                    "UTF-8"));

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Without a thumb parameter, the app logo resource is used as the preview
                        // image.
                        if (TextUtils.isEmpty(thumb)) {
                            web.setThumb(new UMImage(getActivity(), R.mipmap.logo));
                        } else {
                            web.setThumb(new UMImage(getActivity(), thumb));  //缩略图
                        }
                        // A second ShareAction sends the web card to the platform the user picked,
                        // and its result reaches CustomShareListener.
                        new ShareAction(getActivity()).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(mShareListener)
                                .share();

                    }
                });
        mShareAction.open();
    }

    /**
     * 执行硬件加速
     */
    private void initHardwareAccelerate() {
        // If setting the hardware layer throws, the exception is dropped and the view keeps its
        // default layer type.
        try {
            dWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } catch (Exception ignored) {
        }
    }


    public void onKeyDown(int keyCode, KeyEvent event) {
        // 表示按返回键时的操作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key only steps back through page history; with no history nothing happens
            // here.
            if (dWebView != null && dWebView.canGoBack()) {
                dWebView.stopLoading();
                dWebView.goBack(); // 后退
            }
        }
    }


    @Override
    public void onPause() {
        // The view is paused before the fragment, so page timers stop while the fragment is not
        // visible.
        dWebView.onPause();
        dWebView.pauseTimers();
        super.onPause();
    }


    @Override
    public void onResume() {
        dWebView.onResume();
        dWebView.resumeTimers();
        // js回调
        if (nBack) {
            dWebView.callHandler("nBack", new Object[]{});
            nBack = false;
        }
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // Teardown stops loading, removes the bridge objects and pauses the view, then detaches it
        // from the refresh layout before destroy().
        dWebView.stopLoading();
        dWebView.setDownloadListener(null);
        dWebView.removeAllJavascriptObject();
        dWebView.onPause();
        dWebView.pauseTimers();
        refreshLayout.removeView(dWebView);
        dWebView.destroy();
        super.onDestroy();
    }

    //刷新页面，3秒内再次刷新时清空缓存
    @Override
    public void onRefresh() {
        dWebView.reload();
        dWebView.onPause();
        dWebView.pauseTimers();
        dWebView.onResume();
        dWebView.resumeTimers();
        // Example: a pull at 0 s sets the flag and schedules the reset for 3 s; a pull at 2 s
        // clears the cache, and so does one at 2.5 s, because the flag stays true until the reset.
        if (!refreshnumber) {
            refreshnumber = true;
            mHandler.sendEmptyMessageDelayed(0, 3000);
        } else {
            dWebView.clearCache(true);
            Log.i("清空缓存", "onRefresh: ");
        }

    }

    /**
     * Holds the activity through a WeakReference, so a pending share callback does not keep the
     * activity alive.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<Activity> mActivity;

        private CustomShareListener(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Matching by enum name picks out WeChat Favorites, which gets a saved-to-favorites
            // message instead of the share message.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // A success toast appears for every platform except the twelve listed here.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS &&
                        platform != SHARE_MEDIA.EMAIL &&
                        platform != SHARE_MEDIA.FLICKR &&
                        platform != SHARE_MEDIA.FOURSQUARE &&
                        platform != SHARE_MEDIA.TUMBLR &&
                        platform != SHARE_MEDIA.POCKET &&
                        platform != SHARE_MEDIA.PINTEREST &&

                        platform != SHARE_MEDIA.INSTAGRAM &&
                        platform != SHARE_MEDIA.GOOGLEPLUS &&
                        platform != SHARE_MEDIA.YNOTE &&
                        platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(mActivity.get(), platform + " 分享成功啦", Toast
                            .LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failure toasts and logging skip the same twelve platforms that onResult excludes.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS &&
                    platform != SHARE_MEDIA.EMAIL &&
                    platform != SHARE_MEDIA.FLICKR &&
                    platform != SHARE_MEDIA.FOURSQUARE &&
                    platform != SHARE_MEDIA.TUMBLR &&
                    platform != SHARE_MEDIA.POCKET &&
                    platform != SHARE_MEDIA.PINTEREST &&

                    platform != SHARE_MEDIA.INSTAGRAM &&
                    platform != SHARE_MEDIA.GOOGLEPLUS &&
                    platform != SHARE_MEDIA.YNOTE &&
                    platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT)
                        .show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancellation shows a toast for every platform, with no exclusion list.
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
