/*
 * Lets a user pick images from the camera or gallery, upload each one to the OA file service, and
 * return the uploaded file records to the calling screen. Each picked URI becomes an entry in
 * selectImgList, which the list adapter shows. Two seconds later uploadFile sends the file, and
 * its callbacks set the entry's status to 1 on success or 2 on failure, adding the server's
 * FileInfo to successImageList on success. The right top-bar button returns successImageList as a
 * PhotoInfoV5 result only when no entry has status 0 or 2. The adapter calls imageDelClick and
 * imageUploadClick to delete or retry a row, and count caps how many images may be held.
 */
package com.zenvafen.app.activity.web;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.imagepicker.ImagePicker;
import com.example.imagepicker.utils.ImageSelector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.UploadImageListAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.data.FileInfo;
import com.zenvafen.app.data.PhotoInfoV5;
import com.zenvafen.app.data.UploadImageInfo;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MineSettingService;
import com.zenvafen.app.network.oaserver.file.ResponseDataFile;
import com.zenvafen.app.utils.FileUtil;
import com.zenvafen.app.utils.URLEncoder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's ImageHandleInterface so that list rows can delete or retry their entry
 * by position.
 */
public class WebCallUploadImageActivityV5 extends AbsButterKnifeActivity implements UploadImageListAdapter.ImageHandleInterface {
    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.fabAddImage)
    FloatingActionButton fabAddImage;
    @BindView(R.id.lvImage)
    ListView lvImage;

    /**
     * Marks ImageSelector gallery results in onActivityResult; results with any other request code
     * go to imagePicker.
     */
    private static final int REQUEST_CODE = 17;
    /**
     * Used as the result code, not a request code, when handing the uploaded images back.
     */
    private static final int REQ_CODE = 985;
    private Dialog dialog;
    private UploadImageListAdapter uploadImageListAdapter;
    private ImagePicker imagePicker = new ImagePicker();
    /**
     * Upper bound on held images; stays 1 unless the launching bundle supplies a positive "count".
     */
    private int count = 1;
    /**
     * Holds "album" and/or "camera"; while it is empty the add button does nothing.
     */
    private ArrayList<String> sourceTypeList = new ArrayList<String>();
    /**
     * One entry per picked image, with its URI, server id and upload status; the adapter holds
     * this same list, so every change is followed by notifyDataSetChanged.
     */
    private List<UploadImageInfo> selectImgList = new ArrayList<>();
    /**
     * Created during construction on the main thread, so the delayed upload runnables start from
     * that thread.
     */
    private Handler handler = new Handler();
    /**
     * Server file records of finished uploads in completion order; only this list goes into the
     * returned result.
     */
    private List<FileInfo> successImageList = new ArrayList<FileInfo>();

    /**
     * Built at field initialisation with the activity as context, before mOnCreate runs.
     */
    MineSettingService mineSettingService = RetrofitManager.share.oaRetrofitV3(this).create(MineSettingService.class);

    /**
     * Any click on the add button opens the source choice.
     */
    @OnClick(R.id.fabAddImage)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabAddImage:
                showSourceType();
                break;
        }
    }

    @Override
    protected int contentId() {
        return R.layout.activity_webcallimage;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // set up the topbar
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebCallUploadImageActivityV5.this.finish();
            }
        });

        //添加右侧文字按钮
        Button resultBtn = topBar.addRightTextButton("确定", R.id.top_bar_right_ok);
        resultBtn.setTextColor(Color.WHITE);
        resultBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans entries in list order, and the first one with status 0 (still uploading)
                // or 2 (failed) decides the toast and stops the return; e.g. statuses [1, 2, 0]
                // show hint_upload_error.
                if (selectImgList.size() > 0) {
                    for (int i = 0; i < selectImgList.size(); i++) {
                        if (0 == selectImgList.get(i).getUploadStatus()) {
                            Toast.makeText(WebCallUploadImageActivityV5.this, getResources().getString(R.string.hint_upload), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (2 == selectImgList.get(i).getUploadStatus()) {
                            Toast.makeText(WebCallUploadImageActivityV5.this, getResources().getString(R.string.hint_upload_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // The result carries the stored OA host, falling back to the default host, plus
                // the successful files, under "data" inside the "Upload.photoResult" bundle extra.
                if (successImageList.size() > 0) {
                    PhotoInfoV5 info = new PhotoInfoV5();
                    String hostUrl = AppSPManager.share(context).getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3());
                    info.setHostUrl(hostUrl);
                    info.setImages(successImageList);
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", info);
                    data.putExtra("Upload.photoResult", bundle);
                    setResult(REQ_CODE, data);
                    WebCallUploadImageActivityV5.this.finish();
                } else {
                    Toast.makeText(WebCallUploadImageActivityV5.this, getResources().getString(R.string.hint_selectimage), Toast.LENGTH_SHORT).show();
                }
            }
        });
        topBar.setTitle(getResources().getString(R.string.upload_image));
        // Cropping is off, so the empty onCropImage callback is not needed.
        imagePicker.setCropImage(false);

        // Launch options arrive in the "bundle" extra; a count of zero or less keeps the default
        // of 1, while sourceType always replaces the list when the bundle is present.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            int count = bundle.getInt("count");
            if (count > 0) {
                this.count = count;
            }
            sourceTypeList = bundle.getStringArrayList("sourceType");
        }

        // The adapter is given this activity's list instance, so later list changes show up on
        // screen.
        uploadImageListAdapter = new UploadImageListAdapter(this, selectImgList);
        uploadImageListAdapter.setImageHandleInterface(this);
        lvImage.setAdapter(uploadImageListAdapter);
    }

    /**
     * With two or more source types a bottom dialog offers camera and gallery; with exactly one,
     * "album" opens a multi-select gallery capped at count, "camera" opens the camera, and any
     * other value does nothing.
     */
    private void showSourceType() {
        if (sourceTypeList.size() == 0) {
            return;
        }
        if (sourceTypeList.size() > 1) {
            startCameraOrGallery();
        } else {
            if ("album".equals(sourceTypeList.get(0))) {
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(false)
                        .setMaxSelectCount(count)
                        .start(this, REQUEST_CODE);
            } else if ("camera".equals(sourceTypeList.get(0))) {
                imagePicker.startCamera(this, callback);
            }
        }
    }

    //拍照选图回调
    ImagePicker.Callback callback = new ImagePicker.Callback() {
        @Override
        public void onPickImage(final Uri imageUri) {
            // A camera shot is added only while fewer than count entries exist; otherwise the add
            // button is hidden and a limit toast is shown.
            if (selectImgList.size() < count) {
                UploadImageInfo homeWorkImage = new UploadImageInfo();
                homeWorkImage.setUri(imageUri);
                selectImgList.add(homeWorkImage);
                lvImage.setVisibility(View.VISIBLE);

                uploadImageListAdapter.notifyDataSetChanged();
                // The upload starts two seconds later, so the new row is already shown with its
                // pending status.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadFile(imageUri);
                    }
                }, 2000);
            } else {
                fabAddImage.setVisibility(View.GONE);
                Toast.makeText(WebCallUploadImageActivityV5.this, "最多上传" + count + "张图片哦~", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCropImage(Uri imageUri) {

        }
    };

    /**
     * Builds the camera/gallery sheet and keeps it in the dialog field so that
     * DialogOnClickListener can dismiss it.
     */
    private void startCameraOrGallery() {
        View photoWindow = LayoutInflater.from(this).inflate(
                R.layout.dialog_select_photo, null);
        dialog = new Dialog(this, R.style.NoBGDialog);
        dialog.setContentView(photoWindow,
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.show();

        // The window is adjusted after show(): zero decor padding, full width and bottom gravity
        // make it sit as a sheet along the screen's bottom edge.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        wl.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);

        RelativeLayout cameraLayout = photoWindow.findViewById(R.id.cameraLayout);
        RelativeLayout galleryLayout = photoWindow.findViewById(R.id.galleryLayout);
        TextView tvCancel = photoWindow.findViewById(R.id.tvCancel);
        cameraLayout.setOnClickListener(new DialogOnClickListener());
        galleryLayout.setOnClickListener(new DialogOnClickListener());
        tvCancel.setOnClickListener(new DialogOnClickListener());
    }

    /**
     * Each of the three rows gets its own instance, and every branch dismisses the dialog.
     */
    private class DialogOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cameraLayout:
                    imagePicker.startCamera(WebCallUploadImageActivityV5.this, callback);
                    dialog.dismiss();
                    break;
                case R.id.galleryLayout:
                    ImageSelector.builder()
                            .useCamera(true)
                            .setSingle(false)
                            .setMaxSelectCount(count)
                            .start(WebCallUploadImageActivityV5.this, REQUEST_CODE);
                    dialog.dismiss();
                    break;
                case R.id.tvCancel:
                    dialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Sends the file as the multipart part "file", with the file name URL-encoded; a null URI
     * sends nothing. Results are matched back to entries by URI, so every entry holding the same
     * URI gets the same status.
     */
    private void uploadFile(final Uri uri) {
        if (uri == null) {
            return;
        }
        final File file = FileUtil.getFileByUri(uri);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("file", URLEncoder.getValueEncoded(file.getName()), requestBody);
        List<MultipartBody.Part> parts = builder.build().parts();
        mineSettingService.upFileV5(parts).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // 处理基本请求错误
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    markUploadFailed(uri);
                    return;
                }
                String body = null;
                try {
                    body = response.body().string();
                    // A body with success false marks the entry failed (2) so it can be
                    // retried through imageUploadClick.
                    if (body.startsWith("{\"success\":false,\"")) {
                        markUploadFailed(uri);
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    markUploadFailed(uri);
                    return;
                }
                Gson gson = new Gson();
                // Reading the body succeeded, so body is set here.
                ResponseDataFile responseData = gson.fromJson(body, new TypeToken<ResponseDataFile>() {
                }.getType());
                if (responseData.isSuccess()) {
                    // The FileInfo is read from the "fileInfo" entry of otherObject by
                    // re-serialising it, and its name is replaced with the local file name.
                    final FileInfo dataFile = gson.fromJson(responseData.getOtherObject().get("fileInfo").toString(), new TypeToken<FileInfo>() {
                    }.getType());
                    dataFile.setName(file.getName());
                    // Retrofit callbacks may arrive off the UI thread, so list and view changes
                    // are posted to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the row was deleted before the upload finished, no URI matches,
                            // and the FileInfo is not added to the result.
                            boolean listed = false;
                            for (int i = 0; i < selectImgList.size(); i++) {
                                if (selectImgList.get(i).getUri().equals(uri)) {
                                    listed = true;
                                    selectImgList.get(i).setId(dataFile.getId());
                                    selectImgList.get(i).setUploadStatus(1);
                                }
                            }
                            if (listed) {
                                successImageList.add(dataFile);
                            }
                            uploadImageListAdapter.notifyDataSetChanged();
                            // Once successful uploads reach count, the add button is hidden; e.g.
                            // with count 3, the third success hides it.
                            if (successImageList.size() == count) {
                                fabAddImage.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, final Throwable t) {
                RetrofitManager.intentToLoginActivity(WebCallUploadImageActivityV5.this, t);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppApplication.getInstance().showToast(t.getMessage());
                        for (int i = 0; i < selectImgList.size(); i++) {
                            if (selectImgList.get(i).getUri().equals(uri)) {
                                selectImgList.get(i).setUploadStatus(2);
                            }
                        }
                        uploadImageListAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Sets status 2 on every entry with this URI, on the UI thread, because the response callback
     * calls it.
     */
    private void markUploadFailed(final Uri uri) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < selectImgList.size(); i++) {
                    if (selectImgList.get(i).getUri().equals(uri)) {
                        selectImgList.get(i).setUploadStatus(2);
                    }
                }
                uploadImageListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Gallery results carry file paths under "select_result". Each is parsed to a URI and added
     * only while below count, with its upload scheduled two seconds later. Example: count 3 with
     * one entry held and four paths picked hides the add button, adds two, then toasts and
     * returns, so the fourth path is never read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            // Hides the add button only when the pick overshoots count; an exact fit leaves it
            // shown until uploads succeed.
            if (selectImgList.size() + paths.size() > count) {
                fabAddImage.setVisibility(View.GONE);
            }
            for (int i = 0; i < paths.size(); i++) {
                if (selectImgList.size() < count) {
                    final Uri uri = Uri.parse(paths.get(i));
                    UploadImageInfo homeWorkImage = new UploadImageInfo();
                    homeWorkImage.setUri(uri);
                    selectImgList.add(homeWorkImage);
                    lvImage.setVisibility(View.VISIBLE);

                    uploadImageListAdapter.notifyDataSetChanged();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uploadFile(uri);
                        }
                    }, 2000);
                } else {
                    Toast.makeText(WebCallUploadImageActivityV5.this, "最多上传" + count + "张图片哦~", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } else {
            // Other results, such as camera captures, go to imagePicker, which reports them
            // through callback.
            imagePicker.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that imagePicker can carry on with a camera start that was waiting for
        // permission.
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replaces both lists with fresh empty ones; the adapter still holds the old
        // selectImgList.
        selectImgList = new ArrayList<>();
        successImageList = new ArrayList<FileInfo>();
    }

    /**
     * Removes the row at position and any success record whose id equals the row's id, then shows
     * the add button again when fewer than count rows remain.
     */
    @Override
    public void imageDelClick(int position, String id) {
        selectImgList.remove(position);
        for (int i = 0; i < successImageList.size(); i++) {
            if (successImageList.get(i).getId().equals(id)) {
                successImageList.remove(i);
            }
        }
        uploadImageListAdapter.notifyDataSetChanged();
        if (selectImgList.size() < count) {
            fabAddImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resetting the status to 0 makes the confirm button wait for this retry, and the upload is
     * started two seconds later, just as for a new pick.
     */
    @Override
    public void imageUploadClick(final int position, final Uri uri) {
        selectImgList.get(position).setUploadStatus(0);
        uploadImageListAdapter.notifyDataSetChanged();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadFile(uri);
            }
        }, 2000);
    }
}
