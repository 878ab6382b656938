/*
 * Receives WeChat payment callbacks from the SDK. Both onCreate and onNewIntent pass their intent
 * to handle, where the SDK parses it and calls onResp back on this activity. The activity closes
 * either in onResp or at once when the SDK rejects the intent.
 */
package com.zenvafen.app.sjzkjgcxy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvafen.app.activity.pay.WeChatPayActivity;
import com.zenvafen.app.config.Settings;

/**
 * WeChat pay callback: hands the pay result code to WeChatPayActivity by local broadcast.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this intent rather than the one the activity was
        // first started with.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // A new API object is made on each call with the app id from Settings. When handleIntent
        // returns false, no callback will follow, so the activity finishes here instead.
        if (!WXAPIFactory.createWXAPI(this, Settings.getInstance().wechatAppId()).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are broadcast, and other types just close the activity. The action
        // text must match the one the receiving side registers for. The extra holds errCode as an
        // int, and a local broadcast reaches only receivers in this process.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent("com.zenvafen.app.sjzkjgcxy.wechat.pay");
            intent.putExtra(WeChatPayActivity.WE_CHAT_PAY_RESULT_KEY, resp.errCode);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // Finishing in every case keeps this activity, which has no layout, from staying open.
        finish();
    }
}
