/*
 * Lets the user pick images from the gallery selector or the camera, uploads each one as a
 * multipart form, and hands the uploaded results back to the calling screen. Picks from either
 * source add an UploadImageInfo row to selectImgList and schedule uploadFile two seconds later
 * through handler. Each upload response finds its row by URI on the UI thread and sets status 1
 * (done) or 2 (failed); a success also appends the server data to successImageList. The adapter
 * reports delete and retry clicks back through ImageHandleInterface. The right top-bar button
 * returns a result only when no row is at status 0 or 2 and at least one upload succeeded.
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
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.UploadImageListAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.data.PhotoInfo;
import com.zenvafen.app.data.UploadImageInfo;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MineSettingService;
import com.zenvafen.app.network.oaserver.minesetting.UpFileResult;
import com.zenvafen.app.utils.FileUtil;
import com.zenvafen.app.utils.URLEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class WebCallUploadImageActivityV6 extends AbsButterKnifeActivity implements UploadImageListAdapter.ImageHandleInterface {

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.fabAddImage)
    FloatingActionButton fabAddImage;
    @BindView(R.id.lvImage)
    ListView lvImage;

    /**
     * 选择图片时的requestCode值
     */
    private final static int REQUEST_CODE = 0x11;
    /**
     * 返回上传结果时的resultCode值
     */
    private final static int REQ_CODE = 0x3d9;

    private ImagePicker imagePicker = new ImagePicker();
    /**
     * Maximum number of images. It defaults to 1 and is replaced by the caller's "count" only when
     * that value is positive.
     */
    private int count = 1;
    /**
     * Allowed sources from the caller, compared against "album" and "camera". An empty list makes
     * the add button do nothing.
     */
    private ArrayList<String> sourceTypeList = new ArrayList<>();
    /**
     * One row per picked image, also given to the adapter, so every change here is followed by
     * notifyDataSetChanged.
     */
    private List<UploadImageInfo> selectImgList = new ArrayList<>();
    private UploadImageListAdapter uploadImageListAdapter;
    /**
     * Runs the delayed upload starts for picks and retries.
     */
    private Handler handler = new Handler();
    /**
     * Server data for each finished upload that still had a row when its response arrived; this is
     * the list returned to the caller.
     */
    private List<UpFileResult.DataBean> successImageList = new ArrayList<>();
    private Dialog dialog;

    @OnClick(R.id.fabAddImage)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabAddImage:
                showSourceType();
                break;
        }
    }


    @Override
    protected void mOnCreate(Bundle savedInstanceState) {

        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
        Button button = topBar.addRightTextButton("确定", R.id.top_bar_right_ok);
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first row still at 0 or at 2, so a result is sent only when every
                // remaining row has uploaded.
                if (selectImgList.size() > 0) {
                    for (int i = 0; i < selectImgList.size(); i++) {
                        if (selectImgList.get(i).getUploadStatus() == 0) {
                            Toast.makeText(WebCallUploadImageActivityV6.this, getResources().getString(R.string.hint_upload), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (selectImgList.get(i).getUploadStatus() == 2) {
                            Toast.makeText(WebCallUploadImageActivityV6.this, getResources().getString(R.string.hint_upload_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                // If the user deleted every uploaded row, this list is empty and a hint toast is
                // shown instead of finishing.
                if (successImageList.size() > 0) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setHostUrl(AppSPManager.share(context).getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3()));
                    photoInfo.setImages(successImageList);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", photoInfo);
                    // The result is nested as the "data" entry of a Bundle stored under
                    // "Upload.photoResult", sent with REQ_CODE rather than RESULT_OK.
                    intent.putExtra("Upload.photoResult", bundle);
                    setResult(REQ_CODE, intent);
                    finish();
                } else {
                    Toast.makeText(WebCallUploadImageActivityV6.this, getResources().getString(R.string.hint_selectimage), Toast.LENGTH_SHORT).show();
                }

            }
        });
        topBar.setTitle(this.getResources().getString(R.string.upload_image));
        // Cropping is turned off, and onCropImage below is left empty.
        imagePicker.setCropImage(false);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            // A missing or zero count reads as 0 and keeps the default of 1.
            int c = bundle.getInt("count");
            if (c > 0) {
                count = c;
            }
            sourceTypeList = bundle.getStringArrayList("sourceType");
        }
        uploadImageListAdapter = new UploadImageListAdapter(this, selectImgList);
        uploadImageListAdapter.setImageHandleInterface(this);
        lvImage.setAdapter(uploadImageListAdapter);
    }

    private void showSourceType() {
        // For example, ["album"] opens the gallery selector directly and ["album","camera"] shows
        // the chooser dialog. A single value that is neither does nothing.
        if (sourceTypeList.size() == 0) return;
        if (sourceTypeList.size() > 1) {
            startCameraOrGallery();
        } else {
            if ("album".equals(sourceTypeList.get(0))) {
                // The selector is capped at count, not at the slots still free; onActivityResult
                // drops picks beyond the limit.
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(false)
                        .setMaxSelectCount(count)
                        .start(WebCallUploadImageActivityV6.this, REQUEST_CODE);
            } else if ("camera".equals(sourceTypeList.get(0))) {
                imagePicker.startCamera(this, callback);
            }
        }
    }

    /**
     * Builds a bottom-anchored chooser dialog. It is kept in the dialog field so
     * DialogOnClickListener can dismiss it.
     */
    private void startCameraOrGallery() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_photo, null);
        dialog = new Dialog(this, R.style.NoBGDialog);
        dialog.setContentView(dialogView, new RelativeLayout.LayoutParams(-1, -2));
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so together with the zero padding the dialog
        // spans the full screen width.
        lp.width = -1;
        lp.height = -2;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        RelativeLayout cameraLayout = dialogView.findViewById(R.id.cameraLayout);
        RelativeLayout galleryLayout = dialogView.findViewById(R.id.galleryLayout);
        TextView tvCancel = dialogView.findViewById(R.id.tvCancel);

        cameraLayout.setOnClickListener(new DialogOnClickListener());
        galleryLayout.setOnClickListener(new DialogOnClickListener());
        tvCancel.setOnClickListener(new DialogOnClickListener());
    }

    /**
     * Created once, when the activity is constructed, and reused for every upload.
     */
    MineSettingService mineSettingService = RetrofitManager.share.oaRetrofitV3(this).create(MineSettingService.class);

    /**
     * Results are matched to rows by URI rather than by position because rows can be deleted while
     * a request is in flight. If the same URI was picked twice, both rows get the same status.
     */
    private void uploadFile(final Uri uri) {
        if (uri == null) {
            return;
        }
        final File file = FileUtil.getFileByUri(uri);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"), file);

        // The part carries the URL-encoded file name, while the raw name is passed separately to
        // upFileV6.
        builder.addFormDataPart("file", URLEncoder.getValueEncoded(file.getName()), requestFile);

        MultipartBody requestBody = builder.build();
        // The built body is used only to assemble the part list that the service method takes.
        List<MultipartBody.Part> parts = requestBody.parts();
        Call<UpFileResult> call = mineSettingService.upFileV6(parts, file.getName());
        call.enqueue(new retrofit2.Callback<UpFileResult>() {
            @Override
            public void onResponse(Call<UpFileResult> call, Response<UpFileResult> response) {
                // On a non-success code or empty body the row is marked failed (2) so it can be
                // retried.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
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
                    return;
                }
                // The body is expected to be present here because empty-body responses were
                // already handled above.
                final UpFileResult result = response.body();
                // Stores the local file name in the server data returned to the caller.
                result.getData().setFilename(file.getName());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the row was deleted before the response arrived, nothing matches and
                        // the result is not added. This keeps a deleted image out of the returned
                        // list.
                        boolean matched = false;
                        for (int i = 0; i < selectImgList.size(); i++) {
                            if (selectImgList.get(i).getUri().equals(uri)) {
                                selectImgList.get(i).setId(result.getData().getId());
                                selectImgList.get(i).setUploadStatus(1);
                                matched = true;
                            }
                        }
                        if (matched) {
                            successImageList.add(result.getData());
                        }
                        uploadImageListAdapter.notifyDataSetChanged();

                        // This is an equality check. With count 3, the button hides on the third
                        // success and shows again in imageDelClick when a row is removed.
                        if (successImageList.size() == count) {
                            fabAddImage.setVisibility(View.GONE);
                        }
                    }
                });

            }

            @Override
            public void onFailure(Call<UpFileResult> call, final Throwable t) {
                // Hands the failure to RetrofitManager first, then marks the matching rows as
                // failed so the user can retry them.
                RetrofitManager.intentToLoginActivity(WebCallUploadImageActivityV6.this, t);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results are recognised by request code. Every other result, including a gallery
        // result with null data, goes to imagePicker for the camera flow.
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> resultList = data.getStringArrayListExtra("select_result");
            // Hides the add button only when the new picks would exceed the limit. With count 3,
            // one existing row plus two picks makes 3 and leaves it visible until the uploads
            // finish.
            if (selectImgList.size() + resultList.size() > count) {
                fabAddImage.setVisibility(View.GONE);
            }
            for (int i = 0; i < resultList.size(); i++) {
                // With count 3, two existing rows and three picks, the first pick is added, the
                // second triggers the toast, and the rest are dropped.
                if (selectImgList.size() >= count) {
                    Toast.makeText(WebCallUploadImageActivityV6.this, "最多上传" + count + "张图片哦~", Toast.LENGTH_SHORT).show();
                    return;
                }
                final Uri uri = Uri.parse(resultList.get(i));
                UploadImageInfo uploadImageInfo = new UploadImageInfo();
                uploadImageInfo.setUri(uri);
                selectImgList.add(uploadImageInfo);
                lvImage.setVisibility(View.VISIBLE);
                uploadImageListAdapter.notifyDataSetChanged();
                // Each pick starts its upload 2000 ms later, so several picks upload in parallel.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadFile(uri);
                    }
                }, 2000);
            }
        } else {
            imagePicker.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Receives camera captures started from showSourceType or the chooser dialog.
     */
    ImagePicker.Callback callback = new ImagePicker.Callback() {

        @Override
        public void onPickImage(final Uri imageUri) {
            // When the list is already full the capture is discarded, and the add button is hidden
            // as well.
            if (selectImgList.size() >= count) {
                fabAddImage.setVisibility(View.GONE);
                Toast.makeText(WebCallUploadImageActivityV6.this, "最多上传" + count + "张图片哦~", Toast.LENGTH_SHORT).show();
                return;
            }
            UploadImageInfo uploadImageInfo = new UploadImageInfo();
            uploadImageInfo.setUri(imageUri);
            selectImgList.add(uploadImageInfo);
            lvImage.setVisibility(View.VISIBLE);
            uploadImageListAdapter.notifyDataSetChanged();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadFile(imageUri);
                }
            }, 2000);
        }

        @Override
        public void onCropImage(Uri imageUri) {
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both lists are replaced with new empty lists rather than cleared.
        selectImgList = new ArrayList<>();
        successImageList = new ArrayList<>();
    }

    /**
     * Removes the row by position and the uploaded entry by server id. For a row that never
     * uploaded, no entry matches and only the row goes away.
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
        // Shows the add button again once there is room for another image.
        if (selectImgList.size() < count) {
            fabAddImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void imageUploadClick(int position, final Uri uri) {
        // Setting the status back to 0 makes the confirm button treat the row as still uploading
        // until the new response arrives.
        selectImgList.get(position).setUploadStatus(0);
        uploadImageListAdapter.notifyDataSetChanged();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadFile(uri);
            }
        }, 2000);
    }

    @Override
    protected int contentId() {
        return R.layout.activity_webcallimage;
    }

    /**
     * Handles the chooser dialog's three options. Camera and gallery each start their flow and
     * then close the dialog.
     */
    private class DialogOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cameraLayout:
                    imagePicker.startCamera(WebCallUploadImageActivityV6.this, callback);
                    dialog.dismiss();
                    break;
                case R.id.galleryLayout:
                    ImageSelector.builder()
                            .useCamera(true)
                            .setSingle(false)
                            .setMaxSelectCount(count)
                            .start(WebCallUploadImageActivityV6.this, REQUEST_CODE);
                    dialog.dismiss();
                    break;
                case R.id.tvCancel:
                    dialog.dismiss();
                    break;
            }

        }
    }
}
