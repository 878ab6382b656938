/*
 * Drives the web container's capture bridge methods the way a page does. Each test opens
 * bridge.html and fires an asynchronous call whose callback name comes from async. It then plays
 * the picker activity the container started and hands the picker's result back before reading the
 * page's reply. The helpers at the end share the static counter n, so callback names never repeat
 * within a run. finish must follow a pick, so that the picker has a result to return. Uploads are
 * checked against the test server's file store by the id the page receives.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.hh.zxing.HCapturePermissionActivity;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.web.WebCallUploadImageActivityV5;
import com.zenvafen.app.activity.web.WebCallUploadImageActivityV6;
import com.zenvafen.app.activity.web.WebCallUploadMovieActivityV5;
import com.zenvafen.app.activity.web.WebToUploadMovieActivityV6;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvafen.app.activity.contacts.ContactDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BridgeCaptureTest extends BridgeRun {

    /** Images picked in the V6 and V5 pickers reach the file center, the page gets their ids, and a scan then still answers. */
    @Test
    public void imagesUploadAndTheScanAnswersAfterThem() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html");
        DWebView page = view(web);
        // count 2 and an album source are passed, but each picker gets only one file, so only the
        // first image of the reply is read.
        String arg = "{\"count\":2,\"sourceType\":[\"album\"]}";

        String cb = async(page, "JsV6.uploadImage", arg);
        // The bridge call answers by starting the picker for a result; taking it here removes it
        // from the shadow's queue, so the next call sees only the next start.
        ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        Activity picker = show(WebCallUploadImageActivityV6.class, started.intent);
        pickImage(picker, file("a.png"));
        JSONObject photos = (JSONObject) field(finish(web, started, picker, page, cb), "data");
        String id = photos.getJSONArray("images").getJSONObject(0).getString("id");
        // The id in the reply must name a stored file whose filename is the picked one, which ties
        // the page's answer to the server's file store.
        assertEquals("a.png", server.files.files.find("id", id).get("filename").getAsString());
        assertEquals(server.url(), photos.getString("hostUrl"));

        // The same argument through the V5 entry must start V5's picker, not V6's.
        cb = async(page, "Upload.uploadImage", arg);
        started = shadowOf(web).getNextStartedActivityForResult();
        picker = show(WebCallUploadImageActivityV5.class, started.intent);
        pickImage(picker, file("b.png"));
        photos = (JSONObject) field(finish(web, started, picker, page, cb), "data");
        id = photos.getJSONArray("images").getJSONObject(0).getString("id");
        assertEquals("b.png", server.files.files.find("id", id).get("filename").getAsString());

        cb = async(page, "JsV6.scanCode", "{}");
        started = shadowOf(web).getNextStartedActivityForResult();
        // If the container answered the page instead of starting the capture screen, the 10 ms
        // reply read puts that answer into the failure message.
        assertEquals("the scan was refused: " + reply(page, cb, 10), HCapturePermissionActivity.class.getName(), started.intent.getComponent().getClassName());
        // The capture screen's answer is fed back with result code 1020 and the text in
        // qrcode_result; the reply's data must be that text unchanged.
        shadowOf(web).receiveResult(started.intent, 1020, new Intent().putExtra("qrcode_result", "LT-2020"));
        assertEquals("LT-2020", field(reply(page, cb, 2000), "data"));
    }

    /** A movie picked in the V6 and then the V5 picker reaches the server, and the page gets the reply. */
    @Test
    public void moviesUploadThroughBothPickers() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html");
        DWebView page = view(web);
        File movie = file("m.mp4");
        // The shadow retriever reports 30000 ms for this path, so the movie is 30 s long against
        // the one-minute limitMinute passed below.
        ShadowMediaMetadataRetriever.addMetadata(movie.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");

        String cb = async(page, "JsV6.uploadMovie", "{\"limitMinute\":1}");
        ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        Activity picker = show(WebToUploadMovieActivityV6.class, started.intent);
        pickMovie(picker, movie);
        // V6 answers with data as a JSON string whose own data object holds the file, so the
        // string is parsed a second time.
        JSONObject file = new JSONObject((String) field(finish(web, started, picker, page, cb), "data")).getJSONObject("data");
        assertEquals("m.mp4", server.files.files.find("id", file.getString("id")).get("filename").getAsString());

        cb = async(page, "Upload.uploadMovie", "{\"limitMinute\":1}");
        started = shadowOf(web).getNextStartedActivityForResult();
        // As with the scan, a refusal would show up as the reply in the failure message instead of
        // a started picker.
        assertEquals("the upload was refused: " + reply(page, cb, 10), WebCallUploadMovieActivityV5.class.getName(), started.intent.getComponent().getClassName());
        picker = show(WebCallUploadMovieActivityV5.class, started.intent);
        pickMovie(picker, movie);
        // V5 answers with data as an object whose fileInfo holds the id, unlike V6's nested
        // string.
        JSONObject info = (JSONObject) field(finish(web, started, picker, page, cb), "data");
        String id = info.getJSONObject("fileInfo").getString("id");
        assertEquals("m.mp4", server.files.files.find("id", id).get("filename").getAsString());
    }

    /** Contacts picked in the contact picker reach the page; a contact's details open for the page. */
    @Test
    public void contactsArePickedForThePage() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html");
        DWebView page = view(web);
        String cb = async(page, "JsV6.chooseContacts", "{\"count\":5}");
        // The contact picker opens as a dialog, not an activity, so its views are reached through
        // the latest dialog's window.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView frequent = picker.findViewById(R.id.rvCommonlyContacts);
        // The frequent-contacts list is waited on for up to 5000 ms before any row is tapped,
        // since the name must be shown first.
        assertTrue(until(() -> texts(frequent).contains("李四"), 5000));
        // Every row containing the name is tapped, and the reply is checked by its first entry
        // only.
        for (int i = 0; i < frequent.getChildCount(); i++) {
            if (texts(frequent.getChildAt(i)).contains("李四")) tap(frequent.getChildAt(i));
        }
        tap(picker.findViewById(R.id.tvSelectFinish));
        JSONObject lisi = ((JSONArray) field(reply(page, cb, 2000), "data")).getJSONObject(0);
        assertEquals("lisi", lisi.getString("account"));
        assertEquals("u1002", lisi.getString("userId"));
        assertEquals("李四", lisi.getString("name"));

        // The details call's reply is not awaited; only the started details screen is checked.
        async(page, "UserInfo.ContactDetails", "{\"targetUserId\":\"u1002\"}");
        Intent details = shadowOf(web).getNextStartedActivity();
        assertEquals(ContactDetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    /**
     * Counter shared by every async call in the run, including calls from other test classes;
     * names run pick1, pick2 and so on, apart from BridgeRun's cb names.
     */
    private static int n;

    /** Calls a bridge method as a page does without waiting; returns the callback name. */
    static String async(DWebView page, String method, String arg) throws Exception {
        String cb = "pick" + (++n);
        // The argument goes as a string under data, and _dscbstub names the window function the
        // app answers through, which reply later looks for.
        page.call(method, new JSONObject().put("data", arg).put("_dscbstub", cb).toString());
        return cb;
    }

    /** A small file in the app's cache, as a picked file. */
    static File file(String name) throws Exception {
        File f = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The content is the name's text, so each file is small, distinct and nonempty; an
        // existing file of that name is overwritten.
        Files.write(f.toPath(), ("content of " + name).getBytes());
        return f;
    }

    /** Adds an image through the picker's gallery, as the gallery would return it, and waits for its upload. */
    static void pickImage(Activity picker, File image) {
        tap(picker.findViewById(R.id.fabAddImage));
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        // The gallery's answer is a one-element select_result list holding the file's URI string.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(Uri.fromFile(image).toString()))));
        settle(3500);
    }

    /**
     * Adds a movie through the picker's chooser, whose answer carries the file URI as intent data,
     * then gives the picker 1500 ms via settle before it is confirmed.
     */
    static void pickMovie(Activity picker, File movie) {
        tap(picker.findViewById(R.id.fabAddMovie));
        ShadowActivity.IntentForResult chooser = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(movie)));
        settle(1500);
    }

    /** Confirms the picker and hands its result back to the web container; returns the page's reply. */
    static String finish(JsBridgeWebActivity web, ShadowActivity.IntentForResult started, Activity picker, DWebView page, String cb) {
        tap(picker.findViewById(R.id.top_bar_right_ok));
        // Tapping OK must finish the picker; only then are its result code and intent set for the
        // container.
        assertTrue(picker.isFinishing());
        // The finished picker's result does not reach the container by itself here, so it is
        // handed over with the original request intent.
        shadowOf(web).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return reply(page, cb, 2000);
    }
}
