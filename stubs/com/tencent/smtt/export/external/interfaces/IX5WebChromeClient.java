// Replacement of Tencent X5's IX5WebChromeClient: only its custom view callback.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
