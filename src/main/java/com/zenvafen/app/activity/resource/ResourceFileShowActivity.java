/*
 * Shows a downloaded resource file inside the app and lets the user share it. The start methods
 * pack the file id, URL and title into one bundle, and mOnCreate reads them back and calls
 * downloadFile. That method fetches the URL with OkHttp on a background thread and saves the file
 * under the app's external downloads folder. It posts progress, and then the openFile call, to the
 * UI thread. openFile picks a web view, a zoomable image view or a TbsReaderView by extension, or
 * shows a button when none fits. Sharing goes through a bottom dialog: to contacts through a
 * server call carrying fileId, or to other apps with the URL and title.
 */
package com.zenvafen.app.activity.resource;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hh.web.widget.LineProgressBarView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.tencent.smtt.sdk.TbsReaderView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.contacts.selectcontacts.SelectContactsDialog;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MyResourceService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackErrorData;
import com.zenvafen.app.network.oaserver.contact.ContactData;
import com.zenvafen.app.network.oaserver.myresource.ShareInsertParam;
import com.zenvafen.app.network.oaserver.myresource.ShareInsertResultData;
import com.zenvafen.app.push.ShareManager;
import com.zenvafen.app.utils.MD5Util;
import com.zenvafen.app.utils.ShareUtil;
import com.zenvafen.app.utils.URLUtil;
import com.zenvafen.app.view.PinchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as its own SelectFinishedInterface, so the contacts dialog hands the chosen members back to
 * selectFinishedReturn.
 */
public class ResourceFileShowActivity extends AbsButterKnifeActivity implements SelectContactsDialog.SelectFinishedInterface {
    private static final String KEY_FILEID = "fileId";
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    /**
     * The three values travel inside one nested bundle stored under this key, not as separate
     * intent extras.
     */
    private static final String KEY_BUNDLE = "param";

    @BindView(R.id.container_fl)
    FrameLayout container;
    @BindView(R.id.top_bar)
    QMUITopBar topBar;
    @BindView(R.id.progress_bar)
    LineProgressBarView progressBar;
    @BindView(R.id.open_file_btn)
    Button openFileBtn;

    /**
     * Only one of these three views is created, by openFile, depending on the extension; onDestroy
     * tears down whichever one is set.
     */
    private PinchImageView pinchImageView;
    private TbsReaderView readerView;
    private WebView webView;
    private Call downloadCall;
    /**
     * Apart from fileId, url and title, these fields are filled in on the OkHttp callback thread
     * in downloadFile and read on the UI thread after runOnUiThread posts openFile.
     */
    private String fileId, url, fileExtensionName, title, fileNameHasExtensionName, mimeType;

    /**
     * Final location of the download: the file that is opened, reused on a later visit, and
     * deleted when writing fails.
     */
    private File fileTempPath;

    private Dialog shareDialog;
    /**
     * User ids from the latest contact selection, cleared and refilled on each selection before
     * shareInsert sends them.
     */
    private List<String> contactsList = new ArrayList<>();


    /**
     * The argument order here is url then fileId, while the four-argument overload takes fileId
     * then url; no title is passed, so the bar later shows the downloaded file name.
     */
    public static void start(Context context, String url, String fileId) {
        start(context, fileId, url, null);
    }

    public static void start(Context context, String fileId, String url, String title) {
        Intent intent = new Intent(context, ResourceFileShowActivity.class);
        Bundle param = new Bundle();
        param.putString(KEY_FILEID, fileId);
        param.putString(KEY_URL, url);
        param.putString(KEY_TITLE, title);
        intent.putExtra(KEY_BUNDLE, param);
        context.startActivity(intent);
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The share icon and the open-file button both lead to the same bottom share dialog.
        topBar.addRightImageButton(R.drawable.ic_share_white_24dp, R.id.top_bar_share_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享至联系人或者其他应用
                openFileOtherApp();
            }
        });
        // Assumes the activity was launched through start, which always puts this bundle.
        Bundle param = getIntent().getBundleExtra(KEY_BUNDLE);
        fileId = param.getString(KEY_FILEID, null);
        url = param.getString(KEY_URL, null);
        // Title defaults to an empty string so downloadFile can later show the file name in its
        // place.
        title = param.getString(KEY_TITLE, "");
        topBar.setTitle(title);
        downloadFile();
    }

    @Override
    protected int contentId() {
        return R.layout.activity_file_show;
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes an in-flight body read fail, so the catch block in downloadFile deletes
        // the partial file.
        if (downloadCall != null) {
            downloadCall.cancel();
            downloadCall = null;
        }
        if (readerView != null) {
            container.removeAllViews();
            readerView.onStop();
            readerView = null;
        }

        // The web view is detached from the container before destroy is called.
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
     * Each call builds its own OkHttpClient and keeps the Call in downloadCall so onDestroy can
     * cancel it.
     */
    private void downloadFile() {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        downloadCall = client.newCall(request);
        downloadCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ResourceFileShowActivity.this, "文件下载失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx statuses close the response to release the connection and stop without
                // writing anything.
                if (!response.isSuccessful()) {
                    response.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ResourceFileShowActivity.this, "文件下载失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                String contentDisposition = response.header("Content-Disposition");
                mimeType = response.header("Content-Type");
                // The name comes from the URL, Content-Disposition and Content-Type, and is then
                // URL-decoded; a malformed percent escape makes decode throw, and the undecoded
                // name is kept.
                fileNameHasExtensionName = URLUtil.guessFileName(url, contentDisposition, mimeType);
                try {
                    fileNameHasExtensionName = URLDecoder.decode(fileNameHasExtensionName, "utf-8");
                } catch (IllegalArgumentException ignored) {
                }
                // The lowercased extension drives the viewer choice in openFile, e.g. "Report.PDF"
                // gives "pdf".
                fileExtensionName = getFileType(fileNameHasExtensionName).toLowerCase();
                File fileDir = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "YZSchool");
                // Prefixing part of the URL hash keeps same-named files from different URLs apart;
                // see getSaveFileName.
                fileTempPath = new File(fileDir, getSaveFileName(url, fileNameHasExtensionName));
                // Rejects a decoded name whose canonical path leaves the YZSchool folder, e.g. one
                // containing "/../"; nothing is written in that case.
                if (!isInsideDir(fileDir, fileTempPath)) {
                    response.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ResourceFileShowActivity.this, "文件下载失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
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
                // A file already at this path counts as a finished earlier download and is opened
                // without fetching again. A partly written file is deleted after a failure.
                if (fileTempPath.exists()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            openFile();
                        }
                    });
                    response.close();
                    return;
                }
                // Streams the body in 2048-byte chunks straight into the target file, posting
                // progress after each chunk.
                byte[] buffers = new byte[2048];
                int len = 0;
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    inputStream = response.body().byteStream();
                    long total = response.body().contentLength();
                    long sum = 0;
                    // Creates the YZSchool folder on first use.
                    if (!fileTempPath.getParentFile().exists()) {
                        fileTempPath.getParentFile().mkdirs();
                    }
                    fileOutputStream = new FileOutputStream(fileTempPath);
                    while ((len = inputStream.read(buffers)) != -1) {
                        fileOutputStream.write(buffers, 0, len);
                        sum += len;
                        // Percentage of Content-Length received so far: 1024 of 4096 bytes gives
                        // (int)(0.25 * 100) = 25.
                        final int progress = (int) ((sum * 1.0f / total) * 100);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.setProgress(progress);
                            }
                        });
                    }
                    fileOutputStream.flush();
                    // openFile runs only after the whole body was written and flushed; the streams
                    // themselves are closed in finally.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            openFile();
                        }
                    });
                } catch (Exception e) {
                    // Without this delete, the next visit would find the partial file and open it
                    // as finished.
                    fileTempPath.delete();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ResourceFileShowActivity.this, "文件下载失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    private void openFile() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Matches by substring against the comma-separated list, e.g. "html" lands here and "pdf"
        // falls through.
        if ("txt,html".contains(fileExtensionName)) {
            webView = new WebView(this);
            webView.getSettings().setBuiltInZoomControls(true);//是否网页缩放
            webView.getSettings().setDisplayZoomControls(false);//是否显示缩放按钮
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应单列
            webView.getSettings().setLoadWithOverviewMode(true);//自适应分屏
            webView.setLayoutParams(layoutParams);
            container.addView(webView);
            // The local file is loaded through a file URI built from fileTempPath.
            webView.loadUrl(Uri.fromFile(fileTempPath).toString());
        } else if ("jpg,jpeg,png,gif,bmp".contains(fileExtensionName)) {
            pinchImageView = new PinchImageView(this);
            pinchImageView.setLayoutParams(layoutParams);
            container.addView(pinchImageView);
            pinchImageView.setBackgroundColor(Color.BLACK);
            pinchImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            pinchImageView.setImageURI(Uri.fromFile(fileTempPath));
        } else {
            // Everything else goes to TbsReaderView, which is given the file path and a scratch
            // folder under YZSchool/temp.
            readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
                @Override
                public void onCallBackAction(Integer integer, Object o, Object o1) {
                }
            });
            readerView.setLayoutParams(layoutParams);
            Bundle param = new Bundle();
            param.putString("filePath", fileTempPath.getPath());
            param.putString("tempPath", getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "YZSchool" + File.separator + "temp");
            // When preOpen rejects the extension, the reader view is never added, and the
            // open-file button, which opens the share dialog, is shown with the file name instead.
            if (readerView.preOpen(fileExtensionName, false)) {
                readerView.openFile(param);
                container.addView(readerView);
            } else {
                String btnText = fileNameHasExtensionName + "\n选择其他程序打开";
                openFileBtn.setText(btnText);
                openFileBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the text after the last dot, or an empty string for null, empty or dot-less names:
     * "a.b.docx" gives "docx", "README" gives "".
     */
    private String getFileType(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int index = fileName.lastIndexOf('.');
        if (index > -1) {
            return fileName.substring(index + 1);
        }
        return "";
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing, and the appended
     * separator stops a sibling such as "YZSchool2" from passing as inside "YZSchool". An
     * IOException from canonicalization propagates out of onResponse.
     */
    private boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Builds "YZ", then characters 8 to 22 (15 characters) of the MD5Util.encrypt result for the
     * URL, an underscore and the file name. The same URL and name therefore always map to the same
     * file, which is what lets an earlier download be reused.
     */
    private String getSaveFileName(String url, String fileNameHasExtensionName) {
        String encrypt = MD5Util.encrypt(url);
        return "YZ" + encrypt.substring(8, 23) + "_" + fileNameHasExtensionName;
    }

    /**
     * Each call creates a new full-width dialog pinned to the bottom and stores it in shareDialog,
     * which the click listener dismisses.
     */
    private void openFileOtherApp() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_res_bottom_menu_share, null);
        shareDialog = new Dialog(this, R.style.NoBGDialog);
        shareDialog.setContentView(contentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shareDialog.setCancelable(true);
        shareDialog.show();
        Window window = shareDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        LinearLayout friendsLayout = contentView.findViewById(R.id.res_bottom_share_friends);
        LinearLayout otherLayout = contentView.findViewById(R.id.res_bottom_share_other);

        friendsLayout.setOnClickListener(new DialogOnClickListener());
        otherLayout.setOnClickListener(new DialogOnClickListener());
    }

    private void showSelectContacts() {
        SelectContactsDialog selectContactsDialog = new SelectContactsDialog(this);
        selectContactsDialog.setSelectFinishedInterface(this);
        selectContactsDialog.show();
    }

    /**
     * Handles both rows of the share dialog by view id; both paths dismiss the dialog afterwards.
     */
    private class DialogOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.res_bottom_share_friends:
                    showSelectContacts();
                    shareDialog.dismiss();
                    break;
                case R.id.res_bottom_share_other:
                    // Settings.openShare chooses between the ShareManager web share board and a
                    // plain text share; both send the URL and title, not the downloaded file.
                    if (Settings.getInstance().openShare()) {
                        ShareManager.share().openWebShareBoard(ResourceFileShowActivity.this, url, title, R.mipmap.ic_res_share_logo, "资源管理平台");
                    } else {
                        String shareTextContent = "\n" + title + "\n" + url;
                        ShareUtil.shareText(ResourceFileShowActivity.this, shareTextContent);
                    }

                    shareDialog.dismiss();
                    break;
            }
        }
    }

    @Override
    public void selectFinishedReturn(List<ContactData> selectMemberList) {
        // Keeps only the user ids, replacing any earlier selection.
        contactsList.clear();
        for (int i = 0; i < selectMemberList.size(); i++) {
            contactsList.add(selectMemberList.get(i).getUserId());
        }
        //共享文件
        shareInsert();
    }

    /**
     * Sends the single fileId together with every selected user id in one ShareInsertParam through
     * the Retrofit service.
     */
    private void shareInsert() {
        List<String> shareList = new ArrayList<>();
        shareList.add(fileId);
        MyResourceService service = RetrofitManager.share.oaRetrofitV3(this).create(MyResourceService.class);
        retrofit2.Call<BasicConfigBackData<List<ShareInsertResultData>>> insertCall = service.shareInsert(new ShareInsertParam(shareList, contactsList));
        insertCall.enqueue(new retrofit2.Callback<BasicConfigBackData<List<ShareInsertResultData>>>() {

            @Override
            public void onResponse(retrofit2.Call<BasicConfigBackData<List<ShareInsertResultData>>> call, retrofit2.Response<BasicConfigBackData<List<ShareInsertResultData>>> response) {
                // A 500 status carries a JSON error body whose message is shown, and a parse
                // failure is only printed. Other failures show a generic message, and success
                // shows the server message or a default.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ResourceFileShowActivity.this)) {
                    if (response.code() == 500) {
                        try {
                            String errorStr = response.errorBody().string();
                            BasicConfigBackErrorData errorData = new Gson().fromJson(errorStr, BasicConfigBackErrorData.class);
                            AppApplication.getInstance().showToast(errorData.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppApplication.getInstance().showToast("共享失败，请重试!");
                    }
                } else {
                    AppApplication.getInstance().showToast(response.body().getMessage() != null ? response.body().getMessage() : "添加共享成功！");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<BasicConfigBackData<List<ShareInsertResultData>>> call, Throwable t) {
                // Network or conversion errors are handed to RetrofitManager.intentToLoginActivity
                // and logged.
                RetrofitManager.intentToLoginActivity(ResourceFileShowActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }
}
