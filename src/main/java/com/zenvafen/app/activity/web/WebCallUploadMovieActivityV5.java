/*
 * Lets the user pick a video through the system content chooser, checks its duration against a
 * limit passed in at launch, uploads the file to the server as a multipart form, and hands the
 * upload details back to the caller. onActivityResult resolves the chosen file and starts
 * UploadFile. The Retrofit callbacks then record either the server's FileInfo or a failure status
 * on the shared uploadMovieInfo through runOnUiThread. The top bar's confirm button finishes with
 * result code 99 only when a duration and a FileInfo are both present. Each upload keeps the
 * uploadMovieInfo object that was current when it started, and its callbacks ignore results once a
 * newer selection has replaced it.
 */
package com.zenvafen.app.activity.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.data.FileInfo;
import com.zenvafen.app.data.MovieInfo;
import com.zenvafen.app.data.UploadMovieInfo;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MineSettingService;
import com.zenvafen.app.network.oaserver.file.ResponseDataFile;
import com.zenvafen.app.utils.FileUtil;
import com.zenvafen.app.utils.URLEncoder;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebCallUploadMovieActivityV5 extends AbsButterKnifeActivity {
    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.movieLayout)
    RelativeLayout movieLayout;
    @BindView(R.id.uploadingLayout)
    RelativeLayout uploadingLayout;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvUploadAgain)
    TextView tvUploadAgain;
    @BindView(R.id.fabAddMovie)
    FloatingActionButton fabAddMovie;
    /**
     * Limit in minutes, 5 unless mOnCreate finds a positive "limitMinute" int in the launch
     * bundle. Durations are compared against 60 times this value, so the default threshold is 300.
     */
    private long limitMinute = 5;
    private String VIDEOPATH = "";  //文件路径
    private static final int REQ_CODE = 99;
    private Uri selectedVideo;
    /**
     * Holds the value from FileUtil.timeParse for the current selection. It stays 0 until a
     * selection with a positive duration arrives, and confirm refuses to finish while it is 0.
     */
    private long movieMinute = 0; //视频有效时长
    /**
     * A new instance is made for every selection whose duration is positive. In-flight callbacks
     * compare their captured reference with this field to tell whether they are stale.
     */
    private UploadMovieInfo uploadMovieInfo = new UploadMovieInfo();
    /**
     * Created during field initialisation, before mOnCreate runs, with the activity passed to the
     * Retrofit factory.
     */
    MineSettingService mineSettingService = RetrofitManager.share.oaRetrofitV3(this).create(MineSettingService.class);
    @OnClick({R.id.fabAddMovie, R.id.tvUploadAgain})
    void click(View view) {
        switch (view.getId()) {
            case R.id.fabAddMovie:
                selectMovie();
                break;
            case R.id.tvUploadAgain:
                // Retry re-sends only the last selection, and only while its duration is within
                // the limit. For an over-long selection the link is shown but clicking it does
                // nothing.
                if(selectedVideo != null && movieMinute <= 60 * limitMinute){
                    tvUploadAgain.setVisibility(View.GONE);
                    uploadingLayout.setVisibility(View.VISIBLE);
                    UploadFile(selectedVideo);
                }
                break;
        }
    }
    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        //获取最多上传分钟数
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle keeps the default. getInt returns 0 for an absent key, and the positive
        // check keeps the default for that case as well as for negative values.
        if (bundle != null) {
            int limit = bundle.getInt("limitMinute");
            if (limit > 0)
                limitMinute = limit;
        }
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Button button = topBar.addRightTextButton("确定", R.id.top_bar_right_ok);
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing needs both a nonzero duration and a FileInfo, and a FileInfo is set
                // only by a successful upload callback. The host URL is read from preferences at
                // confirm time, falling back to the default V3 host.
                if (movieMinute > 0 && uploadMovieInfo.getFileInfo() != null) {
                    uploadMovieInfo.setHostUrl(AppSPManager.share(context).getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3()));
                    MovieInfo mInfo = new MovieInfo();
                    mInfo.setLengthOfTime(String.valueOf(movieMinute));
                    uploadMovieInfo.setMovieInfo(mInfo);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", uploadMovieInfo);
                    intent.putExtra("Upload.movieResult", bundle);
                    // Callers read the serialized UploadMovieInfo from the "data" key of the
                    // bundle stored under "Upload.movieResult".
                    setResult(99, intent);
                    finish();
                } else {
                    // Status 0 is reported as still uploading and 2 as failed. Any other status
                    // without a FileInfo shows no toast.
                    if (uploadMovieInfo.getUploadStatus() == 0) {
                        AppApplication.getInstance().showToast("正在上传...");
                    } else if (uploadMovieInfo.getUploadStatus() == 2) {
                        AppApplication.getInstance().showToast("上传失败，请重新选择上传");
                    }
                }
            }
        });
        topBar.setTitle(getResources().getString(R.string.upload_movie));
    }

    private void selectMovie() {
        // The chooser offers only openable video content. If no app can handle it, a toast is
        // shown instead of crashing.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");// 设置类型
        intent.addCategory(Intent.CATEGORY_OPENABLE);// 设置类别
        try {
            startActivityForResult(Intent.createChooser(intent, "选择视频"), REQ_CODE);
        } catch (ActivityNotFoundException ex) {
            AppApplication.getInstance().showToast("亲，木有文件管理器啊-_-!!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled picks and other request codes fall through, leaving the previous selection and
        // its upload untouched.
        if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
            //用户未选择任何文件，直接返回
            if (intent == null) {
                return;
            }
            selectedVideo = intent.getData();
            // The content URI is resolved to a file path, and the path is then re-parsed as a Uri
            // so that UploadFile can build a File from it.
            VIDEOPATH = FileUtil.getPath(this, selectedVideo);  //获取视频路径
            selectedVideo = Uri.parse(VIDEOPATH);
            long duration = FileUtil.getRingDuring(VIDEOPATH);
            // A non-positive duration stops here, before the name, info object and layouts change.
            // selectedVideo and VIDEOPATH have already been overwritten by then.
            if (duration <= 0 ){
                return;
            }
            tvName.setText(VIDEOPATH);
            // The fresh object makes every earlier upload's callbacks stale, because they hold the
            // previous instance.
            uploadMovieInfo = new UploadMovieInfo();
            movieMinute = FileUtil.timeParse(duration); //换算视频时长
            // Example: with limitMinute 5 the threshold is 300, so a movieMinute of 300 uploads,
            // while 301 hides the uploading layout, shows the retry link and toasts the limit.
            if (movieMinute <= 60 * limitMinute) {
                movieLayout.setVisibility(View.VISIBLE);
                uploadingLayout.setVisibility(View.VISIBLE);
                UploadFile(selectedVideo);
            } else {
                uploadingLayout.setVisibility(View.GONE);
                tvUploadAgain.setVisibility(View.VISIBLE);
                AppApplication.getInstance().showToast("允许上传的最长分钟数: " + limitMinute + "分钟");
            }
        }
    }
    /**
     * 文件上传
     */
    protected void UploadFile(Uri uri) {
        // A null uri returns without touching the layouts, so the uploading indicator the caller
        // just showed stays visible.
        if (uri == null)
            return;
        final File file = FileUtil.getFileByUri(uri);
        // Captured before the request so every callback can check whether this upload still
        // belongs to the current selection.
        final UploadMovieInfo target = uploadMovieInfo;
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        //file是key值，后面是字节流  URLEncoder 保证文件名不返回中文
        builder.addFormDataPart("file", URLEncoder.getValueEncoded(file.getName()), body);
        // Only the list of parts is passed on; the service method takes the parts rather than the
        // built multipart body.
        List<MultipartBody.Part> parts = builder.build().parts();
        mineSettingService.upFileV5(parts).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An unsuccessful code or a missing body goes through markUploadFailed, which
                // shows the retry link and sets status 2.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    markUploadFailed(target);
                    return;
                }
                String result = null;
                try {
                    // The whole body is read as a string here. Reading can throw IOException,
                    // which is treated as a failed upload.
                    result = response.body().string();
                    // A body starting with the literal success-false prefix ends the callback
                    // after marking the upload as failed and showing the retry button again.
                    if (result.startsWith("{\"success\":false,\"")) {
                        markUploadFailed(target);
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    markUploadFailed(target);
                    return;
                }
                // The same string is parsed into ResponseDataFile. When isSuccess is false no
                // branch runs, so the status and layouts stay as they were.
                ResponseDataFile dataFile = new Gson().fromJson(result, new TypeToken<ResponseDataFile>() {
                }.getType());
                if (dataFile.isSuccess()) {
                    // The "fileInfo" entry of otherObject is turned back into JSON text with
                    // toString and parsed as FileInfo. Its name is then replaced by the local file
                    // name.
                    final FileInfo fileInfo = new Gson().fromJson(dataFile.getOtherObject().get("fileInfo").toString(), new TypeToken<FileInfo>() {
                    }.getType());
                    fileInfo.setName(file.getName());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A result for a superseded selection is dropped, so it cannot
                            // overwrite the newer info object.
                            if (target != uploadMovieInfo)
                                return;
                            uploadingLayout.setVisibility(View.GONE);
                            // Status 1 and the FileInfo are set together, and the FileInfo is what
                            // lets the confirm button finish.
                            target.setUploadStatus(1);
                            target.setFileInfo(fileInfo);
                        }
                    });

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, final Throwable t) {
                // The throwable is passed to intentToLoginActivity before any UI handling.
                RetrofitManager.intentToLoginActivity(WebCallUploadMovieActivityV5.this, t);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The message toast comes before the identity check, so it appears even
                        // for a stale upload.
                        AppApplication.getInstance().showToast(t.getMessage());
                        if (target != uploadMovieInfo)
                            return;
                        uploadingLayout.setVisibility(View.GONE);
                        tvUploadAgain.setVisibility(View.VISIBLE);
                        uploadMovieInfo.setUploadStatus(2);
                    }
                });
            }
        });
    }

    /**
     * Shared failure path for onResponse. On the UI thread it hides the uploading indicator, shows
     * the retry link and sets status 2, but only if target is still the current info object.
     */
    private void markUploadFailed(final UploadMovieInfo target) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (target != uploadMovieInfo)
                    return;
                uploadingLayout.setVisibility(View.GONE);
                tvUploadAgain.setVisibility(View.VISIBLE);
                target.setUploadStatus(2);
            }
        });
    }

    @Override
    protected int contentId() {
        // Both the V5 and V6 screens use this same layout.
        return R.layout.activity_uploadmovie;
    }
}
