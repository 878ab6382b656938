// Stand-in for Umeng analytics (a service that is not rebuilt): collects nothing.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO }

    /**
     * The mode is ignored in this stub, whereas Umeng's agent uses it to switch how pages are
     * tracked.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }
}
