/*
 * Starts a WeChat Pay request from fields passed in the Intent and waits for the outcome to arrive
 * as a local broadcast. mOnCreate first registers WeChatPayResult for the pay action. Only then
 * does it read the fields, store the app id in shared preferences, register the app with the
 * WeChat API and send a PayReq on a new thread. Because the receiver is registered first, a result
 * that arrives quickly is not missed. The receiver forwards the integer result to the caller under
 * WE_CHAT_PAY_RESULT and finishes the activity, and onDestroy unregisters it.
 */
package com.zenvafen.app.activity.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.config.AppSPManager;

public class WeChatPayActivity extends AbsButterKnifeActivity {
    /**
     * All seven fields start empty. A key missing from the bundle sets its field to null instead.
     */
    private String appid = "";
    private String partnerid = "";
    private String prepayid = "";
    private String packageStr = "";
    private String noncestr = "";
    private String timestamp = "";
    private String sign = "";

    @Override
    protected int contentId() {
        return R.layout.activity_wechat_pay;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        weChatPayResult = new WeChatPayResult();
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one on the pay result broadcast. LocalBroadcastManager
        // only delivers broadcasts within this app.
        intentFilter.addAction("com.zenvafen.app.sjzkjgcxy." + "wechat.pay");
        // 通过LocalBroadcastManager管理器注册接收广播
        broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.registerReceiver(weChatPayResult, intentFilter);
        getPayData();
    }

    private void getPayData() {
        Bundle bundle = getIntent().getBundleExtra("payInfo");
        if (bundle != null) {
            appid = bundle.getString("appid");
            partnerid = bundle.getString("partnerid");
            prepayid = bundle.getString("prepayid");
            packageStr = bundle.getString("packageStr");
            noncestr = bundle.getString("noncestr");
            timestamp = bundle.getString("timestamp");
            sign = bundle.getString("sign");
        }
        Log.i("ZF", "getPayData: appid=" + appid + "" +
                " partnerid=" + partnerid +
                " prepayid=" + prepayid +
                " packageStr=" + packageStr +
                " noncestr=" + noncestr +
                " timestamp=" + timestamp +
                " sign=" + sign);
        // The app id is saved before the request is sent, and apply writes it to storage
        // asynchronously.
        SharedPreferences.Editor editor = AppSPManager.share(this, "WX_appId").edit();
        editor.putString("appId", appid);
        editor.apply();

        // The API is created with a null app id and relies on registerApp below to attach the id
        // taken from the bundle.
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        iwxapi.registerApp(appid);

        //appId,partnerId,prepayId,nonceStr,timeStamp,packageValue,sign
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayReq request = new PayReq();
                request.appId = appid;
                request.partnerId = partnerid;
                request.prepayId = prepayid;
                request.packageValue = packageStr;
                request.nonceStr = noncestr;
                request.timeStamp = timestamp;
                request.sign = sign;
                // sendReq hands the request over to WeChat. The payment outcome does not come back
                // here but arrives later through the WeChatPayResult broadcast.
                iwxapi.sendReq(request);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public static final int WE_CHAT_PAY_RESULT = 9902;
    public static final String WE_CHAT_PAY_RESULT_KEY = "wechat_pay_key";
    private IWXAPI iwxapi;
    private LocalBroadcastManager broadcastManager;
    private WeChatPayResult weChatPayResult;

    class WeChatPayResult extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // -3 is used when the broadcast carries no value under this key.
            int payResult = intent.getIntExtra(WE_CHAT_PAY_RESULT_KEY, -3);
            Log.e(TAG, "支付结果: " + payResult);
            Intent intentResult = new Intent();
            intentResult.putExtra(WE_CHAT_PAY_RESULT_KEY, payResult);
            // The result code is WE_CHAT_PAY_RESULT and the extra reuses the broadcast's key, so
            // callers read the value under WE_CHAT_PAY_RESULT_KEY.
            WeChatPayActivity.this.setResult(WE_CHAT_PAY_RESULT, intentResult);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // broadcastManager is null only if mOnCreate never reached registration, and unregistering
        // in that case would throw a NullPointerException.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(weChatPayResult);
        }
        super.onDestroy();
    }
}
