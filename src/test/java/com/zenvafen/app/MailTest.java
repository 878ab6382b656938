/*
 * Each test drives the mail screen through the MailRun helpers, starting from openMail, and checks
 * two things: what the list shows, and the server's mailbox records afterwards. The records are
 * picked by mailboxId. Going by the subjects the tests select, 201 belongs to the exam notice, 202
 * to the followed teaching notice, 203 to the duty roster and 206 to the old notice. 207 is a mail
 * in the teaching folder. The type field changes to 4 when a mail is deleted, to 0 when it is
 * moved to an own folder, and to 1 when its folder is deleted.
 */
package com.zenvafen.app;

import android.widget.TextView;

import com.zenvafen.app.activity.mail.MailActivity;
import com.zenvafen.app.activity.mail.MailDetailsActivity;
import com.zenvafen.app.activity.mail.MoveToActivity;

import org.junit.Test;

import static org.junit.Assert.*;

/** The mail list: boxes, folders, tags, filters and the select mode's actions. */
public class MailTest extends MailRun {

    @Test
    public void theInboxListsAndTheSideMenuSwitchesBoxes() throws Exception {
        MailActivity mail = openMail();
        // The top bar names the inbox as soon as the screen opens.
        assertEquals("收件箱", ((TextView) mail.findViewById(R.id.normalTopLayout).findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(listOf(mail).contains("周末值班表"));
        // This subject is one of the sent mails, so it must not be listed until the side menu
        // switches to the sent box.
        assertFalse(listOf(mail).contains("课程资料"));
        box(mail, "已发送");
        assertTrue(until(() -> listOf(mail).contains("课程资料"), 3000));
        assertFalse(listOf(mail).contains("期末考试安排"));
    }

    @Test
    public void theFollowedBoxListsTheFollowedMailsWhichDeleteMovesToDeletedAfterTheDeletedBox() throws Exception {
        MailActivity mail = openMail();
        // The deleted box is shown first on purpose: deleting from the followed box must still
        // work after it.
        box(mail, "已删除");
        box(mail, "关注");
        // The list has switched only when this inbox subject that is not followed has disappeared
        // from it.
        assertTrue(until(() -> !listOf(mail).contains("期末考试安排"), 3000));
        assertTrue(listOf(mail).contains("教研活动通知"));
        select(mail, "教研活动通知");
        tap(mail.findViewById(R.id.trashLayout));
        assertTrue(until(() -> "4".equals(flag("202", "type")), 3000));
    }

    @Test
    public void anOwnFolderListsAllItsMailsAfterAFilter() throws Exception {
        MailActivity mail = openMail();
        // Opens the filter popup and picks the unread filter before the folder is opened.
        tap(mail.findViewById(R.id.screenLayout));
        tap(row(popup().findViewById(R.id.rvScreen), "未读"));
        // The tap goes to the row's bgLayout inside the folder row, not to the row view itself.
        tap(row(mail, R.id.rvMineFile, "教学").findViewById(R.id.bgLayout));
        assertTrue(until(() -> listOf(mail).contains("教学资料"), 3000));
        assertFalse(listOf(mail).contains("期末考试安排"));
        // After tapping tvMarkAll the folder must still list its mail.
        tap(mail.findViewById(R.id.tvMarkAll));
        settle(1000);
        assertTrue(listOf(mail).contains("教学资料"));
    }

    @Test
    public void aTagListsItsMailsWhichOpenAsMailsAfterTheDrafts() throws Exception {
        MailActivity mail = openMail();
        box(mail, "草稿箱");
        assertTrue(until(() -> listOf(mail).contains("工作总结"), 3000));
        // A tag is tapped while the drafts are shown, so the list must switch from drafts to the
        // tag's mails.
        tap(row(mail, R.id.rvTag, "重要").findViewById(R.id.bgLayout));
        assertTrue(until(() -> listOf(mail).contains("教研活动通知") && !listOf(mail).contains("工作总结"), 3000));
        tap(row(mail, R.id.rvMail, "教研活动通知"));
        // A row reached through the tag opens the details screen, even though the drafts box was
        // shown just before.
        assertTrue(next(3000) instanceof MailDetailsActivity);
    }

    @Test
    public void theUnreadFilterShowsUnreadMailsAndAnotherBoxShowsAllOfItsMails() throws Exception {
        MailActivity mail = openMail();
        tap(mail.findViewById(R.id.screenLayout));
        tap(row(popup().findViewById(R.id.rvScreen), "未读"));
        // A mail that is already read disappears under the unread filter, while unread ones stay.
        assertTrue(until(() -> !listOf(mail).contains("周末值班表"), 3000));
        assertTrue(listOf(mail).contains("期末考试安排"));
        box(mail, "已发送");
        // In the sent box, after tapping tvMarkAll, the sent mail must be listed again.
        tap(mail.findViewById(R.id.tvMarkAll));
        settle(1000);
        assertTrue(listOf(mail).contains("课程资料"));
    }

    @Test
    public void markAllReadReadsEveryMailAndTellsTheSender() throws Exception {
        MailActivity mail = openMail();
        tap(mail.findViewById(R.id.tvMarkAll));
        assertTrue(until(() -> "1".equals(flag("201", "flagReaded")), 3000));
        // Recipient record 502 is the sender's side of the mail, which is how the sender is told
        // it was read.
        assertEquals("1", server.mail.recipients.find("id", "502").get("flagRead").getAsString());
    }

    @Test
    public void selectedMailsAreMarkedReadOrUnreadAsTheButtonSays() throws Exception {
        MailActivity mail = openMail();
        select(mail, "期末考试安排");
        // The button's label follows the read state of the selected mail: an unread mail offers
        // "mark read", and a read one offers "mark unread".
        assertEquals("标记已读", ((TextView) mail.findViewById(R.id.tvRead)).getText().toString());
        tap(mail.findViewById(R.id.readLayout));
        assertTrue(until(() -> "1".equals(flag("201", "flagReaded")), 3000));
        select(mail, "周末值班表");
        assertEquals("标记未读", ((TextView) mail.findViewById(R.id.tvRead)).getText().toString());
        tap(mail.findViewById(R.id.readLayout));
        assertTrue(until(() -> "0".equals(flag("203", "flagReaded")), 3000));
    }

    @Test
    public void selectedMailsAreFollowedOrUnfollowed() throws Exception {
        MailActivity mail = openMail();
        select(mail, "期末考试安排");
        tap(mail.findViewById(R.id.followLayout));
        assertTrue(until(() -> "1".equals(flag("201", "flagFavorite")), 3000));
        select(mail, "教研活动通知");
        // For a mail that is already followed, the button offers to unfollow it.
        assertEquals("取消关注", ((TextView) mail.findViewById(R.id.tvFollow)).getText().toString());
        tap(mail.findViewById(R.id.followLayout));
        assertTrue(until(() -> "0".equals(flag("202", "flagFavorite")), 3000));
    }

    @Test
    public void deleteMovesToDeletedAndFromDeletedRemovesForGood() throws Exception {
        MailActivity mail = openMail();
        select(mail, "期末考试安排");
        tap(mail.findViewById(R.id.trashLayout));
        assertTrue(until(() -> "4".equals(flag("201", "type")), 3000));
        box(mail, "已删除");
        assertTrue(until(() -> listOf(mail).contains("期末考试安排") && listOf(mail).contains("旧通知"), 3000));
        select(mail, "旧通知");
        tap(mail.findViewById(R.id.trashLayout));
        // Deleting from the deleted box asks for confirmation first. After it, record 206 is gone,
        // while 201, which only moved into the deleted box, remains.
        action("确定");
        assertTrue(until(() -> mailbox("206") == null, 3000));
        assertNotNull(mailbox("201"));
    }

    @Test
    public void selectedMailsMoveToAnOwnFolder() throws Exception {
        MailActivity mail = openMail();
        select(mail, "周末值班表");
        tap(mail.findViewById(R.id.moveLayout));
        MoveToActivity move = (MoveToActivity) next(3000);
        settle(500);
        tap(row(move, R.id.rvMineFile, "教学").findViewById(R.id.bgLayout));
        assertTrue(until(() -> "0".equals(flag("203", "type")), 3000));
        // 301 is the folderId that the move gives the mail; the test expects it for the teaching
        // folder.
        assertEquals("301", flag("203", "folderId"));
        // The move screen closes itself once a folder has been chosen.
        assertTrue(move.isFinishing());
    }

    @Test
    public void foldersAreAddedRenamedAndDeletedAndTheirMailsGoBackToTheInbox() throws Exception {
        MailActivity mail = openMail();
        select(mail, "周末值班表");
        tap(mail.findViewById(R.id.moveLayout));
        MoveToActivity move = (MoveToActivity) next(3000);
        settle(500);
        tap(move.findViewById(R.id.addFolderLayout));
        enter("科研", "确定");
        assertTrue(until(() -> texts(move.findViewById(R.id.rvMineFile)).contains("科研"), 3000));
        // Switches the folder list into edit mode, where tapping a folder opens the rename dialog
        // instead of moving the mail.
        tap(move.findViewById(R.id.tvEditAndFinish));
        tap(row(move, R.id.rvMineFile, "科研").findViewById(R.id.bgLayout));
        enter("科研项目", "确定");
        assertTrue(until(() -> texts(move.findViewById(R.id.rvMineFile)).contains("科研项目"), 3000));
        tap(row(move, R.id.rvMineFile, "教学").findViewById(R.id.ivDelFolder));
        action("确定");
        assertTrue(until(() -> !texts(move.findViewById(R.id.rvMineFile)).contains("教学"), 3000));
        // Mailbox 207 was in the deleted teaching folder; its type changing to 1 shows it went
        // back to the inbox.
        assertEquals("1", flag("207", "type"));
    }
}
