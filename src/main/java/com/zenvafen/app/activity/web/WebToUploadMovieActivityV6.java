/*
 * Lets the user pick a video, checks its duration against a limit, uploads it as a multipart form
 * and hands the server's reply back to the calling screen. mOnCreate reads the optional limit and
 * sets up the top bar. fabAddMovie opens a system picker, whose result reaches onActivityResult,
 * which starts UploadFile only for a short enough video. UploadFile runs through Retrofit and
 * records the outcome in an UploadMovieInfo, which the confirm button reads. Each accepted pick
 * replaces that object, so callbacks from older uploads leave the views alone.
 */
package com.zenvafen.app.activity.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.data.UploadMovieInfo;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MineSettingService;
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

/**
 * 异步上传
 */
public class WebToUploadMovieActivityV6 extends AbsButterKnifeActivity {
    /**
     * Serves both as the picker's request code and as the result code returned to the caller on
     * confirm.
     */
    private static final int REQ_CODE = 99; // user-defined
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
     * Overridden only by a positive limitMinute extra, and multiplied by 60 before the duration
     * comparison.
     */
    private long limitMinute = 5; // 默认限制录制5分钟
    private Uri selectedVideo;
    private String VIDEOPATH = "";
    /**
     * Set from the picked video's duration, and the confirm button requires it to be above zero.
     */
    private long movieMinute = 0;
    /**
     * Per-upload state that is replaced on every accepted pick, which lets callbacks tell whether
     * they still belong to the current upload.
     */
    private UploadMovieInfo uploadMovieInfo = new UploadMovieInfo();
    MineSettingService mineSettingService = RetrofitManager.share.oaRetrofitV3(this).create(MineSettingService.class);

    @OnClick({R.id.fabAddMovie, R.id.tvUploadAgain})
    void click(View v) {
        switch (v.getId()) {
            case R.id.fabAddMovie:
                this.selectMovie();
                break;
            // Retry reuses selectedVideo, which an over-limit pick sets to null, so retry then
            // does nothing.
            case R.id.tvUploadAgain:
                if (selectedVideo != null) {
                    tvUploadAgain.setVisibility(View.GONE);
                    uploadingLayout.setVisibility(View.VISIBLE);
                    UploadFile(selectedVideo);
                }
                break;
        }
    }


    @Override
    protected int contentId() {
        return R.layout.activity_uploadmovie;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // getInt yields 0 when the key is missing, and this check keeps the default 5 for zero
            // or negative values.
            int min = bundle.getInt("limitMinute");
            if (min > 0) limitMinute = min;
        }
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebToUploadMovieActivityV6.this.finish();
            }
        });
        Button button = topBar.addRightTextButton("确定", R.id.top_bar_right_ok);
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when a duration was read and the server reply text is non-empty.
                // Otherwise status 0 shows an uploading toast, status 2 shows a failure toast, and
                // any other status does nothing.
                if (movieMinute > 0 && !TextUtils.isEmpty(uploadMovieInfo.getWebFileResult())) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", uploadMovieInfo.getWebFileResult());
                    intent.putExtra("Upload.movieResult", bundle);
                    // The caller receives REQ_CODE as resultCode and the reply under "data" inside
                    // the "Upload.movieResult" bundle.
                    WebToUploadMovieActivityV6.this.setResult(REQ_CODE, intent);
                    WebToUploadMovieActivityV6.this.finish();

                } else if (uploadMovieInfo.getUploadStatus() == 0) AppApplication.getInstance().showToast("正在上传...");
                else if (uploadMovieInfo.getUploadStatus() == 2)
                    AppApplication.getInstance().showToast("上传失败，请重新选择上传");
            }
        });
        topBar.setTitle(getResources().getString(R.string.upload_movie));

    }

    private void selectMovie() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // The chooser throws ActivityNotFoundException when no app can handle the intent, and
            // that case becomes a toast.
            startActivityForResult(Intent.createChooser(intent, "选择视频"), REQ_CODE);
        } catch (ActivityNotFoundException ex) {
            AppApplication.getInstance().showToast("亲，木有文件管理器啊-_-!!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQ_CODE:
                if (resultCode == RESULT_OK && intent != null) {
                    selectedVideo = intent.getData();
                    // The content Uri is resolved to a file path and re-parsed into a Uri, so
                    // UploadFile works from that path.
                    VIDEOPATH = FileUtil.getPath(this, selectedVideo);
                    selectedVideo = Uri.parse(VIDEOPATH);
                    long time = FileUtil.getRingDuring(VIDEOPATH);
                    // A duration of zero or less leaves the screen and all previous state
                    // unchanged.
                    if (time > 0) {
                        tvName.setText(VIDEOPATH);
                        uploadMovieInfo = new UploadMovieInfo();
                        movieMinute = FileUtil.timeParse(time);
                        // With the default limit of 5 the cutoff is 300. A timeParse result of 301
                        // therefore shows the limit toast and the retry button instead of
                        // uploading.
                        if (movieMinute <= limitMinute * 60) {
                            movieLayout.setVisibility(View.VISIBLE);
                            uploadingLayout.setVisibility(View.VISIBLE);
                            this.UploadFile(selectedVideo);
                        } else {
                            selectedVideo = null;
                            uploadingLayout.setVisibility(View.GONE);
                            tvUploadAgain.setVisibility(View.VISIBLE);
                            AppApplication.getInstance().showToast("允许上传的最长分钟数: " + limitMinute + "分钟");
                        }
                    }
                }
                break;
        }
    }


    /**
     * 异步上传
     *
     * @param uri 本地文件 Uri
     */
    protected void UploadFile(Uri uri) {
        if (uri == null) return;
        // Captures the current state object. Every callback compares it with uploadMovieInfo and
        // drops its view update once a newer pick has replaced it.
        final UploadMovieInfo info = uploadMovieInfo;
        File file = FileUtil.getFileByUri(uri);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        MediaType imageType = MediaType.parse("multipart/form-data");
        RequestBody body = RequestBody.create(imageType, file);
        // The form part is named "file" and carries the encoded file name, while the raw name goes
        // separately to upFileWebV6.
        builder.addFormDataPart("file", URLEncoder.getValueEncoded(file.getName()), body);
        List<MultipartBody.Part> parts = builder.build().parts();
        mineSettingService.upFileWebV6(parts, file.getName()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // When this helper reports an unsuccessful response the upload is marked failed
                // and the retry button shows.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (info != uploadMovieInfo) return;
                            uploadingLayout.setVisibility(View.GONE);
                            tvUploadAgain.setVisibility(View.VISIBLE);
                            info.setUploadStatus(2);
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (info != uploadMovieInfo) return;
                        // A successful response that has no body counts as a failure: status
                        // becomes 2 and the retry button shows.
                        if (response.body() == null) {
                            uploadingLayout.setVisibility(View.GONE);
                            tvUploadAgain.setVisibility(View.VISIBLE);
                            info.setUploadStatus(2);
                        } else {
                            uploadingLayout.setVisibility(View.GONE);
                            info.setUploadStatus(1);
                            try {
                                // The body is read here as text. If reading throws, status stays 1
                                // with no result stored, so confirm then neither finishes nor
                                // shows a toast.
                                info.setWebFileResult(response.body().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The throwable is handed to RetrofitManager.intentToLoginActivity before any view
                // is updated.
                RetrofitManager.intentToLoginActivity(WebToUploadMovieActivityV6.this, t);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error toast appears even for a stale upload, because it runs before
                        // the ownership check.
                        AppApplication.getInstance().showToast(t.getMessage());
                        if (info != uploadMovieInfo) return;
                        uploadingLayout.setVisibility(View.GONE);
                        tvUploadAgain.setVisibility(View.VISIBLE);
                        info.setUploadStatus(2);
                    }
                });
            }
        });
    }
}
