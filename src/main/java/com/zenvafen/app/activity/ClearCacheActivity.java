/*
 * Shows how much cached data the app holds in two groups, a file group and a web group, and lets
 * the user wipe each group with a tap. mOnCreate measures the folders once, writes a size label or
 * "无需清理" for each group and sets isCleanFile and isCleanWeb. clear() acts only on a group whose
 * flag is true: it deletes that group's folders synchronously, then uses handler to pace the two
 * tip dialogs. getFolderSize and getNetFileSizeDescription turn folder contents into those labels,
 * while logFolderContents only writes a one-level listing to the log.
 */
package com.zenvafen.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.utils.FileCacheUtils;

import java.io.File;
import java.text.DecimalFormat;

import wendu.dsbridge.DWebView;

public class ClearCacheActivity extends AbsButterKnifeActivity {

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.clear_cache_web)
    ConstraintLayout clearCacheWeb;
    @BindView(R.id.clear_cache_file)
    ConstraintLayout clearCacheFile;
    @BindView(R.id.clear_cache_file_size)
    TextView clearCacheFileSize;
    @BindView(R.id.clear_cache_web_size)
    TextView clearCacheWebSize;

    /**
     * Both dialogs are built in mOnCreate, so clear() depends on mOnCreate having run before any
     * tap.
     */
    private QMUITipDialog clearingDialog;
    private QMUITipDialog successDialog;
    /**
     * Set in mOnCreate to the app_webview/Local Storage folder inside the app's data directory.
     * clear() reads it only when isCleanWeb is true, and that flag is set only after this path was
     * built.
     */
    private String webCachePath = null;
    /**
     * Created while the activity is constructed on the main thread, so the delayed Runnables in
     * clear() run on the UI thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Written only by mOnCreate: true when the measured group exceeds 1024 bytes. While the
     * matching flag is false, clear() ignores taps on that row.
     */
    private boolean isCleanWeb = false;
    private boolean isCleanFile = false;


    @Override
    protected int contentId() {
        return R.layout.activity_clear_cache;
    }

    /**
     * Shared click handler for both rows, told apart by view id. For each tap the timeline is:
     * clearing dialog at 0 ms, swapped for the success dialog at 500 ms, then at 1500 ms the
     * success dialog is dismissed and the label reset to "无需清理".
     */
    @OnClick({R.id.clear_cache_web, R.id.clear_cache_file})
    void clear(View view) {
        switch (view.getId()) {
            case R.id.clear_cache_file: {
                if (isCleanFile) {
                    // The three folders are deleted on the UI thread before any dialog is shown.
                    // The dialog delays start counting only after this work finishes.
                    File fileDirs = getExternalFilesDir("Download");//文件缓存目录
                    File tbslog = getExternalFilesDir("tbslog");//腾讯文件缓存目录
                    File logs = getExternalFilesDir("logs");
                    FileCacheUtils.deleteFolderFile(fileDirs.toString(), false);
                    FileCacheUtils.deleteFolderFile(tbslog.toString(), false);
                    FileCacheUtils.deleteFolderFile(logs.toString(), false);
                    clearingDialog.show();
                    handler.postDelayed(() -> {
                        clearingDialog.dismiss();
                        successDialog.show();
                    }, 500);
                    handler.postDelayed(() -> {
                        clearCacheFileSize.setText("无需清理");
                        successDialog.dismiss();
                    }, 1500);
                }
                break;
            }
            case R.id.clear_cache_web: {
                if (isCleanWeb) {
                    clearingDialog.show();
                    // WebView caches belong to the whole app, so a temporary instance is enough to
                    // clear them. It is destroyed right away so it does not outlive the click.
                    DWebView webView = new DWebView(this);
                    webView.clearCache(true);
                    webView.clearHistory();
                    webView.destroy();
                    // The Local Storage folder is removed together with everything inside it.
                    FileCacheUtils.deleteFolderFile(webCachePath, true);
                    handler.postDelayed(() -> {
                        clearingDialog.dismiss();
                        successDialog.show();
                    }, 500);
                    handler.postDelayed(() -> {
                        successDialog.dismiss();
                        clearCacheWebSize.setText("无需清理");
                    }, 1500);
                }
                break;
            }
        }
    }

    /**
     * Runs once per creation and walks every measured folder synchronously on the UI thread, so
     * large caches delay the first frame.
     */
    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        topBar.setTitle("清除缓存");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        clearingDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在清理")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        successDialog = new QMUITipDialog.Builder(this)
                .setTipWord("清理成功")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .create(false);
        // Sum of four folders. A folder that cannot be listed adds 0, because getFolderSize
        // swallows the exception.
        long fileSize = getFolderSize(getExternalFilesDir("Download")) + getFolderSize(getExternalFilesDir("tbslog"))
                + getFolderSize(getExternalFilesDir("logs")) + getFolderSize(getExternalCacheDir());//文件缓存大小
        // The test is strictly more than 1024 bytes. Exactly 1024 bytes shows "无需清理" and disables
        // clearing; 1536 bytes enables it and shows "1.5KB".
        if (fileSize > 1024 * 1) {
            isCleanFile = true;
            clearCacheFileSize.setText(getNetFileSizeDescription(fileSize));
        } else {
            isCleanFile = false;
            clearCacheFileSize.setText("无需清理");
        }
        try {
            // getCacheDir() lies directly inside the app's private data directory, so its parent
            // is the directory that holds app_webview.
            webCachePath = getCacheDir().getParent() + "/app_webview/Local Storage";
            logFolderContents(webCachePath);
            long dataSize = getFolderSize(new File(webCachePath));  //data/data/<YourPackagerName>/app_webview/Local Storage
            if (dataSize > 1024 * 1) {
                isCleanWeb = true;
                clearCacheWebSize.setText(getNetFileSizeDescription(dataSize));
            } else {
                isCleanWeb = false;
                clearCacheWebSize.setText("无需清理");
            }
        } catch (Exception e) {
            e.printStackTrace();
            isCleanWeb = false;
            clearCacheWebSize.setText("无需清理");
        }
    }

    /**
     * Diagnostic only: lists the direct children of path at error level, without recursing, and
     * changes no state. A missing path and an empty folder get different messages.
     */
    public void logFolderContents(String path) {
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (null == files || files.length == 0) {
                Log.e(TAG, "文件夹是空的!");
            } else {
                for (File file2 : files) {
                    if (file2.isDirectory()) {
                        Log.e(TAG, "文件夹: " + file2.getAbsolutePath());
                    } else {
                        Log.e(TAG, "文件: " + file2.getAbsolutePath());
                    }
                }
            }
        } else {
            Log.e(TAG, "文件不存在!");
        }
    }

    //计算文件夹大小
    private static long getFolderSize(File file) {
        // Recursive sum of file lengths. listFiles returns null for a missing or unreadable
        // folder, and the exception that follows is caught, so such a folder adds 0. A failure
        // deeper in the walk keeps whatever had been summed at that level.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (File aFileList : fileList) {
                if (aFileList.isDirectory()) {
                    size += getFolderSize(aFileList);
                } else {
                    size += aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Formats bytes with 1024-based units and one decimal through "###.0", using the largest unit
     * the size reaches. For example 1536 gives "1.5KB", 3,221,225,472 gives "3.0GB", 5 gives "5B",
     * and zero or a negative size gives "0B".
     */
    private static String getNetFileSizeDescription(long size) {
        StringBuilder bytes = new StringBuilder();
        DecimalFormat format = new DecimalFormat("###.0");
        // 1024 * 1024 * 1024 is 1,073,741,824, which still fits an int, so comparing it with the
        // long size is exact.
        if (size >= 1024 * 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0 * 1024.0));
            bytes.append(format.format(i)).append("GB");
        } else if (size >= 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0));
            bytes.append(format.format(i)).append("MB");
        } else if (size >= 1024) {
            double i = (size / (1024.0));
            bytes.append(format.format(i)).append("KB");
        } else if (size < 1024) {
            if (size <= 0) {
                bytes.append("0B");
            } else {
                bytes.append((int) size).append("B");
            }
        }
        return bytes.toString();
    }

}
