/*
 * Checks what the main screen does right after login: it builds its tabs and sets up its pager,
 * and it handles a push that names no mail. It also checks the order of the post-login checks: a
 * weak password forces a change, and a required email binding comes before that password warning.
 */
package com.zenvafen.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.activity.bind.BindUserDialog;
import com.zenvafen.app.activity.me.ChangePasswordActivity;
import com.zenvafen.app.config.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

public class MainTest extends AppRun {

    @Test
    public void mainBuildsTheTabsOfTheSettingsAndAsksNothingOfAStrongPassword() throws Exception {
        MainActivity main = (MainActivity) login("zhangsan", "Zhang2020");
        settle(1500);
        ViewPager pager = main.findViewById(R.id.pager);
        // The pager must have exactly one page for each item of the configured tab settings.
        assertEquals(Settings.getInstance().fragmentItemInfo().length, pager.getAdapter().getCount());
        assertEquals("", latestDialog());
        // A mail push that names no mail still builds the tabs.
        Bundle push = new Bundle();
        push.putInt("type", 2);
        // Starts a second main screen with a type 2 push bundle that names no mail; it must still
        // create its pager adapter.
        MainActivity pushed = show(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pushBundle", push));
        assertNotNull(((ViewPager) pushed.findViewById(R.id.pager)).getAdapter());
    }

    @Test
    public void aWeakPasswordMustBeChanged() throws Exception {
        login("lisi", "123456");
        assertTrue(until(() -> latestDialog().contains("密码不符合规范"), 5000));
        LaunchTest.clickDialogAction("去修改");
        assertTrue(next(3000) instanceof ChangePasswordActivity);
    }

    @Test
    public void aRequiredEmailIsAskedForBeforeThePassword() throws Exception {
        // Turning on the required system mailbox in the server's login config before login makes
        // the app ask for the email binding.
        server.data.getAsJsonObject("loginConfig").addProperty("login_receive_sys_mailbox", "1");
        login("lisi", "123456");
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof BindUserDialog, 5000));
        settle(1000);
        // While the binding dialog is showing, the weak password warning has not appeared, even a
        // second later.
        assertFalse(latestDialog().contains("密码不符合规范"));
    }
}
