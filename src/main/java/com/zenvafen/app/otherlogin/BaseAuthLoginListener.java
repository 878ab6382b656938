/*
 * Turns the QQ SDK's UI callback into one login result: onComplete reads the JSON response, sends
 * a nonzero "ret" to onError, and otherwise passes openid, access token and expiry to the
 * subclass's authLoginResult.
 */
package com.zenvafen.app.otherlogin;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public abstract class BaseAuthLoginListener implements IUiListener {
    private static final String TAG = BaseAuthLoginListener.class.getSimpleName();

    @Override
    public void onComplete(Object o) {
        Log.e(TAG, "onComplete");
        // A response that is not a JSONObject, including null, is dropped without any callback.
        if (o instanceof JSONObject) {
            JSONObject response = (JSONObject) o;
            try {
                int ret = response.getInt("ret");
                if (ret != 0) {
                    onError(new UiError(ret, "\u767b\u5f55\u5931\u8d25", "QQ\u767b\u5f55\u5931\u8d25: " + "(" + ret + ")"));
                    return;
                }
                authLoginResult(
                        response.getString("openid"),
                        response.getString("access_token"),
                        response.getLong("expires_in"));
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * Called only when ret is 0 and all three keys parse.
     */
    public abstract void authLoginResult(String openId, String accessToken, Long expiresIn);
}
