/*
 * Checks the home page chosen by FragmentManager.HOMEART_FRAGMENT. Its tiles show per-category
 * counts and open their pages, and its news list opens a story's details. Each test signs in
 * through HomeRun.home, reads the returned fragment's views, and then checks the screens that taps
 * start, in order.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenvafen.app.activity.mail.MailActivity;
import com.zenvafen.app.activity.news.NewsDetailsActivity;
import com.zenvafen.app.fragment.FragmentManager;

import org.junit.Test;

import static org.junit.Assert.*;

public class HomeArtTest extends HomeRun {

    @Test
    public void theTilesCountTheirCategoriesAndOpenThem() throws Exception {
        View root = home(FragmentManager.HOMEART_FRAGMENT).getView();
        assertTrue(onScreen(text(root, "我的工作")));
        assertTrue(onScreen(text(root, "图书馆")));
        assertEquals("3", ((TextView) root.findViewById(R.id.tv_work_count)).getText().toString());
        assertEquals("1", ((TextView) root.findViewById(R.id.tv_msg_count)).getText().toString());
        assertEquals("2", ((TextView) root.findViewById(R.id.tv_mail_count)).getText().toString());
        assertEquals(6, badge());
        // Every tap is followed by exactly one started() call, which takes that tap's intent off
        // the queue. This way the next check sees only the intent of the next tap.
        tap(root.findViewById(R.id.work_layout));
        assertEquals(server.url() + "web/work/list.html?userId=u1003", page(started()));
        tap(root.findViewById(R.id.msg_layout));
        assertEquals(server.url() + "web/notice/list.html", page(started()));
        tap(root.findViewById(R.id.mail_layout));
        assertStarts(MailActivity.class);
        tap(root.findViewById(R.id.common_app_layout3));
        // The class is checked by its name string, which gives the same result as assertStarts for
        // an explicit intent.
        assertEquals("com.zenvafen.app.activity.newcomer.NewComerSigninActivity", started().getComponent().getClassName());
    }

    @Test
    public void theNewsListOpensAStorysDetails() throws Exception {
        View news = home(FragmentManager.HOMEART_FRAGMENT).getView().findViewById(R.id.rv_news);
        assertTrue(texts(news).contains("[我院举办技能大赛]"));
        assertNotNull(text(news, "图书馆延长开放时间"));
        tap(row(text(news, "我院举办技能大赛")));
        // The details screen's text is read only after settle, so its story body has had time to
        // arrive.
        Activity details = next(3000);
        assertTrue(details instanceof NewsDetailsActivity);
        settle(1000);
        assertTrue(texts(details.getWindow().getDecorView()).contains("本周六在实训楼举办技能大赛。"));
    }
}
