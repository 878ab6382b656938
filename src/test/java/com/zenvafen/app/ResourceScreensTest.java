/*
 * Tests the screens reached from the resources tab: shared files with their mine and received
 * lists, name search over the drive, a category screen, and search inside favourites and received
 * shares. Each test writes files, share records and favourite records straight into the server's
 * tables before opening the tab. The app's first fetch therefore sees that state. Screens are
 * reached through the menu popup or a layout tap. Results are checked by row order on screen, by
 * toasts, and by the share records left on the server.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zenvafen.app.activity.resource.MyCollectionActivity;
import com.zenvafen.app.activity.resource.ResourceSearchActivity;
import com.zenvafen.app.activity.resource.ShareFileActivity;

import org.junit.Test;

import static org.junit.Assert.*;

/** The screens the resources tab opens: shared files, search, my favourites. */
public class ResourceScreensTest extends ResourceRun {

    void share(String resourceId, String from, String to) {
        JsonObject share = new JsonObject();
        share.addProperty("resourceId", resourceId);
        share.addProperty("fromUserId", from);
        share.addProperty("toUserId", to);
        // Shares made one after another carry non-decreasing stamps. The lists the tests expect
        // show the most recently shared file first.
        share.addProperty("createdDate", System.currentTimeMillis());
        server.resources.shares.add(share);
    }

    String id(String name) {
        // Looks the resource up by name, so a name that was never seeded fails here with a
        // NullPointerException.
        return res(name).get("id").getAsString();
    }

    Activity openFromMenu(View tab, int item) throws Exception {
        // item is a view id inside the popup the menu handle opens, and the screen it starts is
        // returned.
        tap(tab.findViewById(R.id.iv_menu_handle));
        tap(popup(item));
        return next(3000);
    }

    static void search(Activity screen, String text) {
        EditText box = screen.findViewById(R.id.search_text);
        box.setText(text);
        // Sending IME_ACTION_SEARCH to the box stands for pressing search on the keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(100);
    }

    @Test
    public void sharedFilesMineAndReceivedAndCancellingShares() throws Exception {
        file(ME, "共享.txt", "内容", null);
        file(ME, "另一个.txt", "内容", null);
        file(ME, "第三.txt", "内容", null);
        file("u1002", "李四的.txt", "内容", null);
        // 共享.txt goes to two people, the other two files to one each, and one file comes in from
        // u1002.
        share(id("共享.txt"), ME, "u1002");
        share(id("共享.txt"), ME, "u1003");
        share(id("另一个.txt"), ME, "u1002");
        share(id("第三.txt"), ME, "u1003");
        share(id("李四的.txt"), "u1002", ME);
        Activity shared = openFromMenu(resourcesTab(), R.id.res_share_layout);
        assertTrue(shared instanceof ShareFileActivity);
        View list = shared.findViewById(R.id.rv_share);
        // My shares list each file once, although 共享.txt has two share records.
        await(list, "第三.txt", "另一个.txt", "共享.txt");
        tap(shared.findViewById(R.id.tv_receive_share));
        await(list, "李四的.txt");
        longPress(row(list, "李四的.txt"));
        // A received file shows no delete bar after a long press. Cancel then leaves selection
        // mode before switching back to my shares.
        assertNotEquals(View.VISIBLE, shared.findViewById(R.id.res_bottom_delete_layout).getVisibility());
        tap(shared.findViewById(R.id.tv_top_menu_cancel));
        tap(shared.findViewById(R.id.tv_my_share));
        await(list, "第三.txt", "另一个.txt", "共享.txt");
        // several: every share of them goes
        longPress(row(list, "第三.txt"));
        // A plain tap while selecting adds a second row to the selection.
        tap(row(list, "另一个.txt"));
        tap(shared.findViewById(R.id.res_bottom_delete_layout));
        clickAction("确定");
        // Both selected files leave the list, along with every one of their shares.
        await(list, "共享.txt");
        // one: the people it is shared with are listed, and the ticked one loses it
        longPress(row(list, "共享.txt"));
        tap(shared.findViewById(R.id.res_bottom_delete_layout));
        // For a single file, delete first asks which people to stop sharing with. The dialog text
        // is polled until it holds that prompt.
        assertTrue(until(() -> latestDialog().contains("取消与以下人员的共享"), 5000));
        View people = dialogView(R.id.rvContacts);
        // Both recipients of 共享.txt are listed. Only 王五 is ticked, so the one share left must be
        // the one to u1002.
        await(people, "李四", "王五");
        tap(row(people, "王五"));
        tap(dialogView(R.id.tvOk));
        assertTrue(toasted("取消资源共享成功！"));
        assertEquals(1, server.resources.shares.where(x -> id("共享.txt").equals(x.get("resourceId").getAsString())).size());
        assertEquals("u1002", server.resources.shares.where(x -> id("共享.txt").equals(x.get("resourceId").getAsString())).get(0).get("toUserId").getAsString());
    }

    @Test
    public void searchByNameThroughMyWholeDriveAndRename() throws Exception {
        // One match lies inside a folder and another belongs to u1002. The expected result
        // therefore shows the search covers my subfolders but not other drives, and 通知.txt has no
        // match.
        String reports = folder("报告", null);
        file(ME, "月度报告.txt", "内容", reports);
        file(ME, "报告图.png", "内容", null);
        file(ME, "通知.txt", "内容", null);
        file("u1002", "李四报告.txt", "内容", null);
        View tab = resourcesTab();
        tap(tab.findViewById(R.id.searchLayout));
        Activity search = next(3000);
        assertTrue(search instanceof ResourceSearchActivity);
        View list = search.findViewById(R.id.search_res_list);
        search(search, "报告");
        await(list, "报告图.png", "月度报告.txt");
        longPress(row(list, "月度报告.txt"));
        tap(dialogView(R.id.res_bottom_rename_layout));
        answerDialog("年度报告", "确定");
        // The new name keeps the .txt extension, and the result list updates in place.
        await(list, "报告图.png", "年度报告.txt");
        assertTrue(toasted("重命名成功！"));
    }

    @Test
    public void aCategoryListsOnlyItsType() throws Exception {
        // The picture sits inside a folder and a text file at the top. The single result shows the
        // category screen looks into folders and keeps only its type.
        file(ME, "校徽.png", "内容", folder("图片", null));
        file(ME, "通知.txt", "内容", null);
        View tab = resourcesTab();
        tap(tab.findViewById(R.id.photo_layout));
        Activity search = next(3000);
        await(search.findViewById(R.id.search_res_list), "校徽.png");
    }

    @Test
    public void searchInMyFavouritesAndInShares() throws Exception {
        file(ME, "收藏的报告.txt", "内容", null);
        file(ME, "收藏的通知.txt", "内容", null);
        file("u1002", "共享的报告.txt", "内容", null);
        file("u1002", "共享的通知.txt", "内容", null);
        for (String name : new String[]{"收藏的报告.txt", "收藏的通知.txt"}) {
            JsonObject f = new JsonObject();
            f.addProperty("userId", ME);
            f.addProperty("resourceId", id(name));
            // Favourites are raw records pairing userId with resourceId.
            server.resources.favorites.add(f);
        }
        share(id("共享的报告.txt"), "u1002", ME);
        share(id("共享的通知.txt"), "u1002", ME);
        View tab = resourcesTab();
        Activity favourites = openFromMenu(tab, R.id.res_collection_layout);
        assertTrue(favourites instanceof MyCollectionActivity);
        tap(favourites.findViewById(R.id.searchLayout));
        Activity search = next(3000);
        search(search, "报告");
        await(search.findViewById(R.id.search_res_list), "收藏的报告.txt");
        // Both screens are finished so the next menu tap starts again from the tab.
        search.finish();
        favourites.finish();
        Activity shared = openFromMenu(tab, R.id.res_share_layout);
        // Switching to received shares first makes the search run over that list.
        tap(shared.findViewById(R.id.tv_receive_share));
        tap(shared.findViewById(R.id.searchLayout));
        Activity shareSearch = next(3000);
        search(shareSearch, "通知");
        await(shareSearch.findViewById(R.id.search_res_list), "共享的通知.txt");
    }
}
