package com.zenvafen.app;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.fragment.MyResourceFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A tall screen, so that every row of a list is laid out. */
@Config(qualifiers = "w360dp-h1600dp")
public class ResourceTest extends AppRun {
    static final String ME = "u1001";
    MainActivity main;

    /** Signs in as zhangsan and opens the resources tab; returns its view once the drive has loaded. */
    View resourcesTab() throws Exception {
        // a person touches the screen: clickable texts then take no focus from the tab's view
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        main = (MainActivity) login("zhangsan", "Zhang2020");
        settle(500);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        settle(1500);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyResourceFragment) return f.getView();
        }
        return null;
    }

    /** A file in the server's file center and on the user's drive. */
    JsonObject file(String user, String name, String text, String parentId) {
        JsonObject stored = server.files.store(user, name, text.getBytes(StandardCharsets.UTF_8));
        return server.resources.addFile(user, name, stored.get("id").getAsString(), parentId, null);
    }

    /** The names a resource list shows, top to bottom. */
    static List<String> names(View list) {
        RecyclerView rv = (RecyclerView) list;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        return names;
    }

    static View row(View list, String name) {
        RecyclerView rv = (RecyclerView) list;
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + name + " in " + names(list));
    }

    /** Waits until a resource list shows these names, in this order. */
    static void await(View list, String... names) {
        List<String> want = java.util.Arrays.asList(names);
        if (!until(() -> names(list).equals(want), 3000)) assertEquals(want, names(list));
    }

    @Test
    public void browseMyDriveThroughFoldersUpHomeBackAndBothSorts() throws Exception {
        String lessons = server.resources.addFolder(ME, "教学资料", null).get("id").getAsString();
        String term = server.resources.addFolder(ME, "第一学期", lessons).get("id").getAsString();
        file(ME, "大纲.txt", "很长的课程大纲内容", lessons);
        file(ME, "课表.txt", "课表", lessons);
        file(ME, "作业.txt", "作业", term);
        file("u1002", "李四的.txt", "别人的", null);
        View tab = resourcesTab();
        View list = tab.findViewById(R.id.rv_resource);
        await(list, "教学资料");
        tap(row(list, "教学资料"));
        await(list, "课表.txt", "大纲.txt", "第一学期");
        assertEquals("教学资料", ((TextView) tab.findViewById(R.id.tv_res_folder_name)).getText().toString());
        tap(row(list, "第一学期"));
        await(list, "作业.txt");
        tap(tab.findViewById(R.id.tv_res_upper_level));
        await(list, "课表.txt", "大纲.txt", "第一学期");
        // the size sort puts the largest file first and the folder last
        tap(tab.findViewById(R.id.iv_file_handle));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.res_file_sort_size_layout));
        await(list, "大纲.txt", "课表.txt", "第一学期");
        tap(tab.findViewById(R.id.iv_file_handle));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.res_file_sort_time_layout));
        await(list, "课表.txt", "大纲.txt", "第一学期");
        tap(row(list, "第一学期"));
        await(list, "作业.txt");
        tap(tab.findViewById(R.id.tv_res_return_home));
        await(list, "教学资料");
        assertEquals(View.GONE, tab.findViewById(R.id.res_catalog_layout).getVisibility());
        tap(row(list, "教学资料"));
        await(list, "课表.txt", "大纲.txt", "第一学期");
        // the tab's view holds the focus (it asks for it on resume), so the back key goes to it
        assertTrue(tab.hasFocus());
        tab.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(list, "教学资料");
        assertFalse(main.isFinishing());
    }
}
