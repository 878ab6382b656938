// Replacement of Tencent X5's WebSettings over the system web view's settings.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;

    /**
     * Only SINGLE_COLUMN exists here, whereas X5 also offers NORMAL and NARROW_COLUMNS.
     */
    public enum LayoutAlgorithm { SINGLE_COLUMN }

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings s) {
        this.s = s;
    }

    public void setJavaScriptEnabled(boolean b) {
        s.setJavaScriptEnabled(b);
    }

    public void setAllowFileAccess(boolean b) {
        s.setAllowFileAccess(b);
    }

    public void setBlockNetworkImage(boolean b) {
        s.setBlockNetworkImage(b);
    }

    public void setCacheMode(int mode) {
        s.setCacheMode(mode);
    }

    public void setDomStorageEnabled(boolean b) {
        s.setDomStorageEnabled(b);
    }

    public void setDatabaseEnabled(boolean b) {
        s.setDatabaseEnabled(b);
    }

    // The system web view has no application cache any more.
    public void setAppCacheEnabled(boolean b) {
    }

    public void setAppCachePath(String path) {
    }

    public void setAppCacheMaxSize(long size) {
    }

    public void setBuiltInZoomControls(boolean b) {
        s.setBuiltInZoomControls(b);
    }

    public void setDisplayZoomControls(boolean b) {
        s.setDisplayZoomControls(b);
    }

    public void setSupportMultipleWindows(boolean b) {
        s.setSupportMultipleWindows(b);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm a) {
        s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(a.name()));
    }

    public void setLoadWithOverviewMode(boolean b) {
        s.setLoadWithOverviewMode(b);
    }

    public String getUserAgentString() {
        return s.getUserAgentString();
    }

    public void setUserAgentString(String ua) {
        s.setUserAgentString(ua);
    }
}
