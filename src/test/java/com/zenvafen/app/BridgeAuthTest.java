/*
 * Checks the authentication bridge calls of a web page: refreshing the token, reading it back
 * through the sync and older namespaces, reading the user, the app version and the package, and
 * leaving for the login screen. Each result is checked against the server's token table and the
 * app's stored preferences.
 */
package com.zenvafen.app;

import android.content.SharedPreferences;

import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.login.NewVersionLoginActivity;
import com.zenvafen.app.config.AppSPManager;

import org.json.JSONObject;
import org.junit.Test;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BridgeAuthTest extends BridgeRun {

    /** The page refreshes the token, reads it back, reads the user, the version and the package, and goes to login. */
    @Test
    public void thePageGetsTokenUserAndVersion() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html");
        DWebView page = view(web);
        SharedPreferences sp = AppSPManager.share(web);
        // Keeps the token stored before the refresh, so the test can show the refresh replaced it.
        String old = sp.getString("app_oa_access_token", null);
        JSONObject token = (JSONObject) field(call(page, "JsV6.getToken", "{\"refresh\":true}"), "data");
        String fresh = token.getString("accessToken");
        assertNotEquals(old, fresh);
        assertEquals("u1001", server.accessTokens.get(fresh));
        assertEquals(fresh, sp.getString("app_oa_access_token", null));
        // The sync getter and the older LormeTecV5 getter must both return the token that was just
        // stored.
        assertEquals(fresh, ((JSONObject) field(callSync(page, "UserInfo.getTokenSync", "{}"), "data")).getString("accessToken"));
        assertEquals(fresh, ((JSONObject) field(call(page, "LormeTecV5.getToken", "{\"refresh\":false}"), "data")).getString("accessToken"));

        JSONObject user = (JSONObject) field(call(page, "JsV6.getUserInfo", "{}"), "data");
        assertEquals("zhangsan", user.getString("account"));
        assertEquals("张三", user.getString("realname"));
        assertEquals("6.1.0.6", ((JSONObject) field(callSync(page, "JsV6.readAppVersionData", "{}"), "data")).getString("versionName"));
        assertEquals(web.getPackageName(), field(call(page, "JsV6.readPackageData", "{}"), "data"));

        // page.call sends the request without waiting for an answer; the checks below look at the
        // login screen it started and at the web screen finishing.
        page.call("JsV6.toLoginPage", new JSONObject().put("data", "{}").toString());
        assertEquals(NewVersionLoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }
}
