/*
 * Receives WeChat SDK results in an entry activity and passes them to callbacks kept in a static
 * list. Registration and removal go through CALLBACK_LOCK. sendAuthReq starts a user-info auth
 * request. When the activity is created, its intent is handled once for each registered callback,
 * using that callback's app id. onResp then reports an error code, an auth code or mini-program
 * data, and finishes the activity. A callback registered after the activity is created plays no
 * part in parsing its intent.
 */
package com.zenvafen.app.otherlogin;

import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseWXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    private static final String TAG = BaseWXEntryActivity.class.getSimpleName();

    public static void registerWXCallback(IWXCallBack iwxCallBack) {
        synchronized (CALLBACK_LOCK) {
            callBackList.add(iwxCallBack);
        }
    }

    public static void unRegisterWXCallback(IWXCallBack iwxCallBack) {
        synchronized (CALLBACK_LOCK) {
            callBackList.remove(iwxCallBack);
        }
    }

    /**
     * Static, so registrations outlive activity instances; ArrayList is not synchronized, so every
     * access takes CALLBACK_LOCK, and null entries are skipped.
     */
    private static List<IWXCallBack> callBackList = new ArrayList<>();
    private static final Object CALLBACK_LOCK = new Object();

    public static void sendAuthReq(IWXAPI api) {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state string is sent with the request; nothing in this class checks it on the
        // response.
        req.state = "we_chat_user_info";
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (CALLBACK_LOCK) {
            // Each non-null callback builds its own IWXAPI from its appId. handleIntent dispatches
            // to onReq/onResp here. With two callbacks registered, the intent is handled twice and
            // every callback can be notified once per pass.
            for (IWXCallBack iwxCallBack : callBackList) {
                if (iwxCallBack != null) {
                    IWXAPI api = WXAPIFactory.createWXAPI(this, iwxCallBack.appId(), false);
                    api.handleIntent(getIntent(), this);
                }
            }
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e(TAG, "onReq: " + req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        int type = resp.getType();
        Log.e(TAG, "onResp: type: " + type + " errCode: " + resp.errCode + "");
        // Codes -6, -5, -3 and -1 notify every callback's error with the code appended; 0 and 19
        // have their own paths; any other code only finishes.
        switch (resp.errCode) {
            case -6:
            case -5:
            case -3:
            case -1:
                synchronized (CALLBACK_LOCK) {
                    for (IWXCallBack iwxCallBack : callBackList) {
                        if (iwxCallBack != null) {
                            iwxCallBack.error("\u8c03\u7528\u5fae\u4fe1\u5931\u8d25: " + "(" + resp.errCode + ")");
                        }
                    }
                }
                finish();
                return;
            case 0:
                // type 1 is an auth (login) response
                if (type == 1) {
                    // The cast relies on type 1 responses being SendAuth.Resp.
                    handleUserLogin((SendAuth.Resp) resp);
                }
                finish();
                return;
            case 19:
                // Code 19 assumes a WXLaunchMiniProgram.Resp and only logs its extMsg.
                Log.e(TAG, "onResp--->extraData:" + ((WXLaunchMiniProgram.Resp) resp).extMsg);
                finish();
                return;
            default:
                finish();
        }
    }


    /**
     * Passes resp.code unchanged to every non-null registered callback.
     */
    private void handleUserLogin(SendAuth.Resp resp) {
        final String code = resp.code;
        synchronized (CALLBACK_LOCK) {
            for (IWXCallBack iwxCallBack : callBackList) {
                if (iwxCallBack != null) {
                    iwxCallBack.authLogin(code);
                }
            }
        }
    }

    /**
     * appId is read in onCreate to build the API object; authLogin and error are called from
     * onResp.
     */
    public interface IWXCallBack {
        void authLogin(String code);

        void error(String errorMsg);

        String appId();
    }
}
