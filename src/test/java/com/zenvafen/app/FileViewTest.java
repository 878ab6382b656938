/*
 * Tests opening files in the app's viewers, downloading them, saving files shared in from other
 * apps, and clearing the caches. Files are set up on the server through ResourceRun helpers. They
 * are then reached from the resources tab or by starting a viewer with a file address. Shared
 * files go through ShareReceiveActivity: sendIntent builds the share intent, and pickFolder drives
 * the folder chooser and hands its result back. Downloads and cached files sit under the app's
 * external Download/YZSchool folder, which several tests check on disk.
 */
package com.zenvafen.app;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvafen.app.activity.ClearCacheActivity;
import com.zenvafen.app.activity.FileShowActivity;
import com.zenvafen.app.activity.ShareReceiveActivity;
import com.zenvafen.app.activity.me.SettingActivity;
import com.zenvafen.app.activity.resource.LimitDownloadActivity;
import com.zenvafen.app.activity.resource.ResourceFileShowActivity;
import com.zenvafen.app.activity.resource.ResourceMoveToActivity;
import com.zenvafen.app.view.PinchImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The file viewers, downloads, files shared in from other apps, and the cache. */
public class FileViewTest extends ResourceRun {

    /**
     * Native graphics mode lets the PNG decode into a real bitmap for the zoomable image view.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theViewerShowsImagesAndOffersAnotherAppForWhatItCannotRead() throws Exception {
        // Stores PNG bytes on the file server, then lists the stored id as a file in the user's
        // resources.
        server.resources.addFile(ME, "校徽.png", server.files.store(ME, "校徽.png", png()).get("id").getAsString(), null, null);
        file(ME, "报表.xlsx", "xlsx", null);
        View list = resourcesTab().findViewById(R.id.rv_resource);
        await(list, "报表.xlsx", "校徽.png");
        tap(row(list, "校徽.png"));
        Activity image = next(3000);
        assertTrue(image instanceof ResourceFileShowActivity);
        // An image opens in a PinchImageView somewhere inside the container.
        assertTrue(until(() -> find(image.findViewById(R.id.container_fl), PinchImageView.class) != null, 5000));
        image.finish();
        tap(row(list, "报表.xlsx"));
        Activity sheet = next(3000);
        Button other = sheet.findViewById(R.id.open_file_btn);
        assertTrue(until(() -> other.getVisibility() == View.VISIBLE, 5000));
        // A file the app cannot show offers a button whose text is the file name, a line break,
        // and then the open-with prompt.
        assertEquals("报表.xlsx\n选择其他程序打开", other.getText().toString());
    }

    @Test
    public void anyFileByItsAddressOpensInAnotherAppThroughTheFileProvider() throws Exception {
        String id = server.files.store(ME, "课程表.xlsx", "表格".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
        Activity main = login("zhangsan", "Zhang2020");
        // An address the server does not know gives no document: nothing is saved.
        FileShowActivity.start(main, server.url() + "filecenter/file/nosuch");
        // Waits for the viewer to start; its failure shows only as the toast checked next.
        next(3000);
        assertTrue(toasted("文件下载失败！"));
        File folder = new File(main.getExternalFilesDir("Download"), "YZSchool");
        // Counts the files in the download folder, treating a missing folder as empty.
        assertEquals(0, folder.exists() ? folder.list().length : 0);
        FileShowActivity.start(main, server.url() + "filecenter/file/" + id);
        Activity viewer = next(3000);
        assertTrue(viewer instanceof FileShowActivity);
        Button other = viewer.findViewById(R.id.open_file_btn);
        assertTrue(until(() -> other.getVisibility() == View.VISIBLE, 5000));
        tap(other);
        // The viewer hands the file to a chooser, and the view intent inside it is the actual
        // request.
        Intent chooser = started();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        // The URI uses the app's FileProvider authority rather than a file path.
        assertEquals(AppFileProvider.APP_FILE_PROVIDER, view.getData().getAuthority());
        // Reading through the content resolver must return the stored bytes, so the URI points at
        // the downloaded copy.
        try (java.io.InputStream in = viewer.getContentResolver().openInputStream(view.getData())) {
            assertEquals("表格", okio.Okio.buffer(okio.Okio.source(in)).readUtf8());
        }
    }

    @Test
    public void downloadTheSelectedFiles() throws Exception {
        file(ME, "讲义.txt", "第一章", null);
        View tab = resourcesTab();
        // Storage permissions are granted before the download starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View list = tab.findViewById(R.id.rv_resource);
        await(list, "讲义.txt");
        // A long press selects the file and shows the bottom action dialog.
        longPress(row(list, "讲义.txt"));
        tap(dialogView(R.id.res_bottom_download_layout));
        Activity downloads = next(3000);
        assertTrue(downloads instanceof LimitDownloadActivity);
        // DIRECTORY_DOWNLOADS is "Download", the same external folder the other tests check.
        File saved = new File(downloads.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "YZSchool/讲义.txt");
        // The download list reports the absolute path of the saved file.
        assertTrue(until(() -> texts(downloads.findViewById(R.id.rv_download)).contains("已保存到 " + saved.getAbsolutePath()), 5000));
        assertEquals("第一章", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    /** Another app shares files in: the intent as the system hands it over. */
    static Intent sendIntent(Uri... uris) {
        // One URI gives ACTION_SEND and several give ACTION_SEND_MULTIPLE. uris must hold at least
        // one URI, since uris[0] is always read.
        Intent send = new Intent(uris.length == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE).setType("*/*");
        // Every URI goes into the ClipData as well as into EXTRA_STREAM below.
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
        send.setClipData(clip);
        // EXTRA_STREAM holds a single Uri for one file, and an ArrayList of all URIs for several.
        if (uris.length == 1) send.putExtra(Intent.EXTRA_STREAM, uris[0]);
        else send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(java.util.Arrays.asList(uris)));
        return send;
    }

    /** Picks a folder in the move screen that the share screen opens; none picks the root. */
    void pickFolder(Activity receive, String... path) throws Exception {
        tap(receive.findViewById(R.id.folder_layout));
        Activity pick = next(3000);
        assertTrue(pick instanceof ResourceMoveToActivity);
        View folders = pick.findViewById(R.id.rv_resource_folder);
        // Each name opens the next level down, so path lists folders from the root down. An empty
        // path taps nothing, and the root stays chosen.
        for (String name : path) {
            assertTrue(until(() -> names(folders).contains(name), 5000));
            tap(row(folders, name));
        }
        settle(500);
        tap(pick.findViewById(R.id.btn_move));
        // Robolectric does not deliver the picker's result by itself. The code and intent the
        // picker set are passed back to the share screen against the picker's own intent.
        shadowOf(receive).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    @Test
    public void saveAFileSharedFromAnotherAppIntoAFolder() throws Exception {
        String inbox = folder("收件", null);
        login("zhangsan", "Zhang2020");
        File shared = phoneFile("会议纪要.txt", "纪要".getBytes(StandardCharsets.UTF_8));
        ShareReceiveActivity receive = show(ShareReceiveActivity.class, sendIntent(Uri.fromFile(shared)));
        pickFolder(receive, "收件");
        assertEquals("收件", ((TextView) receive.findViewById(R.id.tv_folder_name)).getText().toString());
        tap(receive.findViewById(R.id.btn_upload));
        assertTrue(toasted("保存资源成功！"));
        assertTrue(receive.isFinishing());
        // The saved resource's parent must be the id returned when the folder was created.
        assertEquals(inbox, res("会议纪要.txt").get("parentId").getAsString());
    }

    @Test
    public void sharedFilesThatCannotBeReadAreLeftOutAndTheRootCanBePicked() throws Exception {
        login("zhangsan", "Zhang2020");
        File shared = phoneFile("照片.png", "png".getBytes(StandardCharsets.UTF_8));
        ShareReceiveActivity receive = show(ShareReceiveActivity.class,
                sendIntent(Uri.fromFile(shared), Uri.parse("content://com.example.gone/files/1")));
        settle(300);
        // The second URI names a provider that does not exist, so it cannot be read and only the
        // local file is listed.
        assertEquals(1, ((android.support.v7.widget.RecyclerView) receive.findViewById(R.id.rv_file)).getAdapter().getItemCount());
        pickFolder(receive);
        // With no folder picked, the share screen names the root folder.
        assertEquals("我的资源", ((TextView) receive.findViewById(R.id.tv_folder_name)).getText().toString());
        tap(receive.findViewById(R.id.btn_upload));
        assertTrue(toasted("保存资源成功！"));
        // A file saved at the root has a JSON null parent.
        assertTrue(res("照片.png").get("parentId").isJsonNull());
    }

    @Test
    public void clearTheFileCacheFromTheSettings() throws Exception {
        Activity main = login("zhangsan", "Zhang2020");
        File cached = new File(main.getExternalFilesDir("Download"), "YZSchool/旧文件.pdf");
        cached.getParentFile().mkdirs();
        // A 4096-byte file in the download folder makes the file cache non-empty.
        Files.write(cached.toPath(), new byte[4096]);
        // WebView local storage under the app data folder, beside the cache folder, is what the
        // web clear removes.
        File webStore = new File(main.getCacheDir().getParent(), "app_webview/Local Storage");
        new File(webStore, "leveldb").mkdirs();
        Files.write(new File(webStore, "leveldb/000003.log").toPath(), new byte[4096]);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(5);
        settle(1500);
        tap(main.findViewById(R.id.setting_layout));
        Activity settings = next(3000);
        assertTrue(settings instanceof SettingActivity);
        tap(settings.findViewById(R.id.clear_cache_layout));
        Activity clear = next(3000);
        assertTrue(clear instanceof ClearCacheActivity);
        TextView size = clear.findViewById(R.id.clear_cache_file_size);
        // Both sizes are shown before clearing; "无需清理" means there is nothing left to clear.
        assertNotEquals("无需清理", size.getText().toString());
        tap(clear.findViewById(R.id.clear_cache_file));
        assertTrue(until(() -> "无需清理".equals(size.getText().toString()), 3000));
        // Clearing the file cache deletes the file written into the download folder.
        assertFalse(cached.exists());
        tap(clear.findViewById(R.id.clear_cache_web));
        TextView webSize = clear.findViewById(R.id.clear_cache_web_size);
        assertTrue(until(() -> "无需清理".equals(webSize.getText().toString()), 3000));
        // Clearing web data removes the whole Local Storage folder, not just the files in it.
        assertFalse(webStore.exists());
    }
}
