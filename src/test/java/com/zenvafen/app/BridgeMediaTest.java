/*
 * Checks that media bridge calls start the right screens with the page's arguments. The IJK player
 * gets url and skipTime in the message bundle, the RTSP player gets videoPath, and the file viewer
 * gets url in the param bundle. The download goes to the browser only after a confirm dialog. Each
 * start is taken from the shadow's queue in the order of the calls.
 */
package com.zenvafen.app;

import android.content.Intent;

import com.zenvafen.app.activity.FileShowActivity;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.video.IjkVideoActivity;

import org.junit.Test;

import tv.danmaku.ijk.media.example.activities.VideoActivity;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BridgeMediaTest extends BridgeRun {

    /** The page opens the player, the RTSP player and the file browser, and sends a download to the browser. */
    @Test
    public void thePageOpensPlayersFilesAndTheBrowser() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html");
        DWebView page = view(web);
        String movie = server.url() + "filecenter/file/9/a.mp4";
        // skipTime goes as a JSON number and is read back as a long from the bundle.
        assertEquals(true, field(call(page, "JsV6.mediaPlayer", "{\"url\":\"" + movie + "\",\"title\":\"课程\",\"skipTime\":30,\"config\":{\"canForward\":true}}"), "status"));
        Intent player = shadowOf(web).getNextStartedActivity();
        assertEquals(IjkVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(movie, player.getBundleExtra("message").getString("url"));
        assertEquals(30, player.getBundleExtra("message").getLong("skipTime"));

        call(page, "LormeTecV5.mediaPlayerRtsp", "{\"url\":\"rtsp://127.0.0.1/live\",\"title\":\"监控\"}");
        Intent rtsp = shadowOf(web).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), rtsp.getComponent().getClassName());
        assertEquals("rtsp://127.0.0.1/live", rtsp.getStringExtra("videoPath"));

        String doc = server.url() + "filecenter/file/9/a.pdf";
        call(page, "JsV6.fileBrowser", "{\"url\":\"" + doc + "\",\"title\":\"文件\"}");
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(FileShowActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(doc, browser.getBundleExtra("param").getString("url"));

        // downloadByBrowser is called without a callback; its effect is the confirm dialog, not a
        // reply.
        page.call("JsV6.downloadByBrowser", new org.json.JSONObject().put("data", "{\"url\":\"" + doc + "\"}").toString());
        settle(100);
        assertTrue(latestDialog().contains("是否跳转到浏览器下载？"));
        // Confirming the dialog must start an ACTION_VIEW intent with the document URL as its
        // data.
        LaunchTest.clickDialogAction("确定");
        Intent view = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(doc, view.getDataString());
    }
}
