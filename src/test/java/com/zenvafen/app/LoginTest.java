/*
 * Covers signing in by password and by SMS code, a rejected password, the forgot-password and
 * register links, and the new-release prompt. Results are read from the app's shared preferences
 * and from the fake server's own records, such as its access token map and SMS code store, not
 * only from the screens.
 */
package com.zenvafen.app;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.activity.login.NewVersionLoginActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.oaserver.user.Principal;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppRun {

    @Test
    public void passwordLoginKeepsTheTokensAndTheUserAndOpensMain() throws Exception {
        assertTrue(login("zhangsan", "Zhang2020") instanceof MainActivity);
        SharedPreferences sp = AppSPManager.share(RuntimeEnvironment.getApplication());
        assertTrue(sp.getBoolean("app_login_flag", false));
        // The stored access token must map to u1001 on the server, and its deadline, in
        // milliseconds, must lie in the future.
        assertEquals("u1001", server.accessTokens.get(sp.getString("app_oa_access_token", "")));
        assertTrue(sp.getLong("app_oa_token_date_line", 0) > System.currentTimeMillis());
        // The signed-in user is kept as Principal JSON in the user-info file; Gson parses it back
        // for the id check.
        Principal principal = new Gson().fromJson(AppSPManager.share(RuntimeEnvironment.getApplication(),
                "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", ""), Principal.class);
        assertEquals("u1001", principal.getUserId());
    }

    @Test
    public void wrongPasswordShowsTheServersAnswerAndStays() throws Exception {
        // A failed login yields null instead of a screen; the toast must carry the server's error
        // text and the login flag stays unset.
        assertNull(login("zhangsan", "wrong"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("用户名或密码错误"));
        assertFalse(AppSPManager.share(RuntimeEnvironment.getApplication()).getBoolean("app_login_flag", false));
    }

    @Test
    public void smsCodeLoginWhenTheServerEnablesIt() throws Exception {
        NewVersionLoginActivity login = (NewVersionLoginActivity) firstLaunch();
        View message = login.findViewById(R.id.tv_login_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        tap(message);
        ((EditText) login.findViewById(R.id.et_phone_number)).setText("13800000001");
        tap(login.findViewById(R.id.tv_send_code));
        settle(1000);
        // The code is read from the server's smsCodes by phone number, after settle(1000) gives
        // the send request time to arrive.
        String code = server.auth.smsCodes.get("13800000001");
        ((EditText) login.findViewById(R.id.et_phone_code)).setText(code);
        tap(login.findViewById(R.id.btn_login));
        assertTrue(next(10000) instanceof MainActivity);
        // The stored account must be the one the server links to this phone.
        assertEquals("zhangsan", AppSPManager.share(login).getString("app_account", ""));
    }

    @Test
    public void forgotPasswordAndRegisterOpenTheirPages() throws Exception {
        NewVersionLoginActivity login = (NewVersionLoginActivity) firstLaunch();
        tap(login.findViewById(R.id.tv_forgetpwd));
        assertEquals(server.url() + "web/forget-password.html", pageOf(login));
        tap(login.findViewById(R.id.tv_register));
        assertEquals(server.url() + "web/register.html", pageOf(login));
    }

    @Test
    public void aNewerReleaseIsOfferedOnTheLoginScreen() throws Exception {
        // One above BuildConfig.VERSION_CODE makes the server's release newer than the running
        // build.
        server.data.getAsJsonObject("release").addProperty("versionCode", BuildConfig.VERSION_CODE + 1);
        firstLaunch();
        assertTrue(until(() -> latestDialog().contains("发现新版本"), 5000));
    }

    /**
     * Skips started intents without a component until it reaches an explicit one; running out
     * gives null and a NullPointerException. The URL is read from the Bundle under the first extra
     * key, so the web page intent is expected to carry one bundle extra.
     */
    private static String pageOf(NewVersionLoginActivity login) {
        android.content.Intent intent = shadowOf(login).getNextStartedActivity();
        while (intent.getComponent() == null) intent = shadowOf(login).getNextStartedActivity();
        assertEquals(JsBridgeWebActivity.class.getName(), intent.getComponent().getClassName());
        android.os.Bundle extras = intent.getExtras();
        return ((android.os.Bundle) extras.get(extras.keySet().iterator().next())).getString("url");
    }
}
