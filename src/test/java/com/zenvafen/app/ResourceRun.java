/*
 * Shared helpers for the resource tests. They seed the server with files and folders, open the
 * resources tab, and read and drive what the app shows. Rows are read through their tv_name text
 * in the RecyclerView. Popups and dialogs are reached through Robolectric shadows, and waits go
 * through until with a time limit instead of fixed sleeps. resourcesTab sets main, which tests
 * then use to hand back activity results and send key events, so it must run before anything that
 * touches main.
 */
package com.zenvafen.app;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.fragment.MyResourceFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the files tests: zhangsan's drive on the server, the resources tab, and the lists of its screens. A tall screen lays out every row. */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class ResourceRun extends AppRun {
    /**
     * The account id that files are usually seeded under and that folder always uses.
     */
    static final String ME = "u1001";
    MainActivity main;

    /** Signs in as zhangsan and opens the resources tab; returns its view once the drive has loaded. */
    View resourcesTab() throws Exception {
        // a person touches the screen: clickable texts then take no focus from the tab's view
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        main = (MainActivity) login("zhangsan", "Zhang2020");
        // Lets the main screen finish its first loads before the pager is moved.
        settle(500);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        // The longer pause gives the drive listing time to load after switching to item 2.
        settle(1500);
        // The fragment is found by type among the attached fragments, not by pager position. null
        // is returned if none is attached, so callers then fail at their first findViewById.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyResourceFragment) return f.getView();
        }
        return null;
    }

    /** A file in the server's file center and on a user's drive. */
    JsonObject file(String user, String name, String text, String parentId) {
        // The bytes are stored first so their generated id can link the drive record to them. The
        // text is encoded as UTF-8, so each Chinese character counts 3 bytes in the stored size.
        JsonObject stored = server.files.store(user, name, text.getBytes(StandardCharsets.UTF_8));
        return server.resources.addFile(user, name, stored.get("id").getAsString(), parentId, null);
    }

    String folder(String name, String parentId) {
        // Folders are always made under ME. The tests pass a null parentId for the drive's top
        // level.
        return server.resources.addFolder(ME, name, parentId).get("id").getAsString();
    }

    /** The server's record of the resource of that name. */
    JsonObject res(String name) {
        // find matches on name, so seeded names must be unique. Tests read a null result as the
        // resource being gone.
        return server.resources.resources.find("name", name);
    }

    /** A file on the phone. */
    static File phoneFile(String name, byte[] content) throws Exception {
        // The file goes into the app's external files directory. The picker answers then point at
        // it with file URIs.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        return file;
    }

    /** A small real picture. */
    static byte[] png() {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // A 4x4 ARGB bitmap compressed as PNG gives real image bytes, so anything that decodes the
        // picked picture gets a valid one.
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** The names a resource list shows, top to bottom. */
    static List<String> names(View list) {
        RecyclerView rv = (RecyclerView) list;
        List<String> names = new ArrayList<>();
        // A hidden list reads as empty, so await with no names also waits for a list to hide.
        if (rv.getVisibility() != View.VISIBLE) return names;
        // Only attached child views are read. This is why the class asks for a 1600dp-high screen:
        // rows below the fold would not be children.
        for (int i = 0; i < rv.getChildCount(); i++) names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        return names;
    }

    static View row(View list, String name) {
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name)) return rv.getChildAt(i);
        }
        // The failure message names the rows actually shown.
        throw new AssertionError("no row " + name + " in " + names(list));
    }

    /** Waits until a resource list shows these names, in this order. */
    static void await(View list, String... names) {
        List<String> want = Arrays.asList(names);
        // The check runs again through assertEquals only after the wait fails, so the failure
        // shows the expected and actual lists side by side.
        if (!until(() -> names(list).equals(want), 6000)) assertEquals(want, names(list));
    }

    static void longPress(View view) {
        view.performLongClick();
        settle(100);
    }

    /** A view of the popup window shown last. */
    static View popup(int id) {
        // Always the most recent popup, so it must be read before another popup opens.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** A view of the latest showing dialog that has it (menus stay open under the dialogs they open). */
    static View dialogView(int id) {
        // The dialogs are copied and walked from newest to oldest, skipping any no longer showing.
        // A menu under a confirmation dialog is reached only when the newer dialog lacks the id.
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (v != null) return v;
        }
        throw new AssertionError("no dialog shows view " + id);
    }

    /** Types a text into the latest dialog's edit box and taps its action. */
    static void answerDialog(String text, String action) {
        // find is depth-first, so in a dialog with two edit boxes the text goes into the first.
        EditText edit = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
        edit.setText(text);
        clickAction(action);
    }

    /** Taps the action of the latest dialog whose text is exactly this. */
    static void clickAction(String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches contained text ignoring case. The exact-equality check below
        // keeps only the wanted action, and every exact match is clicked.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) if (((TextView) v).getText().toString().equals(text)) v.performClick();
        settle(100);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        // The view itself is tested before its children, and null comes back when nothing in the
        // tree matches.
        if (type.isInstance(view)) return (T) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean toasted(String text) {
        return until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** The next activity the app asks the system for (another app's, or its own), without showing it. */
    static Intent started() {
        // A one-element array lets the lambda keep the intent it found across polls.
        Intent[] found = new Intent[1];
        until(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // the launch's permission requests go to the system too
            if (found[0] == null && intent != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) found[0] = intent;
            // Once an intent is kept, later polls keep it. If only permission requests were
            // started within 5000 ms, null is returned.
            return found[0] != null;
        }, 5000);
        return found[0];
    }
}
