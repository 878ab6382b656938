// Replacement of Tencent X5's ValueCallback: the system web view's callback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
