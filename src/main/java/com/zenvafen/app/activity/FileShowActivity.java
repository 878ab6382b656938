/*
 * Downloads a remote file and shows it inside the app, or hands it to another app. start() packs
 * the url and title into a nested Bundle, and mOnCreate reads them back and calls downloadFile,
 * which runs an OkHttp request asynchronously. The callback names the file, stores it under the
 * external Download/YZSchool folder, reuses an existing copy or streams the body with progress
 * updates, and then calls openFile on the UI thread. openFile picks a viewer by extension and
 * falls back to a button that calls openFileOtherApp. The fields fileTempPath, fileExtensionName
 * and fileNameHasExtensionName are written on the OkHttp thread before openFile reads them;
 * onDestroy cancels the request and tears down whichever viewer exists.
 */
package com.zenvafen.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hh.web.widget.LineProgressBarView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.zenvafen.app.AppFileProvider;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.utils.FileOpenUtils;
import com.zenvafen.app.utils.MD5Util;
import com.zenvafen.app.utils.URLUtil;
import com.zenvafen.app.view.PinchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileShowActivity extends AbsButterKnifeActivity {

    /**
     * url and title go into an inner Bundle that is stored in the Intent under KEY_BUNDLE;
     * mOnCreate reads them back through the same two levels.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_URL = "url";
    private static final String KEY_BUNDLE = "param";


    @BindView(R.id.top_bar)
    QMUITopBar topBar;
    @BindView(R.id.container_fl)
    FrameLayout container;
    @BindView(R.id.open_file_btn)
    Button openFileBtn;
    @BindView(R.id.progress_bar)
    LineProgressBarView progressBar;

    private String title;
    private String url;
    /**
     * Kept so onDestroy can cancel a request that is still running.
     */
    private Call downloadCall;
    /**
     * Null until the response callback sets it. A share tap before that makes the Uri calls in
     * openFileOtherApp throw, which ends in the "无法打开该格式文件！" toast.
     */
    private File fileTempPath;
    private WebView webView;
    private TbsReaderView readerView;
    private PinchImageView pinchImageView;


    private String fileNameHasExtensionName;//文件名带后缀
    private String mimeType;
    /**
     * Lower-cased suffix after the last dot, or "" when the name has no dot; openFile chooses the
     * viewer from it.
     */
    private String fileExtensionName;//文件后缀名

    public static void start(Context context, String url) {
        start(context, url, null);
    }

    /**
     * title may be null; Bundle.getString with a default then yields "", which later lets the
     * downloaded file name become the title.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, FileShowActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString(KEY_TITLE, title);
        intent.putExtra(KEY_BUNDLE, bundle);
        context.startActivity(intent);
    }

    @Override
    protected int contentId() {
        return R.layout.activity_file_show;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.addRightImageButton(R.drawable.ic_share_white_24dp, R.id.top_bar_share_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFileOtherApp();
            }
        });

        // Expects the nested Bundle that start() puts in the Intent.
        Bundle bundle = getIntent().getBundleExtra(KEY_BUNDLE);
        url = bundle.getString(KEY_URL, null);
        title = bundle.getString(KEY_TITLE, "");
        topBar.setTitle(title);

        downloadFile();
    }


    /**
     * Each viewer is removed from the container before being stopped or destroyed, and the WebView
     * stops loading before destroy(). Fields are nulled so a later call cannot reach a torn-down
     * view.
     */
    @Override
    protected void onDestroy() {
        if (downloadCall != null) {
            downloadCall.cancel();
            downloadCall = null;
        }
        if (readerView != null) {
            container.removeAllViews();
            readerView.onStop();
            readerView = null;
        }
        if (webView != null) {
            webView.stopLoading();
            container.removeAllViews();
            webView.destroy();
            webView = null;
        }

        if (pinchImageView != null) {
            container.removeAllViews();
            pinchImageView = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.open_file_btn)
    public void openFileBtnClick(Button button) {
        openFileOtherApp();
    }


    /**
     * The Callback runs on an OkHttp worker thread, so every view change below goes through
     * runOnUiThread.
     */
    private void downloadFile() {
        final Request request = new Request.Builder().url(url).build();
        downloadCall = new OkHttpClient().newCall(request);
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FileShowActivity.this, "文件下载失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status shows the failure toast and closes the response without
                // touching disk.
                if (!response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FileShowActivity.this, "文件下载失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    response.close();//回收资源
                    return;
                }
                String contentDisposition = response.header("Content-Disposition");
                mimeType = response.header("Content-Type");
                // The name is built from the URL, the Content-Disposition header and the MIME
                // type, then URL-decoded. A malformed % escape makes decode throw
                // IllegalArgumentException, and the undecoded name is kept.
                fileNameHasExtensionName = URLUtil.guessFileName(url, contentDisposition, mimeType);
                try {
                    fileNameHasExtensionName = URLDecoder.decode(fileNameHasExtensionName, "utf-8");
                } catch (IllegalArgumentException ignored) {
                }
                // For example, "Report.PDF" gives "pdf" and "README" gives "".
                fileExtensionName = getFileType(fileNameHasExtensionName).toLowerCase();
                File parentFile = new File(getExternalFilesDir("Download"), "YZSchool");
                // The file path depends only on url and the derived name, so a second visit to the
                // same url finds the earlier file.
                fileTempPath = new File(parentFile, getSaveFileName(url, fileNameHasExtensionName));
                // Compares canonical paths, so a decoded name such as "../../x" that resolves
                // outside YZSchool is refused with the failure toast and nothing is written.
                if (!isInsideFolder(parentFile, fileTempPath)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FileShowActivity.this, "文件下载失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    response.close();//回收资源
                    return;
                }
                // Only when no title was passed in does the top bar switch to the file name.
                if (TextUtils.isEmpty(title)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(fileNameHasExtensionName)) {
                                topBar.setTitle(fileNameHasExtensionName);
                            }
                        }
                    });
                }
                // An existing file is reused as is; a failed or cancelled download deletes its
                // partial file.
                if (fileTempPath.exists()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            openFile();//存在本地文件就不下载了
                        }
                    });
                    response.close();//回收资源
                    return;
                }
                //下载文件
                InputStream is = null;
                // The body is copied in 2048-byte chunks.
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    if (!fileTempPath.getParentFile().exists()) {
                        fileTempPath.getParentFile().mkdirs();
                    }
                    fos = new FileOutputStream(fileTempPath);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // contentLength is -1 when the length is unknown, which gives a negative
                        // progress value. A partly written file is deleted after a failure.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // One UI post per chunk; the bar becomes visible on the first chunk and is
                        // hidden again before openFile.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.setProgress(progress);
                            }
                        });
                    }
                    fos.flush();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            openFile();
                        }
                    });
                } catch (Exception e) {
                    fileTempPath.delete();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FileShowActivity.this, "文件下载失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }


    /**
     * Runs on the UI thread once fileTempPath holds the complete file. The lists are matched with
     * String.contains, so any substring of them counts; "htm", for example, also goes to the
     * WebView.
     */
    private void openFile() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if ("txt,html".contains(fileExtensionName)) {//webView
            webView = new WebView(this);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.setLayoutParams(layoutParams);
            container.addView(webView);
            webView.loadUrl(Uri.fromFile(fileTempPath).toString());
        } else if ("jpg,jpeg,png,gif,bmp".contains(fileExtensionName)) {//pinchImageView
            pinchImageView = new PinchImageView(this);
            pinchImageView.setLayoutParams(layoutParams);
            container.addView(pinchImageView);
            pinchImageView.setBackgroundColor(Color.BLACK);
            pinchImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            pinchImageView.setImageURI(Uri.fromFile(fileTempPath));
        } else {
            // TbsReaderView handles other types. When preOpen returns false, no viewer is added,
            // and the button shows the file name and offers another app instead.
            readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
                @Override
                public void onCallBackAction(Integer actionType, Object args, Object result) {
                }
            });
            readerView.setLayoutParams(layoutParams);
            Bundle bundle = new Bundle();
            bundle.putString("filePath", fileTempPath.getPath());
            // The reader's temporary folder sits inside the same YZSchool folder.
            bundle.putString("tempPath", getExternalFilesDir("Download") + File.separator + "YZSchool" + File.separator + "temp");
            boolean isOpen = readerView.preOpen(fileExtensionName, false);
            if (isOpen) {
                readerView.openFile(bundle);
                container.addView(readerView);
            } else {
                String msg = fileNameHasExtensionName + "\n选择其他程序打开";
                openFileBtn.setText(msg);
                openFileBtn.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 根据完整文件名来获取文件类型
     */
    private String getFileType(String fileNameHasExtensionName) {
        // Takes the text after the last dot: "a.b.docx" gives "docx"; a null, empty or dotless
        // name gives "".
        if (TextUtils.isEmpty(fileNameHasExtensionName)) {
            return "";
        }
        int index = fileNameHasExtensionName.lastIndexOf('.');
        if (index <= -1) {
            return "";
        }
        return fileNameHasExtensionName.substring(index + 1);
    }

    /**
     * 判断文件是否位于指定目录之下
     */
    private boolean isInsideFolder(File folder, File file) {
        // The separator is appended so that a sibling such as "YZSchool2/x" does not pass as
        // inside "YZSchool". If canonical paths cannot be resolved, the file is treated as
        // outside.
        try {
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 生成在磁盘上保存的文件名称
     */
    private String getSaveFileName(String url, String fileNameHasExtensionName) {
        // "YZ", then characters 8 to 22 of MD5Util.encrypt(url), "_" and the file name. Two urls
        // serving the same file name therefore get separate files.
        String namePrefix = "YZ";
        return namePrefix + MD5Util.encrypt(url).substring(8, 23) + "_" + fileNameHasExtensionName;
    }

    /**
     * 用其他app打开文件
     */
    private void openFileOtherApp() {
        try {
            Intent shareIntent = new Intent();
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(this, AppFileProvider.APP_FILE_PROVIDER, fileTempPath);
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                uri = Uri.fromFile(fileTempPath);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            shareIntent.setDataAndType(uri, FileOpenUtils.getMimeTypeFromFile(fileTempPath));
            shareIntent.setAction(Intent.ACTION_VIEW);
            startActivity(Intent.createChooser(shareIntent, "分享到："));
        } catch (Exception e) {
            Toast.makeText(this, "无法打开该格式文件！", Toast.LENGTH_SHORT).show();
        }
    }
}
