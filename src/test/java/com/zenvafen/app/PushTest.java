/*
 * Checks push handling end to end after signing in. One test waits for the device token to reach
 * both token stores on the server. The other two hand ReceivePushMessageActivity a message the way
 * the push service delivers it, then follow which activity is started. click builds that delivery:
 * the JSON message is Base64-encoded with '=' changed to '_', then wrapped as extra.body inside
 * the body extra. The mail test stages an open app by giving the shadow ActivityManager a task
 * based on MainActivity. The web test leaves the task list empty and expects the launch path.
 */
package com.zenvafen.app;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.umeng.commonsdk.utils.UMUtils;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.LaunchActivity;
import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.activity.mail.MailDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import oaserver.Table;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppRun {

    @Test
    public void mainReportsTheUmengTokenToTheCompanyAndTheOaServers() throws Exception {
        assertTrue(login("zhangsan", "Zhang2020") instanceof MainActivity);
        String token = UMUtils.getDeviceToken(RuntimeEnvironment.getApplication());
        Table tokens = new Table(server.data, "deviceTokens");
        // Both reports can arrive after login returns and in either order, so the wait covers
        // both. A row without enable is read as the company record, and a row with userId as the
        // OA record.
        until(() -> tokens.where(t -> !t.has("enable")).size() > 0 && tokens.where(t -> t.has("userId")).size() > 0, 5000);
        List<JsonObject> company = tokens.where(t -> !t.has("enable")), oa = tokens.where(t -> t.has("userId"));
        // Exactly one company row is allowed, so a token reported twice fails here.
        assertEquals(1, company.size());
        assertEquals(token, company.get(0).get("deviceToken").getAsString());
        assertEquals(6, company.get(0).get("tokenType").getAsInt());
        assertEquals("u1001", oa.get(0).get("userId").getAsString());
        // Only the first OA row's userId is checked, while the token is read from the last row.
        // Several OA rows therefore pass as long as the newest carries the current token.
        assertEquals(token, oa.get(oa.size() - 1).get("deviceToken").getAsString());
    }

    @Test
    public void aWebPushOpensItsPageThroughMainWhenTheAppIsNotRunning() throws Exception {
        login("zhangsan", "Zhang2020");
        // Nothing is staged in the task list, so the tap is expected to pass through
        // LaunchActivity and MainActivity before the page opens. MainActivity gets the longest
        // limit, 10000 ms.
        click("{\"type\":1,\"url\":\"" + server.url() + "web/notice.html\"}");
        assertTrue(next(3000) instanceof LaunchActivity);
        assertTrue(next(10000) instanceof MainActivity);
        JsBridgeWebActivity web = (JsBridgeWebActivity) next(3000);
        Bundle extras = web.getIntent().getExtras();
        // The url sits in a Bundle stored under the intent's first extra key, so the check does
        // not depend on that key's name.
        assertEquals(server.url() + "web/notice.html",
                ((Bundle) extras.get(extras.keySet().iterator().next())).getString("url"));
    }

    @Test
    public void aMailPushOpensTheMailWhenMainIsRunning() throws Exception {
        login("zhangsan", "Zhang2020");
        // A task whose base activity is MainActivity is how this test stands for the app already
        // being open.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // The message nests type 2 and a native part whose param carries mailBoxId. The started
        // screen is expected to hold the same value under mailboxId, with a lower-case b.
        click("{\"action\":{\"type\":2,\"native\":{\"messageType\":\"yz_mail_receive_v1\",\"param\":{\"mailBoxId\":\"mb42\"}}}}");
        // The intent is read from the shadow application, so the target screen is checked without
        // being created.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MailDetailsActivity.class.getName(), intent.getComponent().getClassName());
        Bundle extras = intent.getExtras();
        assertEquals("mb42", ((Bundle) extras.get(extras.keySet().iterator().next())).getString("mailboxId"));
    }

    /** A click on a notification, with the body the way the push service delivers it: the message in Base64 ('=' as '_'). */
    private static void click(String message) {
        // Padding is the only place '=' appears in standard Base64. A body ending in '==' is
        // therefore sent ending in '__'.
        String encoded = java.util.Base64.getEncoder().encodeToString(message.getBytes(StandardCharsets.UTF_8)).replace("=", "_");
        // Cleared first, so getNextStartedActivity afterwards sees only what this click starts,
        // not activities queued during login.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        show(ReceivePushMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReceivePushMessageActivity.class)
                .putExtra("body", "{\"extra\":{\"body\":\"" + encoded + "\"}}"));
    }
}
