// Replacement of Tencent X5's DownloadListener: the system web view's listener.
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
