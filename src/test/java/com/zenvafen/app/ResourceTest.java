/*
 * Tests the resources tab's own jobs. These cover browsing folders with up, home and back and both
 * sorts; opening text and media files; and uploads through the system picker, the album and the
 * video picker. They also cover creating, renaming, deleting and moving resources, favourites, and
 * sharing with colleagues or other apps. Activities of other apps are never run: started() reads
 * the intent the app asks for. Picker answers and upload or move results are handed over with
 * receiveResult on the shadow activities. Each test checks rows, toasts and then the server's
 * records.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvafen.app.activity.resource.MyCollectionActivity;
import com.zenvafen.app.activity.resource.ResourceFileShowActivity;
import com.zenvafen.app.activity.resource.ResourceMoveToActivity;
import com.zenvafen.app.activity.web.WebCallUploadImageActivityV6;
import com.zenvafen.app.activity.web.WebCallUploadMovieActivityV6;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the resources tab. */
public class ResourceTest extends ResourceRun {

    @Test
    public void browseMyDriveThroughFoldersUpHomeBackAndBothSorts() throws Exception {
        String lessons = folder("教学资料", null);
        String term = folder("第一学期", lessons);
        file(ME, "大纲.txt", "很长的课程大纲内容", lessons);
        file(ME, "课表.txt", "课表", lessons);
        file(ME, "作业.txt", "作业", term);
        // Another user's file at the top level must never show in my drive.
        file("u1002", "李四的.txt", "别人的", null);
        View tab = resourcesTab();
        View list = tab.findViewById(R.id.rv_resource);
        await(list, "教学资料");
        tap(row(list, "教学资料"));
        // Inside a folder, files come newest first and the subfolder last.
        await(list, "课表.txt", "大纲.txt", "第一学期");
        // The path bar names the open folder.
        assertEquals("教学资料", ((TextView) tab.findViewById(R.id.tv_res_folder_name)).getText().toString());
        tap(row(list, "第一学期"));
        await(list, "作业.txt");
        tap(tab.findViewById(R.id.tv_res_upper_level));
        await(list, "课表.txt", "大纲.txt", "第一学期");
        // the size sort puts the largest file first and the folder last
        tap(tab.findViewById(R.id.iv_file_handle));
        tap(popup(R.id.res_file_sort_size_layout));
        // 大纲.txt holds 9 characters, 27 UTF-8 bytes, against 课表.txt's 2 characters, 6 bytes, so it
        // leads by size. The folder stays last.
        await(list, "大纲.txt", "课表.txt", "第一学期");
        tap(tab.findViewById(R.id.iv_file_handle));
        tap(popup(R.id.res_file_sort_time_layout));
        // Sorting by time gives back the default order.
        await(list, "课表.txt", "大纲.txt", "第一学期");
        tap(row(list, "第一学期"));
        await(list, "作业.txt");
        tap(tab.findViewById(R.id.tv_res_return_home));
        await(list, "教学资料");
        // Home returns to the top level and hides the path bar.
        assertEquals(View.GONE, tab.findViewById(R.id.res_catalog_layout).getVisibility());
        tap(row(list, "教学资料"));
        await(list, "课表.txt", "大纲.txt", "第一学期");
        // Back on main steps out of the folder instead of leaving main. started() then returning
        // null shows no other activity was asked for.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(list, "教学资料");
        assertNull(started());
    }

    @Test
    public void openingAFileCountsAPreviewAndShowsItsText() throws Exception {
        file(ME, "通知.txt", "明天开会", null);
        View list = resourcesTab().findViewById(R.id.rv_resource);
        await(list, "通知.txt");
        tap(row(list, "通知.txt"));
        Activity viewer = next(3000);
        assertTrue(viewer instanceof ResourceFileShowActivity);
        FrameLayout container = viewer.findViewById(R.id.container_fl);
        // The text is shown in an smtt WebView placed into container_fl, and the wait covers its
        // download.
        assertTrue(until(() -> find(container, com.tencent.smtt.sdk.WebView.class) != null, 5000));
        // The copy lands under Downloads/YZSchool with a prefix before _通知.txt, and saved[0] is
        // read as the only file there.
        File[] saved = new File(viewer.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "YZSchool").listFiles();
        assertTrue(saved[0].getName().endsWith("_通知.txt"));
        assertEquals("明天开会", new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));
        // One opening counts one preview on the server record.
        assertEquals(1, res("通知.txt").get("previews").getAsInt());
    }

    @Test
    public void videoAndAudioOpenInAnotherApp() throws Exception {
        file(ME, "课堂.mp4", "video", null);
        file(ME, "录音.mp3", "audio", null);
        View list = resourcesTab().findViewById(R.id.rv_resource);
        await(list, "录音.mp3", "课堂.mp4");
        tap(row(list, "课堂.mp4"));
        // The video is handed to another app by its record's videoUrl with type video/mp4.
        Intent video = started();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(res("课堂.mp4").get("videoUrl").getAsString(), video.getDataString());
        assertEquals("video/mp4", video.getType());
        tap(row(list, "录音.mp3"));
        Intent audio = started();
        assertEquals(Intent.ACTION_VIEW, audio.getAction());
        // The audio is opened from the file center address built from its fileId.
        assertEquals(server.url() + "filecenter/file/" + res("录音.mp3").get("fileId").getAsString(), audio.getDataString());
    }

    /** Picks a phone file with the system picker from the tab's "+" popup. */
    void uploadFromPicker(View tab, File file) {
        tap(tab.findViewById(R.id.iv_menu_handle));
        tap(popup(R.id.res_file_layout));
        // The picker is never shown. Its ACTION_GET_CONTENT request is answered with a file URI as
        // if the user had picked that file.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void uploadAFileIntoTheOpenFolder() throws Exception {
        String homework = folder("作业", null);
        View tab = resourcesTab();
        View list = tab.findViewById(R.id.rv_resource);
        tap(row(list, "作业"));
        // The folder is empty, so this waits for an empty list before uploading into it.
        await(list);
        uploadFromPicker(tab, phoneFile("报告.txt", "实验报告".getBytes(StandardCharsets.UTF_8)));
        await(list, "报告.txt");
        assertEquals(homework, res("报告.txt").get("parentId").getAsString());
        assertEquals("3", res("报告.txt").get("fileType").getAsString());
        // The four-character text is 12 bytes in UTF-8, and the upload lands in the open folder.
        assertEquals(12, res("报告.txt").get("fileSize").getAsInt());
    }

    @Test
    public void aRefusedUploadShowsTheServersMessage() throws Exception {
        String homework = folder("作业", null);
        View tab = resourcesTab();
        View list = tab.findViewById(R.id.rv_resource);
        tap(row(list, "作业"));
        await(list);
        // The parent goes away after the folder is open, so the upload targets a folder the server
        // no longer has.
        server.resources.resources.remove("id", homework); // deleted meanwhile on another phone
        uploadFromPicker(tab, phoneFile("报告.txt", "实验报告".getBytes(StandardCharsets.UTF_8)));
        assertTrue(toasted("资源不存在"));
        // The refused upload leaves no record under that name.
        assertNull(res("报告.txt"));
    }

    @Test
    public void uploadImagesFromTheAlbum() throws Exception {
        View tab = resourcesTab();
        tap(tab.findViewById(R.id.iv_menu_handle));
        tap(popup(R.id.res_photo_layout));
        Activity upload = next(3000);
        assertTrue(upload instanceof WebCallUploadImageActivityV6);
        tap(upload.findViewById(R.id.fabAddImage));
        // fabAddImage opens a choice dialog, and its gallery entry starts a picker for a result.
        tap(dialogView(R.id.galleryLayout));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(phoneFile("校园.png", png()).getPath());
        picked.add(phoneFile("操场.png", png()).getPath());
        // The gallery's answer is a select_result list of file paths, handed straight to the
        // upload screen.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", picked));
        // Both pictures must reach the file center before OK is tapped. settle gives the screen
        // time to take in the finished uploads.
        assertTrue(until(() -> server.files.files.rows.size() == 2, 6000));
        settle(300);
        tap(upload.findViewById(R.id.top_bar_right_ok));
        assertEquals(985, shadowOf(upload).getResultCode());
        // The upload screen finishes with 985, and the test passes that code and its result intent
        // on to main itself.
        shadowOf(main).receiveResult(upload.getIntent(), 985, shadowOf(upload).getResultIntent());
        View list = tab.findViewById(R.id.rv_resource);
        assertTrue(until(() -> names(list).size() == 2, 6000));
        assertTrue(names(list).containsAll(java.util.Arrays.asList("校园.png", "操场.png")));
        // Pictures are recorded with fileType 2.
        assertEquals("2", res("校园.png").get("fileType").getAsString());
    }

    @Test
    public void uploadAVideo() throws Exception {
        View tab = resourcesTab();
        tap(tab.findViewById(R.id.iv_menu_handle));
        tap(popup(R.id.res_video_layout));
        Activity upload = next(3000);
        assertTrue(upload instanceof WebCallUploadMovieActivityV6);
        File movie = phoneFile("课堂.mp4", "not really a movie".getBytes(StandardCharsets.UTF_8));
        // The bytes are not a real movie, so the shadow retriever is given a 90000 ms duration for
        // that path.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(movie.getPath()), MediaMetadataRetriever.METADATA_KEY_DURATION, "90000");
        tap(upload.findViewById(R.id.fabAddMovie));
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(movie)));
        assertTrue(until(() -> server.files.files.rows.size() == 1, 6000));
        settle(300);
        tap(upload.findViewById(R.id.top_bar_right_ok));
        // The video screen's result is passed to main whatever its code, and the new file must
        // then show in the tab.
        shadowOf(main).receiveResult(upload.getIntent(), shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        await(tab.findViewById(R.id.rv_resource), "课堂.mp4");
        assertEquals("1", res("课堂.mp4").get("fileType").getAsString());
    }

    @Test
    public void newFolderRenameAndDelete() throws Exception {
        file(ME, "旧名.txt", "内容", null);
        View tab = resourcesTab();
        View list = tab.findViewById(R.id.rv_resource);
        await(list, "旧名.txt");
        tap(tab.findViewById(R.id.iv_menu_handle));
        tap(popup(R.id.res_create_file_layout));
        answerDialog("资料", "确定");
        // The new folder is listed before the file.
        await(list, "资料", "旧名.txt");
        // rename keeps the extension
        longPress(row(list, "旧名.txt"));
        tap(dialogView(R.id.res_bottom_rename_layout));
        answerDialog("新名", "确定");
        await(list, "资料", "新名.txt");
        assertTrue(toasted("重命名成功！"));
        // delete a folder with what it holds
        file(ME, "里面.txt", "内容", res("资料").get("id").getAsString());
        longPress(row(list, "资料"));
        tap(dialogView(R.id.res_bottom_delete_layout));
        clickAction("确定");
        await(list, "新名.txt");
        assertNull(res("里面.txt"));
    }

    @Test
    public void moveAFileIntoAFolder() throws Exception {
        String archive = folder("归档", null);
        file(ME, "旧通知.txt", "内容", null);
        View tab = resourcesTab();
        View list = tab.findViewById(R.id.rv_resource);
        await(list, "旧通知.txt", "归档");
        longPress(row(list, "旧通知.txt"));
        tap(dialogView(R.id.res_bottom_more_layout));
        // Move sits behind the more entry of the long-press menu.
        tap(dialogView(R.id.res_bottom_menu_move));
        Activity move = next(3000);
        assertTrue(move instanceof ResourceMoveToActivity);
        View folders = move.findViewById(R.id.rv_resource_folder);
        await(folders, "归档");
        tap(row(folders, "归档"));
        // Entering 归档 lists its subfolders, none here, so the list empties.
        await(folders);
        tap(move.findViewById(R.id.btn_move));
        // The move screen finishes once the move succeeds. The test hands its result to main so
        // the tab reloads without the moved file.
        assertTrue(until(move::isFinishing, 5000));
        shadowOf(main).receiveResult(move.getIntent(), shadowOf(move).getResultCode(), null);
        await(list, "归档");
        assertEquals(archive, res("旧通知.txt").get("parentId").getAsString());
    }

    @Test
    public void favouriteOnceThenSeeAndDropItInMyFavourites() throws Exception {
        file(ME, "收藏.txt", "内容", null);
        View tab = resourcesTab();
        View list = tab.findViewById(R.id.rv_resource);
        await(list, "收藏.txt");
        // The same steps run twice: the first must favourite the file, and the second must be
        // refused as already favourited.
        for (String answer : new String[]{"收藏资源成功！", "该资源已收藏"}) {
            longPress(row(list, "收藏.txt"));
            tap(dialogView(R.id.res_bottom_more_layout));
            tap(dialogView(R.id.res_bottom_menu_collect));
            assertTrue(answer, toasted(answer));
            // Cancel leaves selection mode before the next long press.
            tap(tab.findViewById(R.id.tv_top_menu_cancel));
        }
        tap(tab.findViewById(R.id.iv_menu_handle));
        tap(popup(R.id.res_collection_layout));
        Activity favourites = next(3000);
        assertTrue(favourites instanceof MyCollectionActivity);
        View favList = favourites.findViewById(R.id.rv_collection);
        await(favList, "收藏.txt");
        longPress(row(favList, "收藏.txt"));
        tap(favourites.findViewById(R.id.res_bottom_delete_layout));
        clickAction("确定");
        await(favList);
        // Dropping the favourite removes its server record, and only one record was ever made.
        assertEquals(0, server.resources.favorites.rows.size());
    }

    @Test
    public void shareWithAColleague() throws Exception {
        file(ME, "课件.txt", "内容", null);
        View list = resourcesTab().findViewById(R.id.rv_resource);
        await(list, "课件.txt");
        longPress(row(list, "课件.txt"));
        tap(dialogView(R.id.res_bottom_share_layout));
        // 李四 is picked as the colleague, and the server must then hold one share of this file to
        // u1002.
        pickContacts(dialogView(R.id.res_bottom_share_friends), "李四");
        assertTrue(toasted("共享成功！"));
        assertEquals("u1002", server.resources.shares.rows.get(0).getAsJsonObject().get("toUserId").getAsString());
        assertEquals(res("课件.txt").get("id"), server.resources.shares.rows.get(0).getAsJsonObject().get("resourceId"));
    }

    @Test
    public void shareOutwardAsTextWithTheFilesAddresses() throws Exception {
        file(ME, "甲.txt", "内容", null);
        file(ME, "乙.txt", "内容", null);
        View list = resourcesTab().findViewById(R.id.rv_resource);
        await(list, "乙.txt", "甲.txt");
        longPress(row(list, "甲.txt"));
        // Two files are selected, so sharing outward goes to the system chooser as text.
        tap(row(list, "乙.txt"));
        tap(dialogView(R.id.res_bottom_share_layout));
        tap(dialogView(R.id.res_bottom_share_other));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent under EXTRA_INTENT. Its text lists each name, a
        // newline and the file center address built from that file's fileId.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        for (String name : new String[]{"甲.txt", "乙.txt"}) {
            assertTrue(text, text.contains(name + "\n" + server.url() + "filecenter/file/" + res(name).get("fileId").getAsString()));
        }
    }

    @Test
    public void oneFileGoesOutwardThroughTheShareBoard() throws Exception {
        file(ME, "甲.txt", "内容", null);
        View list = resourcesTab().findViewById(R.id.rv_resource);
        await(list, "甲.txt");
        longPress(row(list, "甲.txt"));
        tap(dialogView(R.id.res_bottom_share_layout));
        tap(dialogView(R.id.res_bottom_share_other));
        // With one file, sharing outward shows a board of three targets instead of the chooser.
        // The first target has no app installed here, so the failure toast is expected.
        android.app.AlertDialog board = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(3, board.getListView().getCount());
        board.getListView().performItemClick(null, 0, 0);
        assertTrue(toasted("分享失败，请确认是否安装应用！"));
    }

    @Test
    public void aFolderCannotMoveIntoItself() throws Exception {
        folder("归档", null);
        View list = resourcesTab().findViewById(R.id.rv_resource);
        await(list, "归档");
        longPress(row(list, "归档"));
        tap(dialogView(R.id.res_bottom_more_layout));
        tap(dialogView(R.id.res_bottom_menu_move));
        Activity move = next(3000);
        View folders = move.findViewById(R.id.rv_resource_folder);
        await(folders, "归档");
        tap(row(folders, "归档"));
        await(folders);
        tap(move.findViewById(R.id.btn_move));
        // Choosing the folder being moved as its own target is refused. The screen stays open and
        // the folder keeps its null parentId.
        assertTrue(toasted("移动资源失败，请重试"));
        assertFalse(move.isFinishing());
        assertTrue(res("归档").get("parentId").isJsonNull());
    }
}
