// Replacement of Tencent X5's WebView: a frame around the system web view (X5's own fallback) that hands
// its events to the X5-typed clients.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class WebView extends FrameLayout {
    public static class HitTestResult {
        public static final int PHONE_TYPE = 2;
        public static final int IMAGE_TYPE = 5;
        public static final int SRC_IMAGE_ANCHOR_TYPE = 8;
        private final android.webkit.WebView.HitTestResult r;

        HitTestResult(android.webkit.WebView.HitTestResult r) {
            this.r = r;
        }

        public int getType() {
            return r.getType();
        }

        public String getExtra() {
            return r.getExtra();
        }
    }

    protected final android.webkit.WebView web;
    private final WebSettings settings;
    private WebViewClient client = new WebViewClient();
    private WebChromeClient chrome = new WebChromeClient();

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        web = new android.webkit.WebView(context);
        addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(web.getSettings());
        // Only these five page events are passed on from the system web view. Load errors other
        // than SSL ones, such as onReceivedError, never reach the client.
        web.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
                // A page start reaches only onPageEvent. The client gets no onPageStarted call,
                // unlike X5's WebView.
                onPageEvent(url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView v, String url) {
                onPageEvent(url);
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onLoadResource(android.webkit.WebView v, String url) {
                client.onLoadResource(WebView.this, url);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView v, android.webkit.SslErrorHandler h, android.net.http.SslError e) {
                client.onReceivedSslError(WebView.this, new SslErrorHandler(h), new SslError(e));
            }
        });
        // Only these four events are passed on, so the chrome client's openFileChooser is never
        // called here. File choosing arrives only through onShowFileChooser.
        web.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView v, int p) {
                chrome.onProgressChanged(WebView.this, p);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                chrome.onShowCustomView(view, callback::onCustomViewHidden);
            }

            @Override
            public void onHideCustomView() {
                chrome.onHideCustomView();
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView v, android.webkit.ValueCallback<Uri[]> cb, FileChooserParams p) {
                return chrome.onShowFileChooser(WebView.this, cb::onReceiveValue, new WebChromeClient.FileChooserParams(p));
            }
        });
    }

    /** Called when a page starts and when it finishes loading. */
    protected void onPageEvent(String url) {
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WebViewClient c) {
        client = c == null ? new WebViewClient() : c;
    }

    public void setWebChromeClient(WebChromeClient c) {
        chrome = c == null ? new WebChromeClient() : c;
    }

    public void setDownloadListener(DownloadListener l) {
        web.setDownloadListener(l);
    }

    public void loadUrl(String url) {
        web.loadUrl(url);
    }

    public void postUrl(String url, byte[] postData) {
        web.postUrl(url, postData);
    }

    public void reload() {
        web.reload();
    }

    public void stopLoading() {
        web.stopLoading();
    }

    public boolean canGoBack() {
        return web.canGoBack();
    }

    public void goBack() {
        web.goBack();
    }

    public String getTitle() {
        return web.getTitle();
    }

    public HitTestResult getHitTestResult() {
        return new HitTestResult(web.getHitTestResult());
    }

    public void clearCache(boolean includeDiskFiles) {
        web.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        web.clearHistory();
    }

    public void onResume() {
        web.onResume();
    }

    public void onPause() {
        web.onPause();
    }

    public void resumeTimers() {
        web.resumeTimers();
    }

    public void pauseTimers() {
        web.pauseTimers();
    }

    public void destroy() {
        removeView(web);
        web.destroy();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return web.canScrollVertically(direction);
    }
}
