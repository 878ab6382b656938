/*
 * Drives the app tab's web page through the DWebView bridge and a Robolectric shadow WebView,
 * checking pull-to-refresh timing, bridge calls that open native screens or fetch tokens, how
 * links are routed, and the discover tab's entries. Each test inspects the test server held by
 * BridgeRun, reading its URL and token table to confirm what the app did. Timed behaviour is
 * driven by idling the main looper instead of waiting in real time.
 */
package com.zenvafen.app;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.contacts.ContactsMainActivity;
import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.activity.mail.MailActivity;
import com.zenvafen.app.fragment.ApplicationFragment;
import com.zenvafen.app.fragment.DiscoverFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AppTabTest extends BridgeRun {

    /** A pull reloads the app tab; a second pull within 3 s also clears the cache; the page's load ends the pull. */
    @Test
    public void aSecondPullWithinThreeSecondsClearsTheCache() throws Exception {
        ApplicationFragment tab = appTab();
        DWebView page = view(tab);
        ShadowWebView web = shadowOf(web(page));
        SwipeRefreshLayout pull = tab.getView().findViewById(R.id.swipe_fresh);
        // The reload check compares against this count rather than zero, so reloads made while the
        // tab was being opened do not affect it.
        int reloads = web.getReloadInvocations();
        pull.setRefreshing(true);
        // The first pull reloads the page once but must not clear the cache.
        tab.onRefresh();
        assertEquals(reloads + 1, web.getReloadInvocations());
        assertFalse(web.wasClearCacheCalled());
        // Four seconds is past the 3 s window, so the next pull counts as a first pull again and
        // clears nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        tab.onRefresh();
        assertFalse(web.wasClearCacheCalled());
        // Only one second after the previous pull, inside the 3 s window, so the following pull is
        // the second of a pair and clears the cache.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tab.onRefresh();
        assertTrue(web.wasClearCacheCalled());
        // Calling the client's onPageFinished directly ends the page load, which must turn the
        // pull spinner off.
        web.getWebViewClient().onPageFinished(web(page), server.url() + "web/app.html");
        assertFalse(pull.isRefreshing());
    }

    /** The app tab's page opens native screens, the share board for a lormetec:// link, gets a fresh token, and sends other sites to the browser. */
    @Test
    public void theAppTabPageOpensScreensAndGetsTokens() throws Exception {
        ApplicationFragment tab = appTab();
        DWebView page = view(tab);
        // Each bridge answer carries a status field; a known applicationId returns true and starts
        // the mail screen, which the shadow application reports as the next started activity.
        assertEquals(true, field(call(page, "JsV6.navigationOpenWindow", "{\"type\":\"native\",\"applicationId\":\"native_mail_v2\"}"), "status"));
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MailActivity.class.getName(), mail.getComponent().getClassName());
        // An unknown applicationId starts no screen and answers with an error message instead.
        assertEquals("applicationId 不存在", field(call(page, "JsV6.navigationOpenWindow", "{\"type\":\"native\",\"applicationId\":\"x\"}"), "message"));

        // The share link embeds one of the tab's own pages; the share board appears as a dialog
        // whose text includes 微信.
        call(page, "JsV6.navigationOpenWindow", "{\"type\":\"url\",\"url\":\"lormetec://share?shareUrl=" + server.url() + "web/app.html&title=a&description=b\"}");
        assertTrue(latestDialog().contains("微信"));

        // With refresh set to true, a new token is issued, and the server's accessTokens map ties
        // it to u1001, the signed-in user.
        JSONObject token = (JSONObject) field(call(page, "JsV6.getToken", "{\"refresh\":true}"), "data");
        assertEquals("u1001", server.accessTokens.get(token.getString("accessToken")));

        // A link to another site opens in the browser, out of the bridge's reach; the tab's own pages stay.
        ShadowWebView web = shadowOf(web(page));
        // A true result means the client handled the URL itself and fired a browser intent, whose
        // data must be the exact URL.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web(page), "https://example.com/a.html"));
        assertEquals("https://example.com/a.html", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // False lets the WebView load a page from the test server itself.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(web(page), server.url() + "web/news.html"));
    }

    /** The discover tab opens the circle and activity pages in the web container, and the contacts. */
    @Test
    public void theDiscoverTabOpensItsPages() throws Exception {
        MainActivity main = (MainActivity) login("zhangsan", "Zhang2020");
        settle(500);
        // commitNow adds the discover fragment synchronously, so its views exist before the taps
        // below.
        main.getSupportFragmentManager().beginTransaction().add(R.id.pager, new DiscoverFragment(), "discover").commitNow();
        DiscoverFragment discover = (DiscoverFragment) main.getSupportFragmentManager().findFragmentByTag("discover");
        tap(discover.getView().findViewById(R.id.circle_layout));
        // next waits up to 3000 ms for the started activity; its web view must have loaded
        // circle.html from the test server.
        assertEquals(server.url() + "web/circle.html", loaded(view(next(3000))));
        tap(discover.getView().findViewById(R.id.activity_layout));
        JsBridgeWebActivity activity = (JsBridgeWebActivity) next(3000);
        assertEquals(server.url() + "web/activity.html", loaded(view(activity)));
        tap(discover.getView().findViewById(R.id.contact_layout));
        assertTrue(next(3000) instanceof ContactsMainActivity);
    }
}
