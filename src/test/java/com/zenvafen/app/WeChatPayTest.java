/*
 * Opens WeChatPayActivity with a payInfo bundle and checks that it saved the app id to preferences
 * and is still open. The test then passes WeChat's answer in through WXPayEntryActivity.onResp, as
 * the SDK would. A user-cancel response must finish the pay screen, with the result code
 * WE_CHAT_PAY_RESULT and the error code in the result extra.
 */
package com.zenvafen.app;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenvafen.app.activity.pay.WeChatPayActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.sjzkjgcxy.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WeChatPayTest extends AppRun {

    @Test
    public void weChatsPayAnswerReachesThePayScreenThroughTheEntryActivity() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeChatPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("appid", "wx0123456789");
        bundle.putString("prepayid", "wx2024prepay");
        intent.putExtra("payInfo", bundle);
        WeChatPayActivity pay = show(WeChatPayActivity.class, intent);
        settle(500);
        // The empty default means that a missing saved app id fails the comparison instead of
        // throwing.
        assertEquals("wx0123456789", AppSPManager.share(pay, "WX_appId").getString("appId", ""));
        assertFalse(pay.isFinishing());
        // WeChat answers through the app's entry activity, which the SDK hands the response.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).create().get();
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        settle(200);
        assertTrue(pay.isFinishing());
        assertEquals(WeChatPayActivity.WE_CHAT_PAY_RESULT, shadowOf(pay).getResultCode());
        // The default of 0 is the SDK's success code, so a missing extra can never pass for the
        // cancel code.
        assertEquals(PayResp.ErrCode.ERR_USER_CANCEL,
                shadowOf(pay).getResultIntent().getIntExtra(WeChatPayActivity.WE_CHAT_PAY_RESULT_KEY, 0));
    }
}
