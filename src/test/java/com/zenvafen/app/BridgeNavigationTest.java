/*
 * Checks the web container's top bar and window navigation as the page drives them: the title, the
 * right-hand items, the menu sheet, and windows opened by URL or native application id. Button
 * taps are seen in the JavaScript the container last evaluated in the page. The sheet helper opens
 * and closes the more menu to read its text.
 */
package com.zenvafen.app;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.mail.MailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BridgeNavigationTest extends BridgeRun {

    /** The page sets the title and its own buttons, whose taps come back to it, and whether the menu offers sharing. */
    @Test
    public void thePageSetsTheBarAndHearsItsButtons() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html");
        DWebView page = view(web);
        assertEquals(true, field(call(page, "JsV6.setNavigationBarTitle", "{\"title\":\"报名\"}"), "status"));
        assertTrue(texts(web.findViewById(R.id.top_bar)).contains("[报名]"));

        assertEquals(true, field(call(page, "JsV6.setNavigationBarRightItems", "{\"showMenu\":false,\"shareFlag\":false,\"items\":["
                + "{\"type\":\"text\",\"title\":\"保存\",\"clickId\":\"save\"},{\"type\":\"icon\",\"icon\":\"search\",\"clickId\":\"find\"}]}"), "status"));
        settle(100);
        // With showMenu false the more item is absent from the layout, so the lookup gives null
        // rather than a hidden view.
        assertNull(web.findViewById(R.id.top_bar_right_more_item));
        // Items fill the right buttons in order: the text item goes to btn1 and the icon item to
        // btn2.
        TextView save = web.findViewById(R.id.top_bar_right_btn1);
        assertEquals("保存", save.getText().toString());
        tap(save);
        // The tap reaches the page as a navigationBarRightItemOnClick event; its arguments carry
        // the item's clickId, escaped as JSON inside a string.
        assertTrue(shadowOf(web(page)).getLastEvaluatedJavascript().contains("navigationBarRightItemOnClick\",\"callbackId\""));
        assertTrue(shadowOf(web(page)).getLastEvaluatedJavascript().contains("[\\\"save\\\"]"));
        tap(web.findViewById(R.id.top_bar_right_btn2));
        assertTrue(shadowOf(web(page)).getLastEvaluatedJavascript().contains("[\\\"find\\\"]"));

        // With sharing off the sheet has no WeChat share entry; setWebCanShare then turns it on
        // without resetting the items.
        call(page, "NavigationBar.setNavigationBarRightItems", "{\"showMenu\":true,\"shareFlag\":false,\"items\":[]}");
        assertFalse(sheet(web).contains("分享到微信"));
        call(page, "NavigationBar.setWebCanShare", "{\"shareFlag\":true}");
        assertTrue(sheet(web).contains("分享到微信"));
    }

    /** A window opens by URL (V5 and V6; the page hears nBack on its return) or by a native id; an unknown id is refused once. */
    @Test
    public void windowsOpenByUrlOrNativeId() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html");
        DWebView page = view(web);
        String reply = call(page, "Navigate.navigationOpenWindow", "{\"url\":\"" + server.url() + "web/circle.html\",\"shareFlag\":false,\"nBack\":true}");
        assertEquals(true, field(reply, "status"));
        // The second container comes from next, which waits up to 3000 ms for the newly started
        // activity.
        JsBridgeWebActivity second = (JsBridgeWebActivity) next(3000);
        assertEquals(server.url() + "web/circle.html", loaded(view(second)));
        second.finish();
        // onResume is called by hand on the first container to play its return, and the page then
        // hears nBack because nBack was true.
        web.onResume();
        settle(100);
        assertTrue(shadowOf(web(page)).getLastEvaluatedJavascript().contains("\"method\":\"nBack\""));

        assertEquals(true, field(call(page, "JsV6.navigationOpenWindow", "{\"type\":\"native\",\"applicationId\":\"native_mail_v2\"}"), "status"));
        Intent mail = shadowOf(web).getNextStartedActivity();
        assertEquals(MailActivity.class.getName(), mail.getComponent().getClassName());

        // An id the container does not know is refused with a message naming applicationId.
        reply = call(page, "JsV6.navigationOpenWindow", "{\"type\":\"native\",\"applicationId\":\"native_nothing\"}");
        assertEquals("applicationId 不存在", field(reply, "message"));
    }

    private static String sheet(JsBridgeWebActivity web) {
        tap(web.findViewById(R.id.top_bar_right_more_item));
        String texts = latestDialog();
        // The sheet is dismissed, so the next sheet call opens a fresh dialog and reads its own
        // texts.
        ShadowDialog.getLatestDialog().dismiss();
        return texts;
    }
}
