// Stand-in for Umeng push (a service that is not rebuilt): registration answers with the device's stand-in token.
package com.umeng.message;

import android.content.Context;

import com.umeng.commonsdk.utils.UMUtils;

public class PushAgent {
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void setResourcePackageName(String packageName) {
    }

    public void register(IUmengRegisterCallback callback) {
        // This stub calls back at once and never calls onFailure, unlike Umeng's agent, which
        // answers only after registering over the network.
        callback.onSuccess(UMUtils.getDeviceToken(context));
    }
}
