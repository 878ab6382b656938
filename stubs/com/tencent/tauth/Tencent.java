// Stand-in for the QQ sign-in SDK (a service that is not rebuilt): sign-in answers as when QQ is not installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    private String accessToken, openId;

    /**
     * The app id and context are ignored.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-6, "没有安装QQ", "QQ is not installed"));
        return -1;
    }

    public int login(Activity activity, String scope, IUiListener listener, boolean qrcode) {
        return login(activity, scope, listener);
    }

    /**
     * The expiry is ignored, so isSessionValid here never turns false when a token runs out,
     * unlike the QQ SDK.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void logout(Context context) {
        accessToken = openId = null;
    }

    /**
     * This always returns false and never calls the listener, whereas the QQ SDK reads the sign-in
     * result from the intent and reports it to the listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
