/*
 * Checks the sign-in session over its life: the stored access token and its deadline, the refresh
 * before a request, and the ways a session ends. Every ending lands on the login screen with the
 * stored login flag cleared. Tests sign in and go to settings. They then change the shared
 * preferences or the test server's token maps, and open the account screen to make the app send a
 * request. The helpers open a screen by tapping, wait past intermediate screens for the login one,
 * and read the app's preferences.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.activity.login.NewVersionLoginActivity;
import com.zenvafen.app.activity.me.AccountBindAndSafeActivity;
import com.zenvafen.app.activity.me.SettingActivity;
import com.zenvafen.app.config.AppSPManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.socket.client.IO;
import io.socket.client.Socket;

import static org.junit.Assert.*;

public class SessionTest extends AppRun {

    /** Taps a view of a screen and returns the screen the app opens. */
    static Activity open(Activity from, int id) throws ClassNotFoundException {
        tap(from.findViewById(id));
        return next(5000);
    }

    /** Signs in and goes from the mine tab to the settings. */
    static SettingActivity settings() throws ClassNotFoundException {
        return (SettingActivity) open(login("zhangsan", "Zhang2020"), R.id.setting_layout);
    }

    /** Waits for the app to open the login screen, skipping the screens it opens before. */
    static boolean backAtLogin() throws ClassNotFoundException {
        // Waits up to 5 s for the first started screen and 2 s for each one after it; returns
        // false once none comes in time.
        for (Activity a = next(5000); a != null; a = next(2000)) {
            if (a instanceof NewVersionLoginActivity) return true;
        }
        return false;
    }

    private static SharedPreferences sp() {
        return AppSPManager.share(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aTokenNearItsDeadlineIsRefreshedBeforeTheRequest() throws Exception {
        SettingActivity settings = settings();
        String old = sp().getString("app_oa_access_token", "");
        // A deadline 10 s away counts as near, so the next request first refreshes the token.
        sp().edit().putLong("app_oa_token_date_line", System.currentTimeMillis() + 10000).commit();
        AccountBindAndSafeActivity account = (AccountBindAndSafeActivity) open(settings, R.id.account_bind_safe);
        // The bound phone number shows only if the account request went through after the refresh.
        assertTrue(until(() -> "13800000001".equals(((TextView) account.findViewById(R.id.tv_bind_mobile)).getText().toString()), 5000));
        String now = sp().getString("app_oa_access_token", "");
        assertNotEquals(old, now);
        assertEquals("u1001", server.accessTokens.get(now));
        // The refreshed deadline lies more than an hour ahead.
        assertTrue(sp().getLong("app_oa_token_date_line", 0) > System.currentTimeMillis() + 3600 * 1000L);
    }

    @Test
    public void aFailedRefreshSendsTheUserToLogin() throws Exception {
        SettingActivity settings = settings();
        // With no refresh token known to the server and a deadline already passed, the refresh
        // must fail.
        server.refreshTokens.clear();
        sp().edit().putLong("app_oa_token_date_line", 0).commit();
        open(settings, R.id.account_bind_safe);
        assertTrue(backAtLogin());
        // The default of true makes a missing flag fail the check; only a stored false passes.
        assertFalse(sp().getBoolean("app_login_flag", true));
    }

    @Test
    public void anUnauthorizedAnswerSendsTheUserToLogin() throws Exception {
        SettingActivity settings = settings();
        // The server now rejects the stored token as unauthorized.
        server.accessTokens.clear();
        open(settings, R.id.account_bind_safe);
        assertTrue(backAtLogin());
        assertFalse(sp().getBoolean("app_login_flag", true));
        // A null default tells a cleared token ("") apart from a missing key.
        assertEquals("", sp().getString("app_oa_access_token", null));
    }

    @Test
    public void logoutFromSettingsEndsTheSessionOnBothSides() throws Exception {
        SettingActivity settings = settings();
        String token = sp().getString("app_oa_access_token", "");
        // A token from before a refresh, which the server still takes.
        server.accessTokens.put("before-refresh", "u1001");
        tap(settings.findViewById(R.id.log_out));
        assertTrue(latestDialog().contains("是否退出登录"));
        LaunchTest.clickDialogAction("确定");
        assertTrue(next(5000) instanceof NewVersionLoginActivity);
        assertFalse(sp().getBoolean("app_login_flag", true));
        // Logout removes every token of the user on the server, not only the current one.
        assertNull(server.accessTokens.get(token));
        assertNull(server.accessTokens.get("before-refresh"));
    }

    @Test
    public void aSignInOnAnotherDeviceLogsThisOneOut() throws Exception {
        assertTrue(login("zhangsan", "Zhang2020") instanceof MainActivity);
        settle(2000);
        // A second client on the same socket path plays another device.
        Socket other = IO.socket(server.url(), options());
        // Sent once connected: a single-login message for the same account from a different device
        // id.
        other.on(Socket.EVENT_CONNECT, a -> other.emit("singleLogin",
                "{\"appId\":\"app\",\"deviceId\":\"other-device\",\"account\":\"zhangsan\",\"type\":0}"));
        other.connect();
        try {
            assertTrue(backAtLogin());
            assertFalse(sp().getBoolean("app_login_flag", true));
        } finally {
            // Closed in any case, so the extra connection does not outlive the test.
            other.close();
        }
    }

    private static IO.Options options() {
        IO.Options options = new IO.Options();
        options.transports = new String[]{"websocket"};
        options.path = "/app-manager/socket.io";
        // Without reconnection, the socket stays closed once it drops.
        options.reconnection = false;
        return options;
    }
}
