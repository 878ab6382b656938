/*
 * Covers writing mail against the test server: a tag layout for recipients, sending with an
 * attachment, refusing a mail with no recipients, saving and reopening drafts, forwarding an
 * attachment, and editing the blacklist. Each test drives the compose screen through taps and the
 * contact picker, then checks the server's mailbox rows, which point by messageId at shared
 * message rows that hold the content and file references. rowOf, from MailRun, finds a user's
 * mailbox row by subject, and message() resolves that row to its message.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.JsonObject;
import com.lormetec.commonview.FlowTag.FlowTagView;
import com.zenvafen.app.activity.FileShowActivity;
import com.zenvafen.app.activity.mail.BlackListActivity;
import com.zenvafen.app.activity.mail.MailActivity;
import com.zenvafen.app.activity.mail.MailDetailsActivity;
import com.zenvafen.app.activity.mail.MailEditActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Writing mail: new mails with recipients and attachments, drafts, forwards; and the blacklist. */
public class MailComposeTest extends MailRun {

    static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * A mailbox row holds only the messageId; the subject's content and files live in the server's
     * message table.
     */
    JsonObject message(JsonObject mailbox) {
        return server.mail.messages.find("messageId", mailbox.get("messageId").getAsString());
    }

    /** Blacklists the sender zhangsan for a user. */
    void blacklistZhangsanFor(String userId) {
        // Adds a blacklist row that blocks u1001 for the given user.
        JsonObject black = new JsonObject();
        black.addProperty("userId", userId);
        black.addProperty("blackUserId", "u1001");
        black.addProperty("realName", "张三");
        server.mail.blacklist.add(black);
    }

    /** The recipients' tags: rows wrap at the width offered, each below the tallest tag of the row above, and go when cleared. */
    @Test
    public void recipientTagsWrapBelowTheTallestTagAndGoWhenCleared() {
        // Three tags, each 60 wide, with heights 50, 20 and 20; the list stays mutable so the test
        // can clear it later.
        List<Integer> heights = new ArrayList<>(Arrays.asList(50, 20, 20));
        BaseAdapter adapter = new BaseAdapter() {
            public int getCount() { return heights.size(); }
            public Object getItem(int i) { return heights.get(i); }
            public long getItemId(int i) { return i; }
            public View getView(int i, View convertView, ViewGroup parent) {
                View tag = new View(RuntimeEnvironment.getApplication());
                tag.setLayoutParams(new ViewGroup.LayoutParams(60, heights.get(i)));
                return tag;
            }
        };
        FlowTagView tags = new FlowTagView(RuntimeEnvironment.getApplication());
        tags.setAdapter(adapter);
        // At most 130 wide, two 60-wide tags fit on a row, so the third has to wrap.
        tags.measure(View.MeasureSpec.makeMeasureSpec(130, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tags.layout(0, 0, tags.getMeasuredWidth(), tags.getMeasuredHeight());
        assertEquals(0, tags.getChildAt(1).getTop());
        // The second tag shares the top row, and the view's measured width equals that row's right
        // edge rather than the 130 offered.
        assertEquals(tags.getChildAt(1).getRight(), tags.getMeasuredWidth());
        // The wrapped tag starts below 50, the height of the tallest tag on the first row, not
        // below the 20 of its neighbour.
        assertTrue(tags.getChildAt(2).getTop() > 50);
        // The measured height ends exactly at the bottom of the last row.
        assertEquals(tags.getChildAt(2).getBottom(), tags.getMeasuredHeight());
        // With no width limit all tags stay on one row.
        tags.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With UNSPECIFIED width, all three tags stay on one row, so the height is the tallest
        // tag, 50.
        assertEquals(50, tags.getMeasuredHeight());
        heights.clear();
        adapter.notifyDataSetChanged();
        // After the data is emptied, notifyDataSetChanged must remove every child.
        assertEquals(0, tags.getChildCount());
    }

    @Test
    public void aNewMailWithAnAttachmentGoesToEachRecipientsInboxOrToTheSpamOfOneWhoBlacklistedTheSender() throws Exception {
        // u1005 blocks the sender, so that recipient's copy is filed under a different type.
        blacklistZhangsanFor("u1005");
        MailActivity mail = openMail();
        tap(mail.findViewById(R.id.ivEdit));
        MailEditActivity edit = (MailEditActivity) next(3000);
        pickContacts(edit.findViewById(R.id.ivAddPerson), "李四", "孙七");
        ((EditText) edit.findViewById(R.id.etTheme)).setText("听课安排");
        ((EditText) edit.findViewById(R.id.etContent)).setText("下周三听课");
        File doc = new File(RuntimeEnvironment.getApplication().getCacheDir(), "听课表.txt");
        Files.write(doc.toPath(), "周三 第二节".getBytes("UTF-8"));
        tap(edit.findViewById(R.id.ivFile));
        Intent chooser = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Returns the document's file URI to the file chooser's result, which starts the upload to
        // the file center.
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        // The send must wait until the upload is stored; otherwise the message would go out
        // without the attachment.
        assertTrue(until(() -> server.files.files.find("filename", "听课表.txt") != null, 5000));
        settle(300);
        tap(edit.findViewById(R.id.top_bar_right_btn1));
        assertTrue(until(() -> rowOf("u1002", "听课安排") != null, 3000));
        // Types as stored: 1 and unread for an ordinary recipient, 5 for the recipient who blocked
        // the sender, and 3 for the sender's own copy.
        assertEquals("1", rowOf("u1002", "听课安排").get("type").getAsString());
        assertEquals("0", rowOf("u1002", "听课安排").get("flagReaded").getAsString());
        assertEquals("5", rowOf("u1005", "听课安排").get("type").getAsString());
        assertEquals("3", rowOf("u1001", "听课安排").get("type").getAsString());
        JsonObject file = message(rowOf("u1002", "听课安排")).getAsJsonArray("files").get(0).getAsJsonObject();
        // The attachment points at the file center id of the uploaded file.
        assertEquals(server.files.files.find("filename", "听课表.txt").get("id").getAsString(), file.get("fileId").getAsString());
        assertTrue(message(rowOf("u1002", "听课安排")).get("content").getAsString().contains("下周三听课"));
    }

    @Test
    public void aMailWithoutRecipientsIsNotSent() throws Exception {
        MailActivity mail = openMail();
        tap(mail.findViewById(R.id.ivEdit));
        MailEditActivity edit = (MailEditActivity) next(3000);
        ((EditText) edit.findViewById(R.id.etTheme)).setText("听课安排");
        // The message count is taken first so the test can prove no message was created.
        int messages = server.mail.messages.rows.size();
        tap(edit.findViewById(R.id.top_bar_right_btn1));
        settle(1000);
        // Sending without recipients shows a toast and keeps the compose screen open.
        assertEquals("请添加收件人！", ShadowToast.getTextOfLatestToast());
        assertEquals(messages, server.mail.messages.rows.size());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void aNewMailIsSavedAsADraftOnBack() throws Exception {
        MailActivity mail = openMail();
        tap(mail.findViewById(R.id.ivEdit));
        MailEditActivity edit = (MailEditActivity) next(3000);
        ((EditText) edit.findViewById(R.id.etTheme)).setText("听课安排");
        // The top bar's back button has no id of its own, so it is found by walking the bar's
        // views.
        tap(backButton(edit.findViewById(R.id.topBar)));
        // Confirming the dialog saves the draft, which appears as a type 2 row for the sender
        // u1001.
        action("确定");
        assertTrue(until(() -> rowOf("u1001", "听课安排") != null, 3000));
        assertEquals("2", rowOf("u1001", "听课安排").get("type").getAsString());
    }

    /**
     * Depth-first search for the first ImageButton that is not the right-hand action button; it
     * returns null when the tree has none.
     */
    private static View backButton(View view) {
        if (view instanceof ImageButton && view.getId() != R.id.top_bar_right_btn1) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = backButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aDraftOpensWithItsRecipientsAndIsSent() throws Exception {
        MailActivity mail = openMail();
        box(mail, "草稿箱");
        tap(row(mail, R.id.rvMail, "工作总结"));
        MailEditActivity edit = (MailEditActivity) next(3000);
        // The draft's fields load asynchronously, so the test polls until the subject is filled
        // before checking the recipients.
        assertTrue(until(() -> "工作总结".equals(text(edit, R.id.etTheme)), 3000));
        assertTrue(texts(edit.findViewById(R.id.lvRecipient)).contains("王五"));
        tap(edit.findViewById(R.id.top_bar_right_btn1));
        assertTrue(until(() -> rowOf("u1003", "工作总结") != null, 3000));
        // Sending the draft files it as a normal type 1 mail for its recipient u1003.
        assertEquals("1", rowOf("u1003", "工作总结").get("type").getAsString());
    }

    @Test
    public void aForwardKeepsTheAttachmentWhichOpensAndSendsIt() throws Exception {
        // Stores a file owned by u1002 and attaches it to message 103, the mail that is later
        // forwarded.
        String id = server.files.store("u1002", "值班表.txt", "周六 张三".getBytes()).get("id").getAsString();
        JsonObject file = new JsonObject();
        file.addProperty("fileId", id);
        file.addProperty("name", "值班表.txt");
        server.mail.messages.find("messageId", "103").getAsJsonArray("files").add(file);
        MailDetailsActivity details = open(openMail(), "周末值班表");
        tap(details.findViewById(R.id.ivReply));
        MailEditActivity forward = (MailEditActivity) next(3000);
        // The forward's subject is the original's prefixed with 转发：.
        assertEquals("转发：周末值班表", text(forward, R.id.etTheme));
        settle(300);
        tap(((RecyclerView) forward.findViewById(R.id.rvFile)).getChildAt(0));
        Intent show = shadowOf(forward).getNextStartedActivity();
        assertEquals(FileShowActivity.class.getName(), show.getComponent().getClassName());
        // The attachment opens FileShowActivity with a file center URL built from the file id.
        assertEquals(server.url() + "filecenter/file/" + id, show.getBundleExtra("param").getString("url"));
        pickContacts(forward.findViewById(R.id.ivAddPerson), "孙七");
        tap(forward.findViewById(R.id.top_bar_right_btn1));
        assertTrue(until(() -> rowOf("u1005", "转发：周末值班表") != null, 3000));
        // The forwarded message reuses the same fileId instead of uploading the file again.
        assertEquals(id, message(rowOf("u1005", "转发：周末值班表")).getAsJsonArray("files").get(0).getAsJsonObject()
                .get("fileId").getAsString());
    }

    @Test
    public void contactsAreBlacklistedAndRemovedFromTheBlacklist() throws Exception {
        MailActivity mail = openMail();
        box(mail, "黑名单");
        // The 黑名单 entry opens BlackListActivity instead of a mailbox.
        BlackListActivity black = (BlackListActivity) next(3000);
        pickContacts(black.findViewById(R.id.addBlackListLayout), "李四");
        assertTrue(until(() -> texts(black.findViewById(R.id.rvBlackList)).contains("李四"), 3000));
        // Adding a contact creates exactly one blacklist row for u1002.
        assertEquals(1, server.mail.blacklist.where(b -> "u1002".equals(b.get("blackUserId").getAsString())).size());
        // Switches to edit mode, selects the row, then taps the same control again, which deletes
        // after 确定 is confirmed.
        tap(black.findViewById(R.id.tvEditAndDelete));
        tap(row(black, R.id.rvBlackList, "李四"));
        tap(black.findViewById(R.id.tvEditAndDelete));
        action("确定");
        assertTrue(until(() -> server.mail.blacklist.rows.size() == 0, 3000));
    }
}
