/*
 * Robolectric tests of the in-app web container, built on BridgeRun's helpers for the app tab's
 * page, bridge calls and pages served by server. They load pages, call JsV6.navigationOpenWindow
 * through the bridge, and fire the WebView's download, file chooser, URL loading and context menu
 * hooks through Robolectric's ShadowWebView. Then they check the activities, clipboard, toasts,
 * dialogs and download requests that follow. menu and longPress drive the ⋮ sheet and the
 * long-press dialog by an item's tag or text.
 */
package com.zenvafen.app;

import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.fragment.ApplicationFragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.zenvafen.app.activity.FileShowActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.*;

public class WebContainerTest extends BridgeRun {

    /** The app tab loads app_page_url; its page opens a web app, served by the server, whose {account} the container fills. */
    @Test
    public void theAppTabOpensAWebAppWithTheAccountFilledIn() throws Exception {
        ApplicationFragment tab = appTab();
        // The tab's first load is the web app page on the server.
        assertEquals(server.url() + "web/app.html", loaded(view(tab)));
        // The url carries an {account} placeholder, and status true in the reply means the call
        // was accepted.
        String reply = call(view(tab), "JsV6.navigationOpenWindow", "{\"type\":\"url\",\"url\":\"" + server.url()
                + "web/bridge.html?a={account}\",\"shareFlag\":true,\"nBack\":false}");
        assertEquals(true, field(reply, "status"));
        JsBridgeWebActivity web = (JsBridgeWebActivity) next(3000);
        // The placeholder has been replaced by the signed-in account name.
        assertEquals(server.url() + "web/bridge.html?a=zhangsan", loaded(view(web)));
        // Reads the served page itself, with \A making the whole stream one token, to check that
        // it calls back through dsBridge.
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(loaded(view(web))).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("dsBridge.call("));
        }
    }

    /** The ⋮ menu copies the link without the password, reloads, shares only through an installed WeChat, clears the cache and reloads, and opens the page in a browser. */
    @Test
    public void theMenuCopiesClearsAndOpensInTheBrowser() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html?a={account}&p={password}");
        String url = server.url() + "web/bridge.html?a=zhangsan&p={password}";
        ShadowWebView page = shadowOf(web(view(web)));
        // The loaded URL has both placeholders filled, while the link that is copied and opened in
        // the browser keeps {password} unfilled.
        assertEquals(server.url() + "web/bridge.html?a=zhangsan&p=Zhang2020", page.getLastLoadedUrl());
        // Menu items are found by integer tag: 4 copies, 3 reloads, 0 shares, 5 clears the cache
        // and 2 opens the browser.
        menu(web, 4);
        ClipboardManager clip = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Reloads are counted from here, so the menu's reload must add exactly one and must not
        // clear the cache.
        int reloads = page.getReloadInvocations();
        menu(web, 3);
        assertEquals(reloads + 1, page.getReloadInvocations());
        assertFalse(page.wasClearCacheCalled());
        menu(web, 0);
        assertEquals("您需要安装微信客户端", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        menu(web, 5);
        // Clearing and reloading are only checked after settling for 700 ms.
        settle(700);
        assertTrue(page.wasClearCacheCalled());
        assertTrue(page.getReloadInvocations() > reloads);
        menu(web, 2);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
    }

    /** A download goes to the file viewer; a file input gets the picked file; other sites open in the browser; lormetec:// links stay in the app. */
    @Test
    public void downloadsFileInputsAndAppLinks() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html");
        android.webkit.WebView page = web(view(web));
        String file = server.url() + "filecenter/file/1/a.pdf";
        // Drives the download listener directly with the file URL and a PDF type.
        shadowOf(page).getDownloadListener().onDownloadStart(file, "", "", "application/pdf", 1);
        Intent show = shadowOf(web).getNextStartedActivity();
        assertEquals(FileShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(file, show.getBundleExtra("param").getString("url"));

        // A one-slot array lets the lambda keep what the page is answered with.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> input = uris -> picked[0] = uris;
        // A hand-built FileChooserParams that asks for one image.
        WebChromeClient.FileChooserParams images = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        // Calling the chrome client's hook is expected to start an ACTION_PICK.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, input, images);
        Intent pick = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The result is delivered by hand, and the picked Uri must reach the callback.
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked[0][0]);
        // A pick that comes back with nothing in it answers the page with no file.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, input, images);
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertNull(picked[0][0]);

        // true means the app took the URL: another site is handed to a started activity with that
        // URL as its data.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/a.html"));
        assertEquals("https://example.com/a.html", shadowOf(web).getNextStartedActivity().getDataString());
        // The server's own page gets false, so the WebView loads it itself.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.url() + "web/app.html"));
        // A lormetec share link is taken by the app and opens a dialog that mentions 微信.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "lormetec://share?shareUrl=" + Uri.encode(file) + "&title=a&description=b"));
        settle(200);
        assertTrue(latestDialog().contains("微信"));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "lormetec://launchMiniProgram?userName=gh_1&path=pages/index"));
    }

    /** A long press on a number dials or copies it; on an image it saves it. */
    @Test
    public void aLongPressDialsCopiesOrSavesAnImage() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html");
        android.webkit.WebView page = web(view(web));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // The shadow's hit test result is what the long press acts on, here a phone number.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.PHONE_TYPE, "10086"));
        longPress(web, "拨打电话");
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        longPress(web, "复制号码");
        ClipboardManager clip = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10086", clip.getPrimaryClip().getItemAt(0).getText().toString());

        String image = server.url() + "filecenter/file/1/a.png";
        // Now the long press lands on an image served by the server.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.IMAGE_TYPE, image));
        longPress(web, "保存到系统相册");
        android.app.DownloadManager downloads = (android.app.DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
        // Saving must queue exactly one DownloadManager request.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        android.app.DownloadManager.Request request = shadowOf(downloads).getRequest(0) != null ? shadowOf(downloads).getRequest(0) : shadowOf(downloads).getRequest(1);
        // The request's Uri is read through its Robolectric shadow and must be the image URL.
        assertEquals(image, ((org.robolectric.shadows.ShadowDownloadManager.ShadowRequest) org.robolectric.shadow.api.Shadow.extract(request)).getUri().toString());
    }

    /** Long-presses the page and picks the context menu's item. */
    private static void longPress(JsBridgeWebActivity web, String item) {
        // Opens the WebView's context menu as a long press would, and expects it as the latest
        // dialog.
        web.openContextMenu(view(web));
        settle(100);
        assertTrue(latestDialog().contains(item));
        android.widget.ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < list.getCount(); i++) {
            // Clicks each row whose item text equals the wanted one, taking the row view as the
            // list's child at the same position.
            if (String.valueOf(list.getItemAtPosition(i)).equals(item)) list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
        }
        settle(100);
    }

    private static android.widget.ListView find(View view) {
        // A depth-first search that returns the first ListView under the view, or null when there
        // is none.
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView list = find(((android.view.ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /** Taps the ⋮ button and the sheet's item with the tag. */
    private static void menu(JsBridgeWebActivity web, int tag) {
        tap(web.findViewById(R.id.top_bar_right_more_item));
        // The sheet's items are found by their integer tag in the latest dialog's window.
        View item = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag);
        tap(item);
    }
}
