/*
 * Downloads a document from a URL passed in the launching intent, caches it under the app's
 * external Downloads folder, and previews it in an embedded TbsReaderView while a chronometer
 * measures reading time. mOnCreate reads the bundle and sets up the progress bar, which starts
 * downloadFile; its background callback either finds a cached copy or streams the body to disk,
 * then hands over to openFile on the UI thread. openFile starts the timer only when the reader
 * accepts the file type. The back button, or destruction before a successful save, posts the
 * elapsed seconds through upReadTime, which finishes the activity once the server accepts them.
 */
package com.zenvafen.app.activity.web;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.google.gson.Gson;
import com.hh.web.widget.LineProgressBarView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tencent.smtt.sdk.TbsReaderView;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.EverydayReadService;
import com.zenvafen.app.network.oaserver.everydayread.EverydayReadParam;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.utils.MD5Util;
import com.zenvafen.app.utils.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class SuperFileActivityV5 extends AbsButterKnifeActivity {

    @BindView(R.id.fileTopBar)
    QMUITopBar fileTopBar;
    @BindView(R.id.fileTimer)
    Chronometer fileTimer;
    @BindView(R.id.fileLayout)
    RelativeLayout fileLayout;

    //统计阅读时间的弹窗
    private QMUITipDialog mQmuiDialog;
    private EverydayReadService everydayReadService;
    //用户信息
    private Principal userInfo = new Principal();
    //携带进来的参数
    private String url, title, id, type;
    /**
     * Local cache file for the current URL; set by the download callback and read by openFile.
     */
    private File fileTempPath;
    private String fileExtensionName, fileNameHasExtensionName, mimeType;
    /**
     * Kept so onDestroy can cancel a download still in progress.
     */
    private Call downloadCall;
    /**
     * Set only after the server accepts the reading time, so onDestroy does not post it a second
     * time.
     */
    private boolean readTimeSaved;
    /**
     * Created in openFile only when the reader accepts the extension; onDestroy removes and stops
     * it.
     */
    private TbsReaderView readerView;

    @Override
    protected int contentId() {
        return R.layout.activity_super_file_v5;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // The back button does not finish directly: upReadTime posts the reading time first and
        // finishes only on success, or at once if the timer view is gone.
        fileTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            upReadTime();
        });
        mQmuiDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在统计阅读时间...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        everydayReadService = RetrofitManager.share.oaRetrofitV3(this).create(EverydayReadService.class);
        getUserInfo();
        // All inputs arrive in a Bundle stored under the extra name bundle; without it there is
        // nothing to show, so the activity closes.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            finish();
            return;
        }
        if (Objects.equals(bundle.getString("openType"), "web")) {
            Toast.makeText(this, "暂不支持该类型读物", Toast.LENGTH_SHORT).show();
            finish();
        }
        title = bundle.getString("title");
        if (TextUtils.isEmpty(title)) {
            fileTopBar.setTitle("文件");
        } else {
            fileTopBar.setTitle(title);
        }
        url = bundle.getString("url");
        id = bundle.getString("id");
        type = bundle.getString("type");
        // Must run after url is read, because initProgressBar immediately starts the download.
        initProgressBar();
    }

    private void getUserInfo() {
        // The principal is stored as JSON; when the entry is missing or empty, the default
        // Principal built at field initialisation is kept.
        String userInfoStr = AppSPManager.share(this, "com.zenvafen.app.sjzkjgcxy.user_info")
                .getString("app_principal", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfo = new Gson().fromJson(userInfoStr, Principal.class);
        }
    }

    @Override
    protected void onStop() {
        // Chronometer.stop only freezes the displayed text; its base keeps counting, which
        // onRestart corrects.
        fileTimer.stop();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        // Rebuilds the base from the frozen text so time spent in the background is excluded; for
        // example 00:05:12 becomes a base 312000 ms before now and counting resumes at 5:12.
        fileTimer.setBase(convertStrTimeToLong(fileTimer.getText().toString()));
        fileTimer.start();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Covers exits that bypass the back button, so the reading time is still posted.
        if (!readTimeSaved) {
            upReadTime();
        }
        if (downloadCall != null) {
            downloadCall.cancel();
            downloadCall = null;
        }
        //销毁预览View
        if (readerView != null) {
            fileLayout.removeView(readerView);
            readerView.onStop();
            readerView = null;
        }
        super.onDestroy();
    }

    /***
     * 统计阅读时间并关闭页面
     */
    private void upReadTime() {
        String artId = id;
        String readingTime = "";

        if (fileTimer != null) {
            String currentTime = fileTimer.getText().toString();
            // With the format set in openFile the text carries a leading 00 field: 00:05:12 splits
            // into 3 parts giving 0*3600 + 5*60 + 12 = 312 seconds, and after an hour 00:1:05:12
            // splits into 4 parts with the first field counted as days. Any other shape leaves
            // readingTime empty and it is sent as is.
            String[] times = currentTime.split(":");
            if (times.length == 4) {
                readingTime = String.valueOf(
                        Integer.parseInt(times[0]) * 3600 * 24 +
                                Integer.parseInt(times[1]) * 60 * 60 +
                                Integer.parseInt(times[2]) * 60 +
                                Integer.parseInt(times[3]));
            } else if (times.length == 3) {
                readingTime = String.valueOf(
                        Integer.parseInt(times[0]) * 3600 +
                                Integer.parseInt(times[1]) * 60 +
                                Integer.parseInt(times[2]));
            }
            // The loading dialog stays up until the request returns, and each callback dismisses
            // it.
            mQmuiDialog.show();
            everydayReadService.readingSave(new EverydayReadParam(artId, readingTime, userInfo.getUserId(), type)).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                    mQmuiDialog.dismiss();
                    if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, SuperFileActivityV5.this)) {
                        AppApplication.getInstance().showToast("统计失败，请重试！");
                        return;
                    }
                    // Only a successful response marks the time as saved and closes the page; a
                    // failed one leaves the user here to retry with the back button.
                    readTimeSaved = true;
                    finish();
                }

                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    RetrofitManager.intentToLoginActivity(SuperFileActivityV5.this, t);
                    runOnUiThread(() -> {
                        mQmuiDialog.dismiss();
                        AppApplication.getInstance().showToast("统计失败，请重试！");
                    });
                }
            });
        } else {
            finish();
        }
    }

    /**
     * 把时间值00:00:00转换成计时器的base
     */
    protected long convertStrTimeToLong(String timeStr) {
        long hour = 0;
        long minute = 0;
        long second = 0;
        long millisecond = 0;
        String[] timess = timeStr.split(":");
        // If the text has neither 2, 3 nor 4 fields, the base is simply now, restarting the count
        // from zero.
        long base = SystemClock.elapsedRealtime();
        if (timess.length == 2) {
            // Two fields are read as minutes and seconds: 03:20 gives 180000 + 20000 = 200000 ms
            // before now.
            minute = Integer.parseInt(timess[0]) * 1000 * 60;
            second = Integer.parseInt(timess[1]) * 1000;
            millisecond = minute + second;
            base = SystemClock.elapsedRealtime() - millisecond;
        } else if (timess.length == 3) {
            hour = Integer.parseInt(timess[0]) * 1000 * 60 * 60;
            minute = Integer.parseInt(timess[1]) * 1000 * 60;
            second = Integer.parseInt(timess[2]) * 1000;
            millisecond = hour + minute + second;
            base = SystemClock.elapsedRealtime() - millisecond;
        } else if (timess.length == 4) {
            // Four fields are parsed as longs and read as days, hours, minutes and seconds.
            long day = Long.parseLong(timess[0]) * 1000 * 60 * 60 * 24;
            hour = Long.parseLong(timess[1]) * 1000 * 60 * 60;
            minute = Long.parseLong(timess[2]) * 1000 * 60;
            second = Long.parseLong(timess[3]) * 1000;
            millisecond = day + hour + minute + second;
            base = SystemClock.elapsedRealtime() - millisecond;
        }
        return base;
    }

    private LineProgressBarView progressBarView;

    private void initProgressBar() {
        Context context = fileLayout.getContext();
        // A 4 dp line added to the file container before the download starts, so progress shows at
        // the top of the layout.
        LineProgressBarView progressBarView = new LineProgressBarView(context, null, 0);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp2px(context, 4));
        progressBarView.setLayoutParams(lp);
        progressBarView.setProgress(0);
        progressBarView.setColor(ContextCompat.getColor(SuperFileActivityV5.this, R.color.color108ee9));
        fileLayout.addView(progressBarView);
        // Stored in the field so the download callback can update and hide it.
        this.progressBarView = progressBarView;
        downloadFile();
    }

    private int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 4 dp at density 2.625 is 10.5, plus 0.5 is 11.0,
        // cast to 11 px.
        return (int) (dpValue * scale + 0.5f);
    }

    private void downloadFile() {
        // OkHttp delivers these callbacks on a background thread, so every UI update below is
        // posted with runOnUiThread.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = downloadCall = mOkHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> {
                    Toast.makeText(SuperFileActivityV5.this, "文件下载失败！", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    runOnUiThread(() -> {
                        Toast.makeText(SuperFileActivityV5.this, "文件下载失败！", Toast.LENGTH_SHORT).show();
                    });
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                String header = response.header("Content-Disposition");
                mimeType = response.header("Content-Type");
                // The name comes from the URL, the Content-Disposition header and the MIME type;
                // it is then URL-decoded as UTF-8, keeping the raw name if a percent sequence is
                // malformed.
                fileNameHasExtensionName = URLUtil.guessFileName(url, header, mimeType);
                try {
                    fileNameHasExtensionName = URLDecoder.decode(fileNameHasExtensionName, "utf-8");
                } catch (IllegalArgumentException ignored) {
                }
                // Keeps only the last path segment, so a name containing separators cannot place
                // the file outside the YZSchool folder.
                fileNameHasExtensionName = new File(fileNameHasExtensionName).getName();
                fileExtensionName = getFileType(fileNameHasExtensionName).toLowerCase();//文件后缀
                final File filePath = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "YZSchool");
                // The cache name ties the file to its URL, so the same URL reuses one file and an
                // existing file skips the download entirely.
                fileTempPath = new File(filePath, getSaveFileName(url, fileNameHasExtensionName)); //文件写入本地的文件存储格式
                if (fileTempPath.exists()) {
                    runOnUiThread(() -> {
                        progressBarView.setVisibility(View.GONE);
                        openFile();
                    });
                    response.close();
                    return;
                }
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
                        // Percent of contentLength written so far, for example 1024 of 4096 bytes
                        // gives 25.
                        final int progress = (int) (sum * 1.0f / total * 100);
                        runOnUiThread(() -> {
                            progressBarView.setVisibility(View.VISIBLE);
                            progressBarView.setProgress(progress);
                        });
                    }
                    fos.flush();
                    runOnUiThread(() -> {
                        progressBarView.setVisibility(View.GONE);
                        openFile();
                    });
                } catch (Exception e) {
                    // A partial file is removed, otherwise the existence check above would open it
                    // as complete next time.
                    fileTempPath.delete();
                    runOnUiThread(() -> {
                        Toast.makeText(SuperFileActivityV5.this, "文件下载失败！", Toast.LENGTH_SHORT).show();
                    });
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /***
     * 文件保存名字
     */
    private String getSaveFileName(String url, String fileNameHasExtensionName) {
        String md5Value = MD5Util.encrypt(url);
        // Characters 8 to 22 of the digest string, 15 in all, so the digest must be at least 23
        // characters long.
        String subMd5Value = md5Value.substring(8, 23);
        return "YZ" + subMd5Value + "_" + fileNameHasExtensionName;
    }

    /***
     * 打开文件预览
     */
    private void openFile() {
        String fileEncryptPath = fileTempPath.getPath();
        readerView = new TbsReaderView(this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer arg0, Object arg1, Object arg2) {

            }
        });
        ViewGroup.LayoutParams overlayParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        readerView.setLayoutParams(overlayParams);
        Bundle bundle = new Bundle();
        bundle.putString("filePath", fileEncryptPath);
        bundle.putString("tempPath", getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "YZSchool" + File.separator + "temp");
        // preOpen checks the lowercase extension with the reader; when it refuses, no reader view
        // is added and the timer never starts.
        if (readerView.preOpen(fileExtensionName, false)) {
            readerView.openFile(bundle);
            fileLayout.addView(readerView);

            //开始计时
            fileTimer.setBase(SystemClock.elapsedRealtime());
            // The base was set on the line before, so the elapsed value here is 0 and the format
            // becomes 00:%s, which gives the 3- and 4-field text that upReadTime and onRestart
            // parse.
            int h = (int) ((SystemClock.elapsedRealtime() - fileTimer.getBase()) / 1000 / 60);
            fileTimer.setFormat("0" + String.valueOf(h) + ":%s");
            fileTimer.start();
        }
    }

    /**
     * 获取文件尾缀
     */
    private String getFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int lastDot = path.lastIndexOf('.');
        // Everything after the last dot: report.PDF gives PDF, archive.tar.gz gives gz, and a name
        // without a dot gives an empty string.
        if (lastDot > -1) {
            return path.substring(lastDot + 1);
        } else {
            return "";
        }
    }
}
