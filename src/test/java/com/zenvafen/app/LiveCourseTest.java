/*
 * Tests the live course screen reached from a learning page. A test signs in, opens a web page
 * through the app tab's bridge, then calls bridge methods as the page's script would, which starts
 * CourseVideoLiveActivity. The fake server's pay tables serve as both fixture and oracle: a test
 * flips a course's liveStatus, waits for the screen to follow, and then checks the study rows and
 * tokens it wrote. The token's endtime decides whether the screen reuses or renews it.
 */
package com.zenvafen.app;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alivc.player.AliVcMediaPlayer;
import com.google.gson.JsonObject;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.activity.smartgorge.CourseVideoLiveActivity;
import com.zenvafen.app.config.SmartSPManager;
import com.zenvafen.app.fragment.ApplicationFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import oaserver.OaServer;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.*;

public class LiveCourseTest extends AppRun {

    /** The page in a web view calls a bridge method, as its dsBridge.call does. */
    static void page(DWebView view, String method, String arg) throws Exception {
        // The payload goes under data and a callback stub name under _dscbstub; the settle lets
        // work the handler posts run before the caller checks anything.
        view.call(method, new JSONObject().put("data", arg).put("_dscbstub", "cb").toString());
        settle(100);
    }

    /** Signs in and opens a learning page in the web container from the app tab's page. */
    static DWebView learningPage(OaServer server, String account, String password) throws Exception {
        MainActivity main = (MainActivity) login(account, password);
        settle(500);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApplicationFragment) {
                // The window JSON is built by concatenation, so server.url() must not need
                // escaping.
                page(f.getView().findViewById(R.id.dwebview), "JsV6.navigationOpenWindow",
                        "{\"type\":\"url\",\"url\":\"" + server.url() + "web/learn.html\",\"shareFlag\":false,\"nBack\":false}");
            }
        }
        return ((JsBridgeWebActivity) next(3000)).findViewById(R.id.web_view);
    }

    private static String cover(CourseVideoLiveActivity live) {
        return ((TextView) live.findViewById(R.id.video_cover_text)).getText().toString();
    }

    @Test
    public void theLiveCourseFollowsTheLiveStatesAndLogsTheStudyTimeOnLeaving() throws Exception {
        // An 8x8 PNG stored as live-L3001.png for u1001 gives the cover image something to load;
        // only a non-null drawable is checked.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.files.store("u1001", "live-L3001.png", png.toByteArray());
        DWebView learning = learningPage(server, "zhangsan", "Zhang2020");
        // The page hands over its smart-host token, good for two hours, and enters the live course.
        page(learning, "JsV6.saveTokenData", "{\"token\":\"xt-u1001-token\",\"endtime\":\"7200\"}");
        page(learning, "JsV6.enterLive", "{\"activityId\":\"L3001\",\"lessonId\":\"C12\",\"taskId\":\"T7\",\"isFinish\":\"N\",\"propertyValue\":\"" + server.url() + "\"}");
        CourseVideoLiveActivity live = (CourseVideoLiveActivity) next(3000);
        assertTrue(until(() -> "直播尚未开始".equals(cover(live)), 5000));
        assertEquals("高等数学直播课", ((TextView) live.findViewById(R.id.aclp_Live_title)).getText().toString());
        assertEquals("1人观看", ((TextView) live.findViewById(R.id.aclp_online_users)).getText().toString());
        assertTrue(until(() -> ((ImageView) live.findViewById(R.id.layout_video_coverr)).getDrawable() != null, 5000));
        // Entering records a study task holding the user and the isFinish value passed to
        // enterLive.
        JsonObject task = server.pay.studyTasks.find("taskId", "T7");
        assertEquals("u1001", task.get("userId").getAsString());
        assertEquals("N", task.get("isFinish").getAsString());
        // A token still good for two hours is used as it is.
        assertEquals("xt-u1001-token", SmartSPManager.getInstance().readData("xt_js_token_data", "xt_token"));
        // A renewal would add a smart token row, so the count must stay at one.
        assertEquals(1, server.pay.smartTokens.rows.size());

        // mPlayer is private, so reflection fetches the player to check isPlaying directly.
        Field field = CourseVideoLiveActivity.class.getDeclaredField("mPlayer");
        field.setAccessible(true);
        AliVcMediaPlayer player = (AliVcMediaPlayer) field.get(live);
        JsonObject course = server.pay.lives.find("activityId", "L3001");
        // Only the server row changes; the screen must notice on its own, so each state gets up to
        // 12 s.
        course.addProperty("liveStatus", "living");
        assertTrue(until(player::isPlaying, 12000));
        assertTrue(until(() -> live.findViewById(R.id.lv_video_cover).getVisibility() != View.VISIBLE, 3000));
        course.addProperty("liveStatus", "pause");
        assertTrue(until(() -> "直播暂停中，请稍候".equals(cover(live)), 12000));
        // Pause must stop playback as well as change the cover text.
        assertFalse(player.isPlaying());
        course.addProperty("liveStatus", "over");
        assertTrue(until(() -> "直播已结束".equals(cover(live)), 12000));

        // Leaving by back writes one study log; studyTime arrives as a string, is parsed as a
        // float, and is only bounded below by 10 because the waits above vary in length.
        live.onBackPressed();
        assertTrue(until(() -> server.pay.studyLogs.rows.size() == 1, 3000));
        JsonObject log = server.pay.studyLogs.rows.get(0).getAsJsonObject();
        assertEquals("L3001", log.get("activityId").getAsString());
        assertEquals("liveTelecast", log.get("studyType").getAsString());
        assertTrue(Float.parseFloat(log.get("studyTime").getAsString()) >= 10);
        assertTrue(live.isFinishing());
    }

    @Test
    public void aTokenAboutToRunOutIsRenewedBeforeTheLiveCourseLoads() throws Exception {
        DWebView learning = learningPage(server, "zhangsan", "Zhang2020");
        // An endtime of 10 rather than 7200 leaves the token near expiry, so it must be replaced
        // before the live loads.
        page(learning, "JsV6.saveTokenData", "{\"token\":\"xt-u1001-token\",\"endtime\":\"10\"}");
        // Lesson, task and isFinish are left out; only the activity and host matter here.
        page(learning, "JsV6.enterLive", "{\"activityId\":\"L3001\",\"propertyValue\":\"" + server.url() + "\"}");
        CourseVideoLiveActivity live = (CourseVideoLiveActivity) next(3000);
        assertTrue(until(() -> "直播尚未开始".equals(cover(live)), 5000));
        String token = SmartSPManager.getInstance().readData("xt_js_token_data", "xt_token");
        assertNotEquals("xt-u1001-token", token);
        // The new token must be one the server issued to u1001.
        assertEquals("u1001", server.pay.smartTokens.find("tokenKey", token).get("userId").getAsString());
    }
}
