/*
 * Checks the home page chosen by FragmentManager.HOMELIST_FRAGMENT: its frequent apps, its newest
 * unread messages with their full list, and its to-do systems. Each test signs in through
 * HomeRun.home and taps rows found by their shown text. It then checks each started intent, or the
 * next activity, together with the server's stored messages after they are marked read.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvafen.app.activity.homepage.MyAppMsgReverseActivity;
import com.zenvafen.app.activity.homepage.TodoDetailsActivity;
import com.zenvafen.app.activity.mail.MailActivity;
import com.zenvafen.app.fragment.FragmentManager;

import org.junit.Test;

import static org.junit.Assert.*;

public class HomeListTest extends HomeRun {

    @Test
    public void theListsBelowTheHeaderAreOnTheScreenAndAppsOpen() throws Exception {
        View root = home(FragmentManager.HOMELIST_FRAGMENT).getView();
        assertTrue(onScreen(text(root, "常用应用")));
        assertTrue(onScreen(text(root, "我的消息")));
        // four apps at most on this page
        assertNull(text(root, "报修"));
        tap(row(text(root, "图书馆")));
        // The library page's query carries the same account and password that home passed to
        // login, plus the user id u1003.
        assertEquals(server.url() + "web/library.html?account=wangwu&password=Wang2020&userId=u1003", page(started()));
        tap(row(text(root, "邮箱")));
        assertStarts(MailActivity.class);
    }

    @Test
    public void myMessagesShowTheNewestUnreadAndOpenTheFullList() throws Exception {
        View root = home(FragmentManager.HOMELIST_FRAGMENT).getView();
        assertTrue(texts(root).contains("[您有2条未读消息] [成绩已发布]"));
        tap(root.findViewById(R.id.msg_second_layout));
        Activity list = next(3000);
        assertTrue(list instanceof MyAppMsgReverseActivity);
        settle(1000);
        RecyclerView rows = list.findViewById(R.id.rv_msg);
        // The full list holds three rows for u1003. Marking all read must keep the same three rows
        // in the list. It must also set isRead to "1" on every one of that user's messages on the
        // server, not only on those shown.
        assertEquals(3, rows.getAdapter().getItemCount());
        tap(text(list.getWindow().getDecorView(), "全标已读"));
        settle(1000);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(server.home.messages.where(m -> "u1003".equals(m.get("userId").getAsString()))
                .stream().allMatch(m -> "1".equals(m.get("isRead").getAsString())));
        tap(row(text(rows, "选课提醒")));
        assertEquals(server.url() + "web/msg/course.html", page(started()));
    }

    @Test
    public void aToDoRowOpensTheSystemsList() throws Exception {
        View root = home(FragmentManager.HOMELIST_FRAGMENT).getView();
        RecyclerView systems = root.findViewById(R.id.rv_deal_with);
        assertTrue(texts(systems).contains("[请假审批] [12-11] [请假申请1] [5]"));
        tap(row(text(systems, "请假审批")));
        Activity list = next(3000);
        assertTrue(list instanceof TodoDetailsActivity);
        settle(1000);
        RecyclerView rows = list.findViewById(R.id.rvThings);
        // The system's full list has 6 rows, and its first leave request opens its detail page by
        // id.
        assertEquals(6, rows.getAdapter().getItemCount());
        tap(row(text(rows, "请假申请1")));
        assertEquals(server.url() + "web/leave/detail.html?id=l1", page(started()));
    }
}
