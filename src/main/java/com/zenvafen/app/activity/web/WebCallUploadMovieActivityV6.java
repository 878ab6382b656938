/*
 * Runs the same pick, duration check and upload flow as the V5 screen. Here the upload goes
 * through upFileV6 with the file name as a second argument, and Retrofit converts the reply
 * directly into an UpFileResult. The returned data object, with its filename set to the local
 * name, becomes the info's file data. Confirm finishes once that data and a nonzero duration are
 * both present. Each upload captures the current uploadMovieInfo, and its UI callbacks return
 * early once a newer selection has replaced it.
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

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.data.MovieInfo;
import com.zenvafen.app.data.UploadMovieInfo;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MineSettingService;
import com.zenvafen.app.network.oaserver.minesetting.UpFileResult;
import com.zenvafen.app.utils.FileUtil;
import com.zenvafen.app.utils.URLEncoder;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebCallUploadMovieActivityV6 extends AbsButterKnifeActivity {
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
     * Durations are checked against 60 times this value. With the default of 5 the threshold is
     * 300, and mOnCreate replaces the default only with a positive launch value.
     */
    private long limitMinute = 5;
    private String VIDEOPATH = "";  //文件路径
    private static final int REQ_CODE = 99;
    private Uri selectedVideo;
    /**
     * Stays 0 until a selection with a positive duration is accepted, and confirm will not finish
     * while it is 0.
     */
    private long movieMinute = 0; //视频有效时长
    /**
     * Replaced on each accepted selection. Upload callbacks compare their captured copy with this
     * field to drop stale results.
     */
    private UploadMovieInfo uploadMovieInfo = new UploadMovieInfo();
    MineSettingService mineSettingService = RetrofitManager.share.oaRetrofitV3(this).create(MineSettingService.class);
    @OnClick({R.id.fabAddMovie, R.id.tvUploadAgain})
    void click(View view) {
        switch (view.getId()) {
            case R.id.fabAddMovie:
                selectMovie();
                break;
            case R.id.tvUploadAgain:
                // Retry works only for a remembered selection within the limit, so for an
                // over-long pick the visible link does nothing.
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
        // Bundle.getInt returns 0 for an absent key, so a missing or non-positive value leaves the
        // 5-minute default.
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
                // The file data is set only by a successful upload callback, so confirm is blocked
                // while an upload is running or after it fails.
                if (movieMinute > 0 && uploadMovieInfo.getFileData() != null) {
                    uploadMovieInfo.setHostUrl(AppSPManager.share(context).getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3()));
                    MovieInfo mInfo = new MovieInfo();
                    mInfo.setLengthOfTime(String.valueOf(movieMinute));
                    uploadMovieInfo.setMovieInfo(mInfo);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", uploadMovieInfo);
                    intent.putExtra("Upload.movieResult", bundle);
                    // The result bundle carries the UploadMovieInfo under "data", wrapped in the
                    // extra "Upload.movieResult".
                    setResult(99, intent);
                    finish();
                } else {
                    // A status of 0 is taken as still uploading and 2 as failed. Other statuses
                    // without file data show nothing.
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
        // Only an accepted pick from this screen's own request code is handled. A cancel keeps the
        // earlier selection.
        if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
            //用户未选择任何文件，直接返回
            if (intent == null) {
                return;
            }
            selectedVideo = intent.getData();
            VIDEOPATH = FileUtil.getPath(this, selectedVideo);  //获取视频路径
            // The resolved path is re-parsed into a Uri, which UploadFile turns into a File.
            selectedVideo = Uri.parse(VIDEOPATH);
            long duration = FileUtil.getRingDuring(VIDEOPATH);
            // A non-positive duration abandons the pick before the name and info change, although
            // selectedVideo and VIDEOPATH already hold the new values.
            if (duration <= 0 ){
                return;
            }
            tvName.setText(VIDEOPATH);
            // The new instance makes any in-flight upload for an earlier pick stale.
            uploadMovieInfo = new UploadMovieInfo();
            movieMinute = FileUtil.timeParse(duration); //换算视频时长
            // Example: with limitMinute 5, a movieMinute of 300 passes and starts the upload,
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
        // A null uri returns without resetting the layouts the caller already switched to the
        // uploading state.
        if (uri == null)
            return;
        final File file = FileUtil.getFileByUri(uri);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        //file是key值，后面是字节流  URLEncoder 保证文件名不返回中文
        builder.addFormDataPart("file", URLEncoder.getValueEncoded(file.getName()), body);
        List<MultipartBody.Part> parts = builder.build().parts();
        // Captured before the call so that every callback can check that this upload still matches
        // the current selection.
        final UploadMovieInfo info = uploadMovieInfo;
        mineSettingService.upFileV6(parts, file.getName()).enqueue(new Callback<UpFileResult>() {
            @Override
            public void onResponse(Call<UpFileResult> call, Response<UpFileResult> response) {
                // An unsuccessful code or a missing body marks the current upload as failed and
                // shows the retry link, unless it has been superseded.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (info != uploadMovieInfo) return;
                            uploadingLayout.setVisibility(View.GONE);
                            tvUploadAgain.setVisibility(View.VISIBLE);
                            uploadMovieInfo.setUploadStatus(2);
                        }
                    });
                    return;
                }
                // Any response that passes the helper check counts as success here. The data's
                // filename is overwritten with the local file name before it is stored.
                final UpFileResult result = response.body();
                result.getData().setFilename(file.getName());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A stale result is ignored so it cannot replace the newer selection's
                        // file data.
                        if (info != uploadMovieInfo) return;
                        uploadingLayout.setVisibility(View.GONE);
                        uploadMovieInfo.setUploadStatus(1);
                        // Setting the data is what lets the confirm button finish with this
                        // upload.
                        uploadMovieInfo.setFileData(result.getData());
                    }
                });

            }

            @Override
            public void onFailure(Call<UpFileResult> call, final Throwable t) {
                // The throwable is handed to intentToLoginActivity before the UI update is posted.
                RetrofitManager.intentToLoginActivity(WebCallUploadMovieActivityV6.this, t);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is shown before the stale check, so a superseded upload's
                        // error message still appears.
                        AppApplication.getInstance().showToast(t.getMessage());
                        if (info != uploadMovieInfo) return;
                        uploadingLayout.setVisibility(View.GONE);
                        tvUploadAgain.setVisibility(View.VISIBLE);
                        uploadMovieInfo.setUploadStatus(2);
                    }
                });
            }
        });
    }
    @Override
    protected int contentId() {
        // The layout resource is the same one the V5 screen inflates.
        return R.layout.activity_uploadmovie;
    }
}
