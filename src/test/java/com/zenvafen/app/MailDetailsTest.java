/*
 * Covers reading a mail and what can be done from it: marking it read, moving to the previous or
 * next mail, opening attachments, menu actions, tags, the sender's read status and recall, quick
 * replies, reply-all, forwarding, and search tabs. Tests open a mail through MailRun's openMail
 * and open helpers, act on the details screen or its dialogs, and then poll the test server's
 * mailbox, recipient and tag tables until the expected change appears. menu() takes a position in
 * the details screen's menu, so each index stands for a fixed action.
 */
package com.zenvafen.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvafen.app.activity.FileShowActivity;
import com.zenvafen.app.activity.mail.MailActivity;
import com.zenvafen.app.activity.mail.MailAffiliatedPersonActivity;
import com.zenvafen.app.activity.mail.MailDetailsActivity;
import com.zenvafen.app.activity.mail.MailEditActivity;
import com.zenvafen.app.activity.mail.MailSearchActivity;
import com.zenvafen.app.activity.mail.ReplyDialog;
import com.zenvafen.app.activity.mail.TagEditActivity;
import com.zenvafen.app.activity.mail.TagSelectActivity;
import com.zenvafen.app.fragment.mailsearch.ReceiveFragment;
import com.zenvafen.app.fragment.mailsearch.SendFragment;
import com.zenvafen.app.fragment.mailsearch.ThemeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Reading a mail and what is done from it: the menu, tags, replies, forwards, recall; and search. */
public class MailDetailsTest extends MailRun {

    /**
     * Reads the subject currently shown, which changes as the previous and next buttons are used.
     */
    private String subject(MailDetailsActivity details) {
        return ((TextView) details.findViewById(R.id.tvSubject)).getText().toString();
    }

    /** Gives the mail 周末值班表 an attachment stored in the file center; returns its id. */
    private String attach() {
        String id = server.files.store("u1002", "值班表.txt", "周六 张三".getBytes()).get("id").getAsString();
        JsonObject file = new JsonObject();
        file.addProperty("fileId", id);
        file.addProperty("name", "值班表.txt");
        server.mail.messages.find("messageId", "103").getAsJsonArray("files").add(file);
        return id;
    }

    @Test
    public void aMailIsReadWithPreviousAndNextAndItsAttachmentOpens() throws Exception {
        String file = attach();
        // Opening the mail marks mailbox row 201 as read and sets flagRead on recipient row 502.
        MailDetailsActivity details = open(openMail(), "期末考试安排");
        assertTrue(until(() -> "1".equals(flag("201", "flagReaded")), 3000));
        assertEquals("1", server.mail.recipients.find("id", "502").get("flagRead").getAsString());
        // Next goes from 期末考试安排 to 教研活动通知 and then to 周末值班表; previous steps back by one.
        tap(details.findViewById(R.id.ivNext));
        assertTrue(until(() -> "教研活动通知".equals(subject(details)), 3000));
        tap(details.findViewById(R.id.ivNext));
        assertTrue(until(() -> "周末值班表".equals(subject(details)), 3000));
        tap(details.findViewById(R.id.ivPrevious));
        assertTrue(until(() -> "教研活动通知".equals(subject(details)), 3000));
        tap(details.findViewById(R.id.ivNext));
        assertTrue(until(() -> "周末值班表".equals(subject(details)), 3000));
        settle(300);
        // Only 周末值班表, message 103, carries the attachment added by attach(), so its file row is
        // tapped after moving back to it.
        tap(((RecyclerView) details.findViewById(R.id.rvFile)).getChildAt(0));
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(FileShowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.url() + "filecenter/file/" + file, intent.getBundleExtra("param").getString("url"));
    }

    @Test
    public void theMenuFollowsMarksUnreadAndMovesToSpam() throws Exception {
        MailDetailsActivity details = open(openMail(), "周末值班表");
        // Menu positions as used here: 1 follows the mail, 3 marks it unread, and 4 moves it to
        // spam (type 5) after confirmation, which also closes the screen.
        menu(details, 1);
        assertTrue(until(() -> "1".equals(flag("203", "flagFavorite")), 3000));
        menu(details, 3);
        assertTrue(until(() -> "0".equals(flag("203", "flagReaded")), 3000));
        menu(details, 4);
        action("确定");
        assertTrue(until(() -> "5".equals(flag("203", "type")), 3000));
        assertTrue(details.isFinishing());
    }

    @Test
    public void removingForGoodFromTheMenuShowsTheNextMail() throws Exception {
        MailDetailsActivity details = open(openMail(), "期末考试安排");
        // Position 9, once confirmed, deletes mailbox row 201 and shows the next mail instead of
        // closing the screen.
        menu(details, 9);
        action("确定");
        assertTrue(until(() -> "教研活动通知".equals(subject(details)), 3000));
        assertNull(mailbox("201"));
        assertFalse(details.isFinishing());
    }

    @Test
    public void aMailIsTagged() throws Exception {
        MailDetailsActivity details = open(openMail(), "期末考试安排");
        // Position 0 opens tag selection; in these fixtures the tag 待办 has id 402.
        menu(details, 0);
        TagSelectActivity tags = (TagSelectActivity) next(3000);
        settle(500);
        tap(row(tags, R.id.rvTag, "待办").findViewById(R.id.tagLayout));
        tap(tags.findViewById(R.id.btnOk));
        assertTrue(until(() -> mailbox("201").getAsJsonArray("tagIds").contains(new com.google.gson.JsonPrimitive("402")), 3000));
    }

    @Test
    public void tagsAreAddedRenamedRecolouredAndDeleted() throws Exception {
        MailDetailsActivity details = open(openMail(), "期末考试安排");
        menu(details, 0);
        TagSelectActivity tags = (TagSelectActivity) next(3000);
        tap(tags.findViewById(R.id.addTagLayout));
        TagEditActivity edit = (TagEditActivity) next(3000);
        ((EditText) edit.findViewById(R.id.etName)).setText("会议");
        // A colour must be chosen before saving a new tag.
        pickColour(edit, 0);
        tap(edit.findViewById(R.id.top_bar_right_btn1));
        assertTrue(until(() -> server.mail.tags.where(t -> "会议".equals(t.get("name").getAsString())).size() == 1, 3000));

        menu(details, 0);
        TagSelectActivity again = (TagSelectActivity) next(3000);
        settle(500);
        // In edit mode, tapping a tag opens it for editing instead of selecting it.
        tap(again.findViewById(R.id.tvEditAndFinish));
        tap(row(again, R.id.rvTag, "会议").findViewById(R.id.tagLayout));
        TagEditActivity rename = (TagEditActivity) next(3000);
        ((EditText) rename.findViewById(R.id.etName)).setText("周会");
        // The chosen colour is kept so the server row can be matched by both name and colour.
        String colour = pickColour(rename, 1);
        tap(rename.findViewById(R.id.top_bar_right_btn1));
        assertTrue(until(() -> server.mail.tags.where(t -> "周会".equals(t.get("name").getAsString())
                && colour.equals(t.get("color").getAsString())).size() == 1, 3000));

        // Deleting tag 401, 重要, also removes it from mailbox row 202's tagIds.
        tap(row(again, R.id.rvTag, "重要").findViewById(R.id.ivDelTag));
        action("确定");
        assertTrue(until(() -> server.mail.tags.find("id", "401") == null, 3000));
        assertEquals(0, mailbox("202").getAsJsonArray("tagIds").size());
    }

    /**
     * Clicks a colour using the adapter's own view for that position; the adapter item is the
     * colour string, which is returned.
     */
    private static String pickColour(TagEditActivity edit, int position) {
        GridView colours = edit.findViewById(R.id.gvColor);
        colours.performItemClick(colours.getAdapter().getView(position, null, colours), position, position);
        return (String) colours.getAdapter().getItem(position);
    }

    @Test
    public void theSenderSeesWhoReadAndRecallsTheUnreadCopies() throws Exception {
        JsonObject read = new JsonObject();
        // Adds a recipient row for message 104 that u1003 has read.
        for (String[] kv : new String[][]{{"id", "599"}, {"mailMessageId", "104"}, {"userId", "u1003"}, {"userName", "王五"},
                {"flagRead", "1"}, {"readTime", "1765000060000"}, {"flagBack", "0"}}) read.addProperty(kv[0], kv[1]);
        server.mail.recipients.add(read);
        // Copies the mailbox row 208 as 299 for u1003, giving the reader a copy of their own.
        JsonObject copy = mailbox("208").deepCopy();
        copy.addProperty("mailboxId", "299");
        copy.addProperty("userId", "u1003");
        server.mail.boxes.add(copy);

        MailActivity mail = openMail();
        box(mail, "已发送");
        MailDetailsActivity details = open(mail, "课程资料");
        // For the sender, this label reads 发送状态 and leads to the recipients' read status.
        assertEquals("发送状态", ((TextView) details.findViewById(R.id.tvMailAffiliatedPerson)).getText().toString());
        tap(details.findViewById(R.id.tvMailAffiliatedPerson));
        MailAffiliatedPersonActivity status = (MailAffiliatedPersonActivity) next(3000);
        TextView withdraw = status.findViewById(R.id.tvWithdraw);
        assertTrue(until(() -> withdraw.getText().toString().startsWith("邮件未撤回"), 3000));
        assertTrue(texts(status.findViewById(R.id.rvRecipients)).contains("李四"));
        tap(withdraw);
        // The recall removes only unread copies: row 208 is gone while the read copy 299 stays,
        // and the label reports one reader and a partial recall.
        assertTrue(until(() -> "1人已读，部分撤回成功".equals(withdraw.getText().toString()), 3000));
        assertNull(mailbox("208"));
        assertNotNull(mailbox("299"));
    }

    @Test
    public void aQuickReplyWithASavedPhraseGoesToTheSenderWithTheAttachments() throws Exception {
        String file = attach();
        MailDetailsActivity details = open(openMail(), "周末值班表");
        tap(details.findViewById(R.id.replyAllLayout));
        Dialog reply = ShadowDialog.getLatestDialog();
        // With the keyboard open, the keyboard icon hides it.
        InputMethodManager keyboard = (InputMethodManager) details.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(reply.findViewById(R.id.etReplyContent), 0);
        ((ReplyDialog) reply).onKeyboardChange(true, 600);
        tap(reply.findViewById(R.id.ivKeyBoard));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        tap(reply.findViewById(R.id.addWordLayout));
        // Adds the phrase 明天答复, so the saved phrase list shows five entries.
        enter("明天答复", "确定");
        RecyclerView words = reply.findViewById(R.id.rvNormalWord);
        assertEquals(5, words.getAdapter().getItemCount());
        // Tapping a saved phrase puts its text into the reply box.
        tap(row(words, "收到，非常感谢您提供的信息！"));
        assertEquals("收到，非常感谢您提供的信息！", ((EditText) reply.findViewById(R.id.etReplyContent)).getText().toString());
        tap(reply.findViewById(R.id.tvReplyAll));
        // The quick reply goes to the sender u1002 as a type 1 mail, and its message keeps the
        // original's attachment id and name.
        assertTrue(until(() -> rowOf("u1002", "张三回复：周末值班表") != null, 3000));
        assertEquals("1", rowOf("u1002", "张三回复：周末值班表").get("type").getAsString());
        JsonArray files = server.mail.messages.find("messageId", rowOf("u1002", "张三回复：周末值班表").get("messageId").getAsString())
                .getAsJsonArray("files");
        assertEquals(file, files.get(0).getAsJsonObject().get("fileId").getAsString());
        assertEquals("值班表.txt", files.get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void replyAllGoesToTheSenderAndEveryRecipient() throws Exception {
        MailDetailsActivity details = open(openMail(), "教研活动通知");
        tap(details.findViewById(R.id.replyAllLayout));
        Dialog reply = ShadowDialog.getLatestDialog();
        // The dialog's own reply-all control opens a chooser whose btnReplyAll option switches to
        // reply-all.
        tap(reply.findViewById(R.id.replyAllLayout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnReplyAll));
        ((EditText) reply.findViewById(R.id.etReplyContent)).setText("收到");
        tap(reply.findViewById(R.id.tvReplyAll));
        assertTrue(until(() -> rowOf("u1003", "张三回复：教研活动通知") != null, 3000));
        // Reply-all reaches both the recipient u1003 and the sender u1002.
        assertNotNull(rowOf("u1002", "张三回复：教研活动通知"));
    }

    @Test
    public void theReplyDialogForwardsTheMail() throws Exception {
        MailDetailsActivity details = open(openMail(), "教研活动通知");
        tap(details.findViewById(R.id.replyAllLayout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.replyAllLayout));
        // The chooser's btnRelay option opens a compose screen for forwarding.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRelay));
        MailEditActivity forward = (MailEditActivity) next(3000);
        assertEquals("转发：教研活动通知", ((EditText) forward.findViewById(R.id.etTheme)).getText().toString());
    }

    @Test
    public void searchFindsBySenderAndByRecipient() throws Exception {
        MailActivity mail = openMail();
        tap(mail.findViewById(R.id.searchLayout));
        MailSearchActivity search = (MailSearchActivity) next(3000);
        EditText keyword = search.findViewById(R.id.mClearEditText);
        keyword.setText("李四");
        // The search runs on the keyboard's search action, not as the text changes.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results are split across three tabs: SendFragment, ReceiveFragment and ThemeFragment,
        // each checked for the mails it should and should not list.
        assertTrue(until(() -> texts(tab(search, SendFragment.class)).contains("周末值班表"), 3000));
        assertTrue(texts(tab(search, SendFragment.class)).contains("期末考试安排"));
        assertFalse(texts(tab(search, SendFragment.class)).contains("教研活动通知"));
        assertTrue(until(() -> texts(tab(search, ReceiveFragment.class)).contains("课程资料"), 3000));
        assertFalse(texts(tab(search, ThemeFragment.class)).contains("期末考试安排"));
        tap(row(tab(search, SendFragment.class).findViewById(R.id.rvSearchSend), "周末值班表"));
        assertTrue(next(3000) instanceof MailDetailsActivity);
    }

    /**
     * Returns the view of the first fragment of the given type, or throws AssertionError when that
     * tab is absent.
     */
    private static android.view.View tab(MailSearchActivity search, Class<?> type) {
        for (Fragment f : search.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no tab " + type);
    }
}
