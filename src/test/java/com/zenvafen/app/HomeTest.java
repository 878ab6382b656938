/*
 * Drives the default home page, FragmentManager.HOME_FRAGMENT, through its header, frequent apps,
 * messages, to-dos, card package, voice and search entries and the QR scanner. Every test signs in
 * through HomeRun.home, taps views, and checks each started screen or page by consuming intents in
 * order. The scan test chains the most steps: a phone check dialog, the scanner activity built by
 * Robolectric, a generated QR picture, and the result handed back to the main activity. Private
 * helpers tap rows of the expandable to-do list, send raw touches to a RecyclerView, and find the
 * list inside a pull-to-refresh view.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hh.zxing.HCapturePermissionActivity;
import com.zenvafen.app.activity.homepage.CardPackageActivity;
import com.zenvafen.app.activity.homepage.HomePageSearchActivity;
import com.zenvafen.app.activity.homepage.MyAppMsgActivity;
import com.zenvafen.app.activity.homepage.SpeechWebActivity;
import com.zenvafen.app.activity.homepage.ToDoThingsActivity;
import com.zenvafen.app.activity.ipass.IPassScanOrderResultActivity;
import com.zenvafen.app.activity.ipass.ValidateCodeDialog;
import com.zenvafen.app.activity.mail.MailActivity;
import com.zenvafen.app.activity.mail.MailDetailsActivity;
import com.zenvafen.app.activity.newcomer.NewComerSigninActivity;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.fragment.FragmentManager;
import com.zenvafen.app.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends HomeRun {

    @Test
    public void theListsBelowTheHeaderAreOnTheScreen() throws Exception {
        View root = home(FragmentManager.HOME_FRAGMENT).getView();
        assertTrue(onScreen(text(root, "常用应用")));
        assertTrue(onScreen(text(root, "图书馆")));
        assertTrue(onScreen(text(root, "我的消息")));
        ((AppBarLayout) root.findViewById(R.id.app_bar)).setExpanded(false, false);
        settle(300);
        assertEquals(View.VISIBLE, root.findViewById(R.id.toolbar_close).getVisibility());
        assertTrue(onScreen(root.findViewById(R.id.iv_scan_close)));
    }

    @Test
    public void frequentAppsOpenTheirPageOrScreen() throws Exception {
        View root = home(FragmentManager.HOME_FRAGMENT).getView();
        tap(row(text(root, "图书馆")));
        assertEquals(server.url() + "web/library.html?account=wangwu&password=Wang2020&userId=u1003", page(started()));
        tap(row(text(root, "邮箱")));
        assertStarts(MailActivity.class);
        tap(row(text(root, "新生报到")));
        assertStarts(NewComerSigninActivity.class);
        // The log is cleared first, so the check below sees only lines written by this tap. The
        // check passes when a line whose tag starts with "MicroMsg" names the app id from
        // Settings.
        ShadowLog.clear();
        tap(row(text(root, "食堂小程序")));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.tag.startsWith("MicroMsg")
                && l.msg.contains("createWXAPI, appId = " + Settings.getInstance().wechatAppId())));
    }

    @Test
    public void myMessagesShowTheUnreadAndTheBadge() throws Exception {
        View root = home(FragmentManager.HOME_FRAGMENT).getView();
        assertTrue(texts(root).contains("[您有2条未读消息] [成绩已发布]"));
        assertNull(text(root, "图书到期"));
        // two unread messages and seven pending to-dos
        assertEquals(9, badge());
        tap(row(text(root, "选课提醒")));
        assertEquals(server.url() + "web/msg/course.html", page(started()));
        tap(root.findViewById(R.id.msg_layout));
        assertStarts(MyAppMsgActivity.class);
    }

    @Test
    public void theMessageListIsPagedAndMarkedAllReadWithoutRepeatingRows() throws Exception {
        // Twelve copies of the first message are titled 旧消息1 to 旧消息12, and their send times are 1
        // to 12 ms older. Added to the user's three messages, they make 15 in all.
        for (int i = 1; i <= 12; i++) {
            JsonObject m = server.home.messages.rows.get(0).getAsJsonObject().deepCopy();
            m.addProperty("title", "旧消息" + i);
            m.addProperty("sendTime", String.valueOf(1796000000000L - i));
            server.home.messages.add(m);
        }
        tap(home(FragmentManager.HOME_FRAGMENT).getView().findViewById(R.id.msg_layout));
        Activity list = next(3000);
        settle(1000);
        RecyclerView rows = list(list.findViewById(R.id.rv_msg));
        // The first page holds 10 rows. Marking all read must leave it at 10 rather than append
        // the page again. Scrolling to the end then adds the last 5, giving 15 with no row twice.
        assertEquals(10, rows.getAdapter().getItemCount());
        tap(text(list.getWindow().getDecorView(), "全标已读"));
        settle(1000);
        assertTrue(server.home.messages.where(m -> "u1003".equals(m.get("userId").getAsString()))
                .stream().allMatch(m -> "1".equals(m.get("isRead").getAsString())));
        assertEquals(10, rows.getAdapter().getItemCount());
        rows.scrollBy(0, 100000);
        settle(1000);
        assertEquals(15, rows.getAdapter().getItemCount());
        // text() sees only attached views, so the last row is scrolled into place before the
        // lookup. As a copy of the first message, it opens that message's page.
        rows.scrollToPosition(14);
        settle(500);
        tap(row(text(rows, "旧消息12")));
        assertEquals(server.url() + "web/msg/score.html", page(started()));
    }

    @Test
    public void toDosOpenTheirItemHeaderAndFullList() throws Exception {
        View root = home(FragmentManager.HOME_FRAGMENT).getView();
        ExpandableListView list = root.findViewById(R.id.lv_deal_with);
        // flat rows: 邮件待办, its item, 请假审批, five items, 更多
        tapRow(list, 1);
        assertEquals("m3001", mailBox(started()));
        tapRow(list, 3);
        assertEquals(server.url() + "web/leave/detail.html?id=l1", page(started()));
        // A tap on a group's view_group opens that group's whole list: the mail screen for row 0
        // and the leave list page for row 2.
        tap(rowView(list, 0).findViewById(R.id.view_group));
        assertStarts(MailActivity.class);
        tap(rowView(list, 2).findViewById(R.id.view_group));
        assertEquals(server.url() + "web/leave/list.html", page(started()));
        // Only the tv_more button in row 8 opens the full to-do screen. Tapping the rest of that
        // row starts nothing, as the next test checks.
        tap(rowView(list, 8).findViewById(R.id.tv_more));
        Activity all = next(3000);
        assertTrue(all instanceof ToDoThingsActivity);
        settle(1000);
        RecyclerView rows = all.findViewById(R.id.rvThings);
        // The full screen lists 6 requests, one more than the five rows under 请假审批 on the home
        // page.
        assertEquals(6, rows.getAdapter().getItemCount());
        tap(row(text(rows, "请假申请2")));
        assertEquals(server.url() + "web/leave/detail.html?id=l2", page(started()));
    }

    @Test
    public void tappingTheMoreRowBesideItsButtonOpensNothing() throws Exception {
        ExpandableListView list = home(FragmentManager.HOME_FRAGMENT).getView().findViewById(R.id.lv_deal_with);
        tapRow(list, 8);
        // The queue is drained, so an implicit intent from this click would still pass, but any
        // explicit screen fails.
        assertNothingStarted();
    }

    @Test
    public void theCardPackageListsTheUsersCards() throws Exception {
        tap(home(FragmentManager.HOME_FRAGMENT).getView().findViewById(R.id.card_package_layout));
        Activity cards = next(3000);
        assertTrue(cards instanceof CardPackageActivity);
        settle(1000);
        View root = cards.getWindow().getDecorView();
        assertNotNull(text(root, "图书证"));
        // Only the user's own cards are listed: 图书证 is there and 工作证 is not.
        assertNull(text(root, "工作证"));
        tap(row(text(root, "校园卡")));
        // Only the prefix is compared, because the token that follows access_token= varies from
        // run to run.
        assertTrue(page(started()).startsWith(server.url() + "web/card/campus.html?yzflag=app&access_token="));
    }

    @Test
    public void theMicrophoneOpensTheVoiceAssistant() throws Exception {
        tap(home(FragmentManager.HOME_FRAGMENT).getView().findViewById(R.id.iv_speech_open));
        assertStarts(SpeechWebActivity.class);
    }

    @Test
    public void theOverviewSearchFindsItemsAndOpensTheirPage() throws Exception {
        tap(home(FragmentManager.HOME_FRAGMENT).getView().findViewById(R.id.iv_search_open));
        Activity search = next(3000);
        assertTrue(search instanceof HomePageSearchActivity);
        settle(1000);
        EditText key = search.findViewById(R.id.search_text);
        key.setText("课");
        // onEditorAction with IME_ACTION_SEARCH runs the search as the keyboard's search key
        // would.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(1000);
        RecyclerView hits = search.findViewById(R.id.search_sub_list);
        assertEquals(1, hits.getAdapter().getItemCount());
        // The hit is touched through the list's own touch dispatch, not clicked on the child. This
        // gives the list a down and an up at the row's centre.
        touch(hits, hits.getChildAt(0));
        assertEquals(server.url() + "web/work/detail.html?id=w2&userId=u1003", page(started()));
        RecyclerView categories = search.findViewById(R.id.search_main_list);
        // The second category is scrolled into view first. Choosing 邮件 reloads the hits, so the
        // first hit becomes a mail that opens mailbox m3001.
        categories.scrollToPosition(1);
        settle(200);
        tap(row(text(categories, "邮件")));
        settle(1000);
        touch(hits, hits.getChildAt(0));
        assertEquals("m3001", mailBox(started()));
    }

    @Test
    public void aScannedCodeIsHandledByTheServerAsAMessageAPageOrAnOrder() throws Exception {
        HomeFragment home = home(FragmentManager.HOME_FRAGMENT);
        // The first scan checks this phone by an SMS code, and the check's dialog opens the scanner from the activity.
        tap(home.getView().findViewById(R.id.scan_layout));
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof ValidateCodeDialog, 3000));
        Dialog check = ShadowDialog.getLatestDialog();
        tap(check.findViewById(R.id.tv_getcode));
        // Once the server has recorded a code for u1003, that code is typed into the dialog and
        // btn_open confirms it.
        assertTrue(until(() -> server.pay.cardCodes.containsKey("u1003"), 3000));
        ((EditText) check.findViewById(R.id.et_code)).setText(server.pay.cardCodes.get("u1003"));
        tap(check.findViewById(R.id.btn_open));
        // After the check, the scanner is started from the activity, and read picks up that start.
        // A plain link comes back as a web page at the same address.
        read(home, "https://news.school.example/a/1");
        assertEquals("https://news.school.example/a/1", page(started()));
        // The phone is now the user's own: the fragment opens the scanner itself, and its result is handled once.
        scan(home, "ipass://order/A1001");
        Intent order = started();
        // Any further started intents are drained, and none may repeat the order screen's
        // component, which would mean the result was answered twice.
        for (Intent more; (more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals("answered twice", order.getComponent(), more.getComponent());
        }
        assertEquals(IPassScanOrderResultActivity.class.getName(), order.getComponent().getClassName());
        // The order page's address is searched for in the extras' string form, so the check does
        // not depend on which extra holds it.
        assertTrue(order.getExtras().toString().contains(server.url() + "web/ipass/order.html?orderId=A1001"));
        scan(home, "hello");
        // Plain text opens nothing and shows this toast instead.
        assertEquals("无法识别该二维码", ShadowToast.getTextOfLatestToast());
    }

    /** Scans a picture of a QR code holding text with the home page's scanner, up to the server's answer. */
    private static void scan(HomeFragment home, String text) throws Exception {
        tap(home.getView().findViewById(R.id.scan_layout));
        read(home, text);
    }

    /** The scanner that the app has opened reads a picture of a QR code holding text; waits for the server's answer. */
    private static void read(HomeFragment home, String text) throws Exception {
        ShadowActivity main = shadowOf(home.getActivity());
        // peek waits for the scanner's start without taking it off the queue. The get below
        // consumes it, so the next scan waits for a fresh start.
        assertTrue(until(() -> main.peekNextStartedActivityForResult() != null, 5000));
        ShadowActivity.IntentForResult scan = main.getNextStartedActivityForResult();
        assertEquals(HCapturePermissionActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is built from the very intent the app sent and taken through setup, so it
        // starts its own inner activity, whose reply is made below.
        Activity scanner = Robolectric.buildActivity(HCapturePermissionActivity.class, scan.intent).setup().get();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        // Pixels are row-major: index i is column i % 200 and row i / 200, so i = 201 is point (1,
        // 1). Set modules become black and the rest white.
        for (int i = 0; i < pixels.length; i++) pixels[i] = code.get(i % 200, i / 200) ? Color.BLACK : Color.WHITE;
        // The scanner's inner activity answers RESULT_OK with the picture in the "data" extra. The
        // scanner must then finish with its own result.
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888)));
        assertTrue(scanner.isFinishing());
        // The scanner's result code and intent go back to the main activity as the reply to its
        // request. The settle after that leaves time for the server's answer.
        main.receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        settle(2000);
    }

    private static String mailBox(Intent intent) {
        assertEquals(MailDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The mailbox id travels in the "param" bundle extra. The component is checked first, so a
        // wrong screen fails before the extra is read.
        return intent.getBundleExtra("param").getString("mailboxId");
    }

    /** A finger's tap on a view inside a list. */
    private static void touch(View list, View child) {
        long t = SystemClock.uptimeMillis();
        // The point is the row's centre in the list's own frame, which is the frame the list's
        // dispatchTouchEvent expects.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, so the gesture reads as a tap
        // rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(300);
    }

    /** Brings a flat row of the list on screen and returns its view. */
    private static View rowView(ExpandableListView list, int flat) {
        // setSelection scrolls the flat position into view. The child index is then the flat
        // position minus the first visible one; for example, flat 8 with 5 first visible is child
        // 3.
        list.setSelection(flat);
        settle(200);
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    private static void tapRow(ExpandableListView list, int flat) {
        View v = rowView(list, flat);
        // performItemClick goes through the list's own click handling with the row's position and
        // id, as a tap on the row outside any button would.
        list.performItemClick(v, flat, list.getItemIdAtPosition(flat));
        settle(200);
    }

    /** The list inside a pull-to-refresh list. */
    private static RecyclerView list(View view) {
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        // Only direct children are searched, so the view must have a RecyclerView as a direct
        // child.
        for (int i = 0; ; i++) if (group.getChildAt(i) instanceof RecyclerView) return (RecyclerView) group.getChildAt(i);
    }


}
