/*
 * Checks bridge methods that keep data on the device: the page's key-value storage through save,
 * read and remove, the smart host token that ends up in SmartSPManager, entering a live course,
 * and the device info. Device info is compared with the app's stored device id, and commonDevice
 * is compared with the server's card record. Replies are read through BridgeRun's call and field.
 */
package com.zenvafen.app;

import android.content.Intent;

import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.smartgorge.CourseVideoLiveActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.SmartSPManager;

import org.json.JSONObject;
import org.junit.Test;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BridgeDataTest extends BridgeRun {

    /** The page keeps, reads and removes its own data, hands over the smart host's token and enters a live course. */
    @Test
    public void thePageStoresItsDataAndEntersALiveCourse() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html");
        DWebView page = view(web);
        assertEquals(true, field(call(page, "JsV6.saveOrUpdateData", "{\"key\":\"draft\",\"value\":\"第一稿\"}"), "status"));
        assertEquals("第一稿", field(call(page, "JsV6.readData", "{\"key\":\"draft\"}"), "data"));
        assertEquals(true, field(call(page, "JsV6.removeData", "{\"key\":\"draft\"}"), "status"));
        // After removal, reading the key fails with a message that begins with the key itself.
        assertEquals("draft数据为空", field(call(page, "JsV6.readData", "{\"key\":\"draft\"}"), "message"));

        assertEquals(true, field(call(page, "JsV6.saveTokenData", "{\"token\":\"smart-1\",\"endtime\":\"3600\"}"), "status"));
        assertEquals("smart-1", SmartSPManager.getInstance().readData("xt_js_token_data", "xt_token"));

        // enterLive is called without a _dscbstub, so no reply is awaited; the started activity
        // and the stored host are checked instead.
        page.call("JsV6.enterLive", new JSONObject().put("data", "{\"activityId\":\"act1\",\"lessonId\":\"l1\",\"taskId\":\"t1\",\"isFinish\":\"N\",\"propertyValue\":\""
                + server.url() + "\"}").toString());
        Intent live = shadowOf(web).getNextStartedActivity();
        assertEquals(CourseVideoLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("act1", live.getBundleExtra("param").getString("activityId"));
        // propertyValue, the test server's URL here, is kept as the xt_config_host_v3 setting.
        assertEquals(server.url(), SmartSPManager.getStringData(web, "xt_config_host_v3", null));
    }

    /** The page reads the device's id and make, and whether the card takes it as the common device. */
    @Test
    public void thePageReadsTheDevice() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html");
        JSONObject device = (JSONObject) field(call(view(web), "JsV6.getDeviceInfo", "{}"), "data");
        assertEquals(AppSPManager.share(web).getString("device_id", null), device.getString("deviceId"));
        // The make is reported under a Chinese key and must equal Build.MODEL.
        assertEquals(android.os.Build.MODEL, device.getString("型号"));
        assertEquals(false, field(call(view(web), "JsV6.commonDevice", "{}"), "data"));
        // Binding this device's id to the signed-in user's card on the server turns commonDevice
        // from false to true, so the answer follows the server's data on each call.
        server.pay.cards.find("userId", "u1001").addProperty("deviceId", device.getString("deviceId"));
        assertEquals(true, field(call(view(web), "JsV6.commonDevice", "{}"), "data"));
    }
}
