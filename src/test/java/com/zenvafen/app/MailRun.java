/*
 * Helpers shared by the mail tests, which all start from openMail and then work the mail screens
 * through these methods. openMail signs in, finds the mail tile by its exact text, climbs from it
 * to the list row that holds it and taps that row. It then waits until a known inbox subject is
 * listed, so callers can read the list straight away. The view helpers find views by their visible
 * text. row reads only rows that are laid out. action and enter work on the latest dialog that
 * Robolectric records, and popup works on the latest popup window. mailbox, flag and rowOf read
 * the records of the test server instead of the screen, so tests can check what a tap changed on
 * the server.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvafen.app.activity.mail.MailActivity;
import com.zenvafen.app.activity.mail.MailDetailsActivity;
import com.zenvafen.app.fragment.HomeFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The mail tests' start (on a tall screen, so that a list shows all its rows): zhangsan signs in and opens the mail screen from its home tile; the lists, rows and server records they look at. */
@Config(qualifiers = "h2400dp")
abstract class MailRun extends AppRun {

    /** Signs in as zhangsan and taps the mail tile of the home page. */
    MailActivity openMail() throws Exception {
        FragmentActivity main = (FragmentActivity) login("zhangsan", "Zhang2020");
        // Gives the home page time to build its fragments and tiles before they are searched.
        settle(2000);
        View tile = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a HomeFragment's view is searched, and a later HomeFragment in the list would
            // overwrite an earlier match.
            if (f instanceof HomeFragment) tile = shown(f.getView(), "邮箱");
        }
        while (!(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
        // Empties the queue of started activities first, so the activity cast below can only be
        // one that the tap started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(tile);
        MailActivity mail = (MailActivity) next(5000);
        assertTrue(until(() -> texts(mail.findViewById(R.id.rvMail)).contains("期末考试安排"), 5000));
        return mail;
    }

    /** The shown text view under root whose text is exactly this, or null. */
    static View shown(View root, String text) {
        // A view that is not VISIBLE ends the search of its whole subtree, so a text inside a
        // hidden or gone parent is never matched, even if the text view itself is visible.
        if (root.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters against any CharSequence, so a styled or spanned text
        // still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                // Depth first, in child order: the first match found wins and the remaining
                // siblings are not searched.
                View found = shown(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown row of a list that shows the text. */
    static View row(View list, String text) {
        // Lets a list that has just changed lay out its rows, because getChildCount counts only
        // the attached row views and not every item of the adapter.
        settle(100);
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        }
        // The failure message lists every text the list does show, so a failed lookup shows what
        // was there instead.
        throw new AssertionError("no row with " + text + " in" + texts(rv));
    }

    static View row(Activity activity, int list, String text) {
        return row(activity.findViewById(list), text);
    }

    /** The texts of the mail list, empty while the screen shows that it has no mails. */
    static String listOf(Activity activity) {
        return texts(activity.findViewById(R.id.refreshView));
    }

    /** Taps a row of the mail screen's side menu (inbox, drafts, followed, sent, deleted, spam, blacklist). */
    static void box(MailActivity mail, String name) {
        tap(row(mail, R.id.rvMailFile, name));
        // Leaves time for the chosen box to load. Tests still wait with until before they assert
        // on the new list.
        settle(800);
    }

    /** Long-presses the mail row that shows the text, which starts select mode with that mail selected. */
    static void select(Activity mail, String subject) {
        row(mail, R.id.rvMail, subject).performLongClick();
        settle(100);
    }

    /** Types into the latest input dialog and taps its action. */
    static void enter(String text, String action) {
        // Takes the first EditText found depth first in the dialog's window. Unlike shown, this
        // search ignores visibility.
        EditText edit = (EditText) findEdit(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        edit.setText(text);
        action(action);
        settle(500);
    }

    /** Taps the action of the latest dialog whose text is exactly the given one. */
    static void action(String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((android.widget.TextView) view).getText().toString().equals(text)) {
                tap(view);
                return;
            }
        }
        throw new AssertionError("no action " + text + " in" + latestDialog());
    }

    private static View findEdit(View view) {
        if (view instanceof EditText) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the mail of the list that shows the subject and waits until it shows. */
    static MailDetailsActivity open(Activity list, String subject) throws Exception {
        tap(row(list, R.id.rvMail, subject));
        MailDetailsActivity details = (MailDetailsActivity) next(3000);
        // Waits until the subject view shows exactly this subject, since the details screen fills
        // its fields after it starts.
        assertTrue(until(() -> subject.equals(((TextView) details.findViewById(R.id.tvSubject)).getText().toString()), 3000));
        return details;
    }

    /** Taps an item (by its place, as the menu keeps it fixed) of the details screen's bottom menu. */
    static void menu(MailDetailsActivity details, int position) {
        tap(details.findViewById(R.id.ivMoreMenu));
        RecyclerView items = popup().findViewById(R.id.rvMenu);
        // Scrolls first, because findViewHolderForAdapterPosition gives null for a position that
        // has no bound view, and the tap would then fail on a null holder.
        items.scrollToPosition(position);
        settle(100);
        tap(items.findViewHolderForAdapterPosition(position).itemView);
    }

    static View popup() {
        // The popup that the latest tap opened, such as the filter list or the details menu, as
        // recorded by Robolectric's application shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    JsonObject mailbox(String mailboxId) {
        // Returns null once the record is gone; the delete test relies on this null.
        return server.mail.boxes.find("mailboxId", mailboxId);
    }

    String flag(String mailboxId, String field) {
        // Every value is read as a string, so numeric flags are compared as text such as "1" or
        // "4".
        return mailbox(mailboxId).get(field).getAsString();
    }

    /** The mailbox row of a user for the newest message with the subject, or null. */
    JsonObject rowOf(String userId, String subject) {
        JsonObject found = null;
        // For each message with this subject, every box record of this user that has the same
        // messageId replaces the previous one, so the last match in table order is returned.
        // JsonElement.equals compares the two ids by value.
        for (JsonObject m : server.mail.messages.where(m -> subject.equals(m.get("subject").getAsString()))) {
            for (JsonObject b : server.mail.boxes.where(b -> userId.equals(b.get("userId").getAsString())
                    && m.get("messageId").equals(b.get("messageId")))) found = b;
        }
        return found;
    }
}
