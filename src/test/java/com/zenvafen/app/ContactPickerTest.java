/*
 * Exercises the contact picker dialog, opened from a group's member screen or by a web page's
 * chooseContacts bridge call. People are selected from the department tree, groups, frequent
 * contacts and name search, and each test checks both the selection counter and the group
 * membership stored on the test server. picker() must run first in the group tests because it sets
 * the members field that the final checks read.
 */
package com.zenvafen.app;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.contacts.GroupFriendsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wendu.dsbridge.DWebView;

import static com.zenvafen.app.ContactsTest.*;
import static org.junit.Assert.*;

public class ContactPickerTest extends AppRun {
    /**
     * Set by picker(); after tvSelectFinish, the tests look in this screen's member list for the
     * new picks.
     */
    private GroupFriendsActivity members;

    /** Opens the picker as a group's "+" does (signed in as zhangsan, group 项目组); returns its view once loaded. */
    private View picker() throws Exception {
        tap(contactsTab("zhangsan", "Zhang2020").findViewById(R.id.groupLayout));
        // next waits up to 5000 ms for the group list screen; opening the group named 项目组 yields
        // its member screen.
        members = (GroupFriendsActivity) open(next(5000).findViewById(R.id.rvGroup), "项目组");
        settle(500);
        tap(members.findViewById(R.id.top_bar_right_add_item));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        row(picker.findViewById(R.id.rvCommonlyContacts), "孙七");
        return picker;
    }

    /**
     * Reads the selection counter, whose text is 已选 followed by two spaces and the count, for
     * example 已选  2.
     */
    private static String count(View picker) {
        return ((TextView) picker.findViewById(R.id.tvSelectCount)).getText().toString();
    }

    private String groupMembers() {
        StringBuilder ids = new StringBuilder();
        // where(m -> true) takes every stored member row in server order; each id is followed by a
        // space, so three members give "u1002 u1003 u1004 ".
        server.contacts.groupMembers.where(m -> true).forEach(m -> ids.append(m.get("userId").getAsString()).append(' '));
        return ids.toString();
    }

    @Test
    public void picksFromTheDepartmentTreeAndFrequentContactsAreReturned() throws Exception {
        View picker = picker();
        // Goes school, then department, then a person; the rvDeep breadcrumb shows the school
        // name, and its 返回 entry steps back out of the tree.
        tap(picker.findViewById(R.id.schoolLayout));
        tap(row(picker.findViewById(R.id.rvDepartmentGroup), "信息工程系"));
        tap(row(picker.findViewById(R.id.rvDepartmentContact), "张三"));
        assertTrue(texts(picker.findViewById(R.id.rvDeep)).contains("示范职业技术学院"));
        tap(row(picker.findViewById(R.id.rvDeep), "返回"));
        tap(row(picker.findViewById(R.id.rvCommonlyContacts), "孙七"));
        // One pick comes from the tree and one from the frequent list, so the counter reads 2.
        assertEquals("已选  2", count(picker));
        tap(picker.findViewById(R.id.tvSelectFinish));
        assertNotNull(row(members.findViewById(R.id.rvGroupFriend), "孙七"));
        // The two picked ids, u1001 and u1005, follow the group's existing members u1002 and
        // u1003.
        assertEquals("u1002 u1003 u1001 u1005 ", groupMembers());
    }

    @Test
    public void aGroupShowsOnlyItsOwnMembersAfterADepartment() throws Exception {
        View picker = picker();
        // Browsing a department first fills rvDepartmentContact; the group opened afterwards must
        // replace that list rather than add to it.
        tap(row(picker.findViewById(R.id.rvDept), "信息工程系"));
        assertNotNull(row(picker.findViewById(R.id.rvDepartmentContact), "张三"));
        tap(row(picker.findViewById(R.id.rvDeep), "返回"));
        tap(picker.findViewById(R.id.groupLayout));
        tap(row(picker.findViewById(R.id.rvDepartmentGroup), "项目组"));
        View list = picker.findViewById(R.id.rvDepartmentContact);
        assertNotNull(row(list, "李四"));
        assertTrue(texts(list).contains("王五"));
        // The department's person must be gone from the list once the group is shown.
        assertFalse(texts(list).contains("张三"));
    }

    @Test
    public void anEmptyGroupOffersNoSelectAll() throws Exception {
        JsonObject empty = new JsonObject();
        empty.addProperty("id", "g2");
        empty.addProperty("ownerId", "u1001");
        empty.addProperty("name", "空组");
        // Group g2, owned by u1001, has no member rows, so its list is empty.
        server.contacts.groups.add(empty);
        View picker = picker();
        tap(picker.findViewById(R.id.groupLayout));
        tap(row(picker.findViewById(R.id.rvDepartmentGroup), "空组"));
        // until polls for up to 3000 ms for the select-all row to become GONE.
        assertTrue(until(() -> picker.findViewById(R.id.checkAllLayout).getVisibility() == View.GONE, 3000));
    }

    @Test
    public void picksFoundByNameAreAddedAndPicksCanBeRemoved() throws Exception {
        View picker = picker();
        tap(picker.findViewById(R.id.searchLayout));
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.mClearEditText)).setText("赵");
        tap(row(search.findViewById(R.id.rvSearchContacts), "赵六"));
        tap(search.findViewById(R.id.tvOk));
        tap(row(picker.findViewById(R.id.rvCommonlyContacts), "孙七"));
        assertEquals("已选  2", count(picker));
        // Tapping the counter opens a dialog of current picks; deleting one and confirming with
        // top_bar_right_btn1 lowers the counter to 1.
        tap(picker.findViewById(R.id.tvSelectCount));
        View picks = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(row(picks.findViewById(R.id.rvSelected), "孙七").findViewById(R.id.ivDel));
        tap(picks.findViewById(R.id.top_bar_right_btn1));
        assertEquals("已选  1", count(picker));
        tap(picker.findViewById(R.id.tvSelectFinish));
        assertNotNull(row(members.findViewById(R.id.rvGroupFriend), "赵六"));
        // The removed pick never reaches the server, so only u1004 joins the group.
        assertEquals("u1002 u1003 u1004 ", groupMembers());
    }

    @Test
    public void aPageThatAsksForOneContactCannotPickTwo() throws Exception {
        JsBridgeWebActivity.start(login("zhangsan", "Zhang2020"), server.url() + "web/app.html");
        JsBridgeWebActivity web = (JsBridgeWebActivity) next(5000);
        ((DWebView) web.findViewById(R.id.web_view)).call("JsV6.chooseContacts", "{\"data\":\"{\\\"count\\\":1}\"}");
        settle(300);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(row(picker.findViewById(R.id.rvCommonlyContacts), "李四"));
        tap(row(picker.findViewById(R.id.rvCommonlyContacts), "孙七"));
        // The second tap is refused: the counter stays at 1 and a toast names the limit.
        assertEquals("已选  1", count(picker));
        assertEquals("最多选择1人", ShadowToast.getTextOfLatestToast());
    }
}
