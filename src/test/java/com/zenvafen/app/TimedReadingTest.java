/*
 * Calls JsV6.openReadWithTimer from a bridge page and checks what each reading screen reports to
 * the test server. In the web case, SuperWebActivity opens, the test reports the page's load as
 * finished, moves the main looper's clock 75 s ahead and then presses back. In the file case,
 * SuperFileActivityV5 opens, the test waits for the download to reach the app's downloads folder
 * and then taps the top bar's back button. Both cases then find the saved reading on the server by
 * the libraryId, which comes from the id sent in the call.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.web.SuperFileActivityV5;
import com.zenvafen.app.activity.web.SuperWebActivity;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TimedReadingTest extends BridgeRun {

    /** A web reading is timed from its page's load; back sends the time and leaves. */
    @Test
    public void aWebReadingSavesItsTime() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html");
        String url = server.url() + "web/circle.html";
        // The id lib7 sent here is what the server stores as libraryId; the find below looks the
        // reading up by that value.
        call(view(web), "JsV6.openReadWithTimer", "{\"url\":\"" + url + "\",\"openType\":\"web\",\"title\":\"晨读\",\"id\":\"lib7\",\"type\":\"day\"}");
        SuperWebActivity reader = (SuperWebActivity) next(3000);
        // The shadow is taken of the plain WebView that web returns for the screen's DWebView,
        // because that shadow is what records loads and holds the clients.
        android.webkit.WebView page = web((DWebView) reader.findViewById(R.id.superWebView));
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The window shows, as on a phone (Robolectric reports it gone, which stops a chronometer).
        reader.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // Timing starts at page finish, so this has to happen before the clock is advanced, or the
        // 75 s would not count.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        // idleFor moves the paused main looper's clock forward by 75 s and runs whatever falls due
        // in that span, so the timer sees the time pass without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));
        reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(until(reader::isFinishing, 5000));
        JsonObject reading = server.web.readings.find("libraryId", "lib7");
        assertEquals("u1001", reading.get("userId").getAsString());
        assertEquals("day", reading.get("type").getAsString());
        int seconds = reading.get("readingTime").getAsInt();
        // Checking the range 70 to 80 allows for rounding around the 75 s that passed; the message
        // shows the actual seconds if the check fails.
        assertTrue(seconds + " s", seconds >= 70 && seconds <= 80);
    }

    /** A file reading downloads the file; back sends the reading and leaves. */
    @Test
    public void aFileReadingDownloadsAndSaves() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html");
        // store returns the stored file's JSON, and its id becomes the last part of the URL the
        // reader downloads.
        String id = server.files.store("u1001", "章程.pdf", "%PDF-1.4".getBytes()).get("id").getAsString();
        String url = server.url() + "filecenter/file/" + id;
        call(view(web), "JsV6.openReadWithTimer", "{\"url\":\"" + url + "\",\"openType\":\"pdf\",\"title\":\"章程\",\"id\":\"lib8\",\"type\":\"week\"}");
        SuperFileActivityV5 reader = (SuperFileActivityV5) next(3000);
        File dir = new File(reader.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "YZSchool");
        // Exactly one file must appear within 5 s, and its name must end in an underscore followed
        // by the title and extension.
        assertTrue(until(() -> dir.list() != null && dir.list().length == 1 && dir.list()[0].endsWith("_章程.pdf"), 5000));
        tap(backButton(reader.findViewById(R.id.fileTopBar)));
        assertTrue(until(reader::isFinishing, 5000));
        assertEquals("week", server.web.readings.find("libraryId", "lib8").get("type").getAsString());
    }

    private static View backButton(QMUITopBar bar) {
        return first((ViewGroup) bar);
    }

    /**
     * Searches depth-first for the first QMUIAlphaImageButton and returns null if there is none. A
     * nested group that contains a match is searched a second time to return it, and that search
     * gives the same view.
     */
    private static View first(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof com.qmuiteam.qmui.alpha.QMUIAlphaImageButton) return v;
            if (v instanceof ViewGroup && first((ViewGroup) v) != null) return first((ViewGroup) v);
        }
        return null;
    }
}
