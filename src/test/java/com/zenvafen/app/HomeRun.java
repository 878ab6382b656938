/*
 * Provides the home tests' sign-in and view helpers. home() writes the chosen page into slot 0 of
 * Settings' private static TABS array by reflection, signs in, and returns that page's fragment.
 * The @After method puts the default back. The static helpers find shown text in a view tree,
 * climb to a list row, and drain Robolectric's queues of started activities and sent broadcasts.
 * Each call that reads a queue consumes entries, so tests pair one tap with one read.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvafen.app.config.Settings;
import com.zenvafen.app.fragment.FragmentManager;
import com.zenvafen.app.fragment.module.FragmentItemInfo;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home tests' base: signs in with one of the four home pages as the home tab, as Settings would choose it. */
public abstract class HomeRun extends AppRun {

    /** Signs in as wangwu with this home page as the first tab; returns the home fragment once its first replies are in. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T home(FragmentItemInfo tab) throws Exception {
        // The tab is written before login, so the activity that sign-in opens reads this page from
        // TABS.
        tabs()[0] = tab;
        FragmentActivity main = (FragmentActivity) login("wangwu", "Wang2020");
        settle(2000);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The first fragment of the tab's class is returned; the cast to T is unchecked, so
            // the caller's type must match the tab.
            if (tab.getFragmentClass().isInstance(f)) return (T) f;
        }
        throw new AssertionError("no " + tab.getFragmentClass().getSimpleName());
    }

    @After
    public void defaultHome() throws Exception {
        // TABS is static, so without this reset a test's home page would stay in place for the
        // tests that run after it in the same process.
        tabs()[0] = FragmentManager.HOME_FRAGMENT;
    }

    private static FragmentItemInfo[] tabs() throws Exception {
        Field field = Settings.class.getDeclaredField("TABS");
        field.setAccessible(true);
        // The field is static, so get takes null. It returns the array itself, not a copy, which
        // means writes to its slots change Settings directly.
        return (FragmentItemInfo[]) field.get(null);
    }

    /** The shown view whose text is exactly this, under root. */
    protected static TextView text(View root, String text) {
        // A hidden view hides its whole subtree: a GONE or INVISIBLE group returns null without
        // searching its children.
        if (root.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares any CharSequence by its characters, so styled text matches too.
        // The whole text must match, not a part of it.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // The search is depth-first in child order, so the first matching view found is
                // returned.
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of a list that holds this view. */
    protected static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The view must sit inside a RecyclerView item; the loop stops at the direct child of the
        // list, which is the row itself.
        return view;
    }

    /** Whether a view is drawn on the screen in part at least. */
    protected static boolean onScreen(View view) {
        // Null counts as not on screen. getGlobalVisibleRect is false when the view is wholly
        // clipped, for example when it is scrolled out of its parent.
        return view != null && view.getGlobalVisibleRect(new Rect());
    }

    /** The next activity the app starts (not shown), or fails. */
    protected static Intent started() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** The count the app last put on the launcher icon. */
    protected static int badge() {
        int count = -1;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Later broadcasts overwrite earlier ones, so the last badge update wins. The result
            // is -1 when there was none or when it lacked badge_count.
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) count = i.getIntExtra("badge_count", -1);
        }
        return count;
    }

    protected static void assertNothingStarted() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The whole queue is drained, and implicit intents are tolerated; any explicit start
            // fails.
            assertTrue(intent == null || intent.getComponent() == null);
        } while (intent != null);
    }

    protected static void assertStarts(Class<? extends Activity> type) {
        assertEquals(type.getName(), started().getComponent().getClassName());
    }

    /** The page a web activity is started on. */
    protected static String page(Intent intent) {
        Bundle extras = intent.getExtras();
        // The intent must carry one extra only, a Bundle holding "url", because the first key of
        // the extras is taken.
        return ((Bundle) extras.get(extras.keySet().iterator().next())).getString("url");
    }
}
