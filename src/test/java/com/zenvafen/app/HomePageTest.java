/*
 * Checks the home page chosen by FragmentManager.HOMEPAGE_FRAGMENT, whose thing_list groups items
 * by category. Each category has a header that folds, opens the whole category, and can load more
 * items. The tests sign in through HomeRun.home and tap items and headers found by text or by
 * child position. One test first adds nine items to the server's data so that a category has a
 * second page.
 */
package com.zenvafen.app;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.zenvafen.app.activity.homepage.HomePageSearchActivity;
import com.zenvafen.app.activity.mail.MailActivity;
import com.zenvafen.app.activity.mail.MailDetailsActivity;
import com.zenvafen.app.fragment.FragmentManager;

import org.junit.Test;

import static org.junit.Assert.*;

public class HomePageTest extends HomeRun {

    @Test
    public void theOverviewShowsEachCategorysItemsOnTheScreenWithTheBadge() throws Exception {
        View root = home(FragmentManager.HOMEPAGE_FRAGMENT).getView();
        assertTrue(onScreen(text(root, "图书馆")));
        assertTrue(onScreen(text(root, "我的工作")));
        RecyclerView categories = root.findViewById(R.id.thing_list);
        // The 我的工作 header shows its count as "(3)", followed by the fold control and its newest
        // item.
        assertTrue(texts(categories).contains("[我的工作] [(3)] [收起] [提交教学计划]"));
        assertNotNull(text(categories, "课表安排"));
        assertEquals(6, badge());
        tap(root.findViewById(R.id.search_layout));
        assertStarts(HomePageSearchActivity.class);
    }

    @Test
    public void anItemOpensItsPageAndLeavesTheListAndAHeaderOpensItsCategory() throws Exception {
        RecyclerView categories = home(FragmentManager.HOMEPAGE_FRAGMENT).getView().findViewById(R.id.thing_list);
        tap(row(text(categories, "审核课程大纲")));
        assertEquals(server.url() + "web/work/detail.html?id=w2&userId=u1003", page(started()));
        settle(300);
        // An opened item leaves its category, so after the list updates text() no longer finds it.
        assertNull(text(categories, "审核课程大纲"));
        tap(row(text(categories, "课表安排")));
        Intent mail = started();
        assertEquals(MailDetailsActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals("m3001", mail.getBundleExtra("param").getString("mailboxId"));

        // getChildAt counts laid-out rows, so index 0 is the first category and index 2 the third
        // only while the list sits at its top.
        View first = categories.getChildAt(0);
        // Folding hides unfold_layout. While folded, a tap on fold_layout opens the category's
        // full page, and unfold shows the items again.
        tap(first.findViewById(R.id.fold));
        assertEquals(View.GONE, first.findViewById(R.id.unfold_layout).getVisibility());
        tap(first.findViewById(R.id.fold_layout));
        assertEquals(server.url() + "web/work/list.html?userId=u1003", page(started()));
        tap(first.findViewById(R.id.unfold));
        assertEquals(View.VISIBLE, first.findViewById(R.id.unfold_layout).getVisibility());
        View inbox = categories.getChildAt(2);
        tap(inbox.findViewById(R.id.fold));
        tap(inbox.findViewById(R.id.fold_layout));
        assertStarts(MailActivity.class);
    }

    @Test
    public void moreLoadsTheNextPageOfACategory() throws Exception {
        // Nine copies of the first work item, each a millisecond older than the one before, join
        // its three items: 3 + 9 = 12. The first page shows 8 of them. More then loads the last 4,
        // after which the load-more row is hidden.
        for (int i = 1; i <= 9; i++) {
            JsonObject item = server.home.focusItems.rows.get(0).getAsJsonObject().deepCopy();
            item.addProperty("title", "旧工作" + i);
            item.addProperty("time", 1796000000000L - i);
            server.home.focusItems.add(item);
        }
        RecyclerView categories = home(FragmentManager.HOMEPAGE_FRAGMENT).getView().findViewById(R.id.thing_list);
        View work = categories.getChildAt(0);
        RecyclerView items = work.findViewById(R.id.son_list);
        assertEquals(8, items.getAdapter().getItemCount());
        tap(work.findViewById(R.id.load_more_data));
        settle(1000);
        // The category row is looked up again after the load instead of reusing the earlier
        // reference.
        work = categories.getChildAt(0);
        assertEquals(12, ((RecyclerView) work.findViewById(R.id.son_list)).getAdapter().getItemCount());
        assertEquals(View.GONE, work.findViewById(R.id.load_more_layout).getVisibility());
    }
}
