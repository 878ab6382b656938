/*
 * Checks that payments started by the page come back to it when the person does not pay. WeChat
 * goes through its pay screen and entry activity, and Alipay through its own screen. Each pay
 * screen is started for a result. Its code and intent are copied back to the container before the
 * page's reply is read.
 */
package com.zenvafen.app;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.pay.AliPayActivity;
import com.zenvafen.app.activity.pay.WeChatPayActivity;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.sjzkjgcxy.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BridgePayTest extends BridgeRun {

    /** The page reads the WeChat app id; a WeChat pay and an Alipay pay come back unpaid. */
    @Test
    public void paysComeBackUnpaid() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html");
        DWebView page = view(web);
        // getWXAppId is synchronous, so callSync reads the value from the call's return instead of
        // a callback.
        assertEquals(Settings.getInstance().wechatAppId(), ((JSONObject) field(callSync(page, "JsV6.getWXAppId", "{}"), "data")).getString("wxAppId"));

        String cb = BridgeCaptureTest.async(page, "JsV6.wechatPay", "{\"payInfo\":{\"appid\":\"" + Settings.getInstance().wechatAppId()
                + "\",\"partnerid\":\"p1\",\"prepayid\":\"wx1\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1569727569\",\"sign\":\"s1\"}}");
        ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        Activity wechat = show(WeChatPayActivity.class, started.intent);
        // WeChat answers its pay screen's entry: the person left the payment.
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        // The response reaches a separately built WXPayEntryActivity, yet the pay screen must
        // finish because of it.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        settle(100);
        assertTrue(wechat.isFinishing());
        shadowOf(web).receiveResult(started.intent, shadowOf(wechat).getResultCode(), shadowOf(wechat).getResultIntent());
        // The page gets the response's errCode, -2 for a user cancel.
        assertEquals(-2, field(reply(page, cb, 2000), "data"));

        cb = BridgeCaptureTest.async(page, "LormeTecV5.aliPay", "{\"payInfo\":\"app_id=1&biz_content=x\"}");
        started = shadowOf(web).getNextStartedActivityForResult();
        Activity alipay = show(AliPayActivity.class, started.intent);
        // The Alipay screen finishes by itself, waited for up to 3000 ms; its answer reaches the
        // page as the string 6001.
        assertTrue(until(alipay::isFinishing, 3000));
        shadowOf(web).receiveResult(started.intent, shadowOf(alipay).getResultCode(), shadowOf(alipay).getResultIntent());
        assertEquals("6001", field(reply(page, cb, 2000), "data"));
    }
}
