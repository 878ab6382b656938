/*
 * Walks through the launch screen: the privacy popup, fetching the configs, reporting the device,
 * the ad with its countdown, retrying after a failure, and going straight to the main screen when
 * already signed in. Tests replace routes on the test server to count calls to the config
 * endpoints or make them fail, then check the shared preferences written through AppSPManager and
 * the server's stored data. agreeAndAllow is called before any config traffic is expected.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.zenvafen.app.activity.LaunchActivity;
import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.activity.login.NewVersionLoginActivity;
import com.zenvafen.app.activity.me.AdvertisingWebActivity;
import com.zenvafen.app.activity.userprivacy.UserPrivacyActivity;
import com.zenvafen.app.config.AppSPManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import oaserver.OaServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppRun {

    @Test
    public void firstLaunchFetchesTheConfigsReportsTheDeviceAndOpensLogin() throws Exception {
        // Counts each hit on the two config endpoints so the test can check that each is fetched
        // exactly once.
        AtomicInteger configs = new AtomicInteger(), loginConfigs = new AtomicInteger();
        server.route("POST app-manager/app/allConfig", r -> {
            configs.incrementAndGet();
            // The route still answers with the server's stored allConfig, so the launch proceeds
            // as usual; it only adds counting.
            return OaServer.ok(server.data.get("allConfig"));
        });
        server.route("GET app-manager/sysConfig/appLoginConfig", r -> {
            loginConfigs.incrementAndGet();
            return OaServer.ok(server.data.get("loginConfig"));
        });
        LaunchActivity launch = show(LaunchActivity.class, null);
        agreeAndAllow(launch);
        // A dialog taking the focus and giving it back asks for nothing again.
        launch.onWindowFocusChanged(false);
        launch.onWindowFocusChanged(true);
        assertTrue(next(10000) instanceof NewVersionLoginActivity);
        // Both configs must have been fetched once, even after the focus was lost and regained.
        assertEquals("1 1", configs.get() + " " + loginConfigs.get());
        SharedPreferences sp = AppSPManager.share(RuntimeEnvironment.getApplication());
        // The read defaults to true, so false proves the launch wrote the flag.
        assertFalse(sp.getBoolean("isFirst", true));
        assertEquals(server.url(), sp.getString("company_oa_host_v3", ""));
        assertEquals(server.url() + "web/app.html", sp.getString("app_page_url", ""));
        // The login config is stored in a separate preferences file, not the default one read
        // above.
        assertTrue(AppSPManager.share(RuntimeEnvironment.getApplication(), "com.zenvafen.app.sjzkjgcxy.user_info")
                .getString("app_login_config", "").contains("login_mode_message"));
        // A non-empty devices array on the server shows the device report was sent.
        assertTrue(server.data.getAsJsonArray("devices").size() > 0);
    }

    @Test
    public void privacyPopupOpensThePolicyAndDisagreeingCloses() {
        // A launch screen closed before the popup's delay shows none.
        show(LaunchActivity.class, null).finish();
        // 2200 ms of idling is enough for the popup to appear on a live launch screen, as the
        // second half checks, so its absence here shows a finished screen schedules none.
        settle(2200);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        LaunchActivity launch = show(LaunchActivity.class, null);
        settle(2200);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_privacy).performClick();
        // The privacy link starts UserPrivacyActivity from the launch screen.
        assertEquals(UserPrivacyActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        popup.getContentView().findViewById(R.id.tv_disagree).performClick();
        // Disagreeing finishes the launch screen.
        assertTrue(launch.isFinishing());
    }

    @Test
    public void anAdCountsDownOpensWhenTappedAndGoesBackToLoginOnANewInstall() throws Exception {
        JsonObject ad = new JsonObject();
        ad.addProperty("imagesUrl", server.url() + "ad.png");
        ad.addProperty("url", server.url() + "web/ad.html");
        // The ad lasts 3000 ms; the test acts while skipImg is showing, before the countdown ends.
        ad.addProperty("duration", 3000);
        server.data.add("ad", ad);
        LaunchActivity launch = show(LaunchActivity.class, null);
        agreeAndAllow(launch);
        assertTrue(until(() -> launch.findViewById(R.id.skipImg).getVisibility() == View.VISIBLE, 5000));
        // Tapping the ad opens its page and finishes the launch screen, so a back press cannot
        // return to it.
        tap(launch.findViewById(R.id.launch_layout));
        AdvertisingWebActivity page = (AdvertisingWebActivity) next(1000);
        assertTrue(launch.isFinishing());
        // No user is signed in, so leaving the ad page with back leads to login and closes the
        // page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(next(2000) instanceof NewVersionLoginActivity);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aTapBeforeTheConfigsAreSavedOpensNoAd() throws Exception {
        JsonObject ad = new JsonObject();
        ad.addProperty("url", server.url() + "web/ad.html");
        server.data.add("ad", ad);
        // allConfig fails with a 500, so no configs are saved, and the ad's url is never used.
        server.route("POST app-manager/app/allConfig", r -> {
            throw new OaServer.Failure(500, "配置错误");
        });
        LaunchActivity launch = show(LaunchActivity.class, null);
        agreeAndAllow(launch);
        assertTrue(until(() -> latestDialog().contains("获取系统配置信息失败"), 5000));
        settle(300);
        // A tap after the failure dialog opens nothing and leaves the launch screen open.
        tap(launch.findViewById(R.id.launch_layout));
        assertFalse(launch.isFinishing());
    }

    @Test
    public void serverDownOffersRetryThatGoesOnOnceItIsBack() throws Exception {
        // The server is stopped before launch and restarted on the same URL, so the host the app
        // uses still points at it.
        server.stop();
        LaunchActivity launch = show(LaunchActivity.class, null);
        agreeAndAllow(launch);
        assertTrue(until(() -> latestDialog().contains("获取系统配置信息失败"), 5000));
        server = startServer(server.url());
        clickDialogAction("重新获取");
        assertTrue(next(10000) instanceof NewVersionLoginActivity);
    }

    @Test
    public void signedInLaunchGoesStraightToMain() throws Exception {
        assertTrue(login("zhangsan", "Zhang2020") instanceof MainActivity);
        // A second launch after signing in skips login, opens MainActivity and finishes itself.
        LaunchActivity again = show(LaunchActivity.class, null);
        Activity next = next(10000);
        assertTrue(next instanceof MainActivity);
        assertTrue(again.isFinishing());
    }

    /**
     * Clicks the first view in the latest dialog whose text contains the given text
     * (FIND_VIEWS_WITH_TEXT matches substrings, ignoring case); if none matches, found.get(0)
     * throws IndexOutOfBoundsException.
     */
    static void clickDialogAction(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
