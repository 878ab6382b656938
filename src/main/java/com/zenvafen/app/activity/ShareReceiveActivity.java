/*
 * Receives files that another app shares into this one and saves them to the user's resources. On
 * creation it builds two service clients and a loading dialog, then reads the incoming intent into
 * a list of selectable entries that the adapter shows. Tapping rows or the select-all control
 * toggles each entry's select flag, and the folder row opens a picker whose result sets parentId.
 * The upload button sends each selected file through uploadFile, which on success passes the
 * returned id and length to addFile. The isLast flag carried through both calls decides when the
 * dialog closes and when the screen finishes.
 */
package com.zenvafen.app.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.resource.ResourceMoveToActivity;
import com.zenvafen.app.adapter.myresource.ShareReceiveFileAdapter;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MineSettingService;
import com.zenvafen.app.network.oaserver.MyResourceService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.minesetting.UpFileResult;
import com.zenvafen.app.network.oaserver.myresource.AddFileParam;
import com.zenvafen.app.network.oaserver.myresource.AddFileResultData;
import com.zenvafen.app.network.oaserver.myresource.MyResourceResultData;
import com.zenvafen.app.utils.ContentUriUtil;
import com.zenvafen.app.utils.FileUtil;
import com.zenvafen.app.utils.URLEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 分享接收页面
 */
public class ShareReceiveActivity extends AbsButterKnifeActivity implements ShareReceiveFileAdapter.ShareListItemClickInterface {
    @BindView(R.id.top_bar)
    QMUITopBar topBar;
    @BindView(R.id.check_all_layout)
    LinearLayout checkAllLayout;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.folder_layout)
    LinearLayout folderLayout;
    @BindView(R.id.tv_folder_name)
    TextView tvFolderName;
    @BindView(R.id.btn_upload)
    Button btnUpload;
    @BindView(R.id.rv_file)
    RecyclerView rvFile;

    /**
     * Mirrors the select-all icon; it starts true because every ShareFileData starts selected.
     */
    private Boolean selectedAll = true;

    private ShareReceiveFileAdapter shareReceiveFileAdapter;

    private MineSettingService mineSettingService;
    private MyResourceService myResourceService;

    private String action;
    private String mimeType;
    private String filePath;
    private Uri uri;
    /**
     * Null until a folder is picked; uploadFile's callback reads this field when the response
     * arrives, not when the upload starts.
     */
    private String parentId;

    /**
     * The one list behind the adapter; every change to a select flag is followed by refreshData
     * with this same list.
     */
    private List<ShareFileData> fileList = new ArrayList<>();
    private QMUITipDialog qmuiTipDialog;

    private MyResourceResultData.ResourceData folderData;

    @Override
    protected int contentId() {
        return R.layout.activity_share_receive;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        mineSettingService = RetrofitManager.share.oaRetrofitV3(ShareReceiveActivity.this).create(MineSettingService.class);
        myResourceService = RetrofitManager.share.oaRetrofitV3(ShareReceiveActivity.this).create(MyResourceService.class);

        // Built once and reused: shown when uploads start and dismissed by whichever callback
        // carries isLast true.
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在上传...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);

        initTopBar();
        initRecyclerView();

        // Must follow initRecyclerView, because getFileData calls refreshData on
        // shareReceiveFileAdapter, which is only assigned there.
        getFileData();
    }

    private void initTopBar() {
        topBar.setTitle("保存到我的资源");
        topBar.addLeftBackImageButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvFile.setLayoutManager(linearLayoutManager);
        shareReceiveFileAdapter = new ShareReceiveFileAdapter(this);
        shareReceiveFileAdapter.setShareListItemClickInterface(this);
        rvFile.setAdapter(shareReceiveFileAdapter);
    }

    /**
     * The handler for the three views that ShareReceiveActivity_ViewBinding wires up; it branches
     * on the clicked view's id.
     */
    @OnClick({R.id.check_all_layout, R.id.folder_layout, R.id.btn_upload})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.folder_layout:
                // The picked folder comes back through onActivityResult.
                ResourceMoveToActivity.start(this, true);
                break;
            case R.id.check_all_layout:
                // Flips the header state: from all selected, one tap clears every entry; from any
                // other state, including a partial selection, it selects every entry.
                if (selectedAll) {
                    selectedAll = false;
                    ivCheck.setBackgroundResource(R.drawable.ic_unchecked_black_24dp);
                } else {
                    selectedAll = true;
                    ivCheck.setBackgroundResource(R.drawable.ic_check_blue_24dp);
                }

                // The new state is written into every entry so the rows and the header agree.
                for (int j = 0; j < fileList.size(); j++) {
                    fileList.get(j).setSelect(selectedAll);
                }

                shareReceiveFileAdapter.refreshData(fileList);

                break;
            case R.id.btn_upload:
                // Only the final request gets true; with three selected files, the calls go out
                // with false, false, true.
                Boolean isLast = false;
                List<ShareFileData> selecteFileList = new ArrayList<>();

                for (ShareFileData fileData : fileList) {
                    if (fileData.getSelect()) {
                        selecteFileList.add(fileData);
                    }
                }

                // An empty selection shows a toast and sends no request, and the dialog is never
                // shown.
                if (selecteFileList.size() == 0) {
                    AppApplication.getInstance().showToast("请选择要上传的文件");
                    return;
                }

                qmuiTipDialog.show();

                // Requests are enqueued one after another without waiting for earlier responses.
                for (int i = 0; i < selecteFileList.size(); i++) {
                    if (i == selecteFileList.size() - 1) {
                        isLast = true;
                    }
                    // Each path is turned back into a Uri here; only entries with a path are listed.
                    uploadFile(isLast, Uri.parse(selecteFileList.get(i).path));
                }

                break;
        }
    }

    @Override
    public void shareItemClick(int position) {
        // Toggles the row, then rescans: the first unselected entry clears the header and returns,
        // so the header is set only when no entry is left unselected.
        fileList.get(position).setSelect(!fileList.get(position).getSelect());
        shareReceiveFileAdapter.refreshData(fileList);

        for (ShareFileData fileData : fileList) {
            if (!fileData.getSelect()) {
                selectedAll = false;
                ivCheck.setBackgroundResource(R.drawable.ic_unchecked_black_24dp);
                return;
            }
        }

        selectedAll = true;
        ivCheck.setBackgroundResource(R.drawable.ic_check_blue_24dp);
    }

    //获取分享信息
    private void getFileData() {
        // Fills fileList from the share intent; entries whose path cannot be resolved are never
        // listed.
        Intent intent = this.getIntent();
        action = intent.getAction();
        mimeType = intent.getType();
        uri = intent.getData();

        // With no data uri on API 16 and later, only the first ClipData item's uri is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && uri == null) {
            if (intent.getClipData() != null) {
                ClipData clipData = intent.getClipData();
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    uri = item.getUri();
                }
            }
        }

        // filePath is the string later parsed back into a Uri for upload; an empty result means
        // the single-file branch adds nothing.
        if (uri != null) {
            filePath = ContentUriUtil.getPath(this, uri);
            Log.i("-----文件分享------->", "获得path:" + filePath);
        } else {
            Log.i("-----文件分享------->", "外部传入的uri为null");
        }

        // Both share actions require a non-null mime type; any other action leaves the list empty.
        if (Intent.ACTION_SEND.equals(action) && mimeType != null) {// 单个文件的情况
            if (!TextUtils.isEmpty(filePath)) {
                ShareFileData fileData = new ShareFileData(filePath);
                fileList.add(fileData);
                shareReceiveFileAdapter.refreshData(fileList);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && mimeType != null) {// 多个文件的情况
            // With multiple files, each EXTRA_STREAM uri whose path resolves is listed, as a single
            // file is, and filePath ends holding the last one.
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            // A null or empty stream list adds nothing.
            if (uris != null && uris.size() > 0) {
                // This loop variable hides the uri field, so the field keeps the value from the
                // data or clip lookup.
                for (Uri uri : uris) {
                    filePath = ContentUriUtil.getPath(this, uri);
                    if (TextUtils.isEmpty(filePath)) continue;
                    ShareFileData fileData = new ShareFileData(filePath);
                    fileList.add(fileData);
                }
                shareReceiveFileAdapter.refreshData(fileList);
            }
        }
    }

    //上传文件
    private void uploadFile(Boolean isLast, Uri uri) {
        // A null uri sends no request.
        if (uri == null) {
            return;
        }

        final File file = FileUtil.getFileByUri(uri);


        // Builds a form with one part named "file" whose filename is encoded by
        // URLEncoder.getValueEncoded, while upFileV6 also gets the raw name as its second
        // argument.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("file", URLEncoder.getValueEncoded(file.getName()), body);

        List<MultipartBody.Part> parts = builder.build().parts();

        mineSettingService.upFileV6(parts, file.getName()).enqueue(new Callback<UpFileResult>() {
            @Override
            public void onResponse(Call<UpFileResult> call, Response<UpFileResult> response) {
                // The dismiss runs before the response check, so the dialog also closes when the
                // last upload is rejected.
                if (isLast) {
                    qmuiTipDialog.dismiss();
                }

                // A response the helper rejects stops the chain here, and addFile is not called
                // for this file.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    return;
                }

                UpFileResult.DataBean dataBean = response.body().getData();

                // Second step: the server's file id and length from the upload are registered
                // under the current parentId.
                addFile(isLast, file.getName(), dataBean.getId(), dataBean.getLength(), parentId);
            }

            @Override
            public void onFailure(Call<UpFileResult> call, Throwable t) {
                // The throwable goes to intentToLoginActivity before the failure toast.
                RetrofitManager.intentToLoginActivity(ShareReceiveActivity.this, t);

                if (isLast) {
                    qmuiTipDialog.dismiss();
                }

                AppApplication.getInstance().showToast("文件上传失败，请重试");
            }
        });
    }

    //保存文件
    private void addFile(Boolean isLast, String fileName, String fileId, Integer length, String parentId) {
        // Registers an uploaded file in the resource tree, taking the name, id and length that the
        // upload returned.
        myResourceService.addFile(new AddFileParam(fileName, fileId, length, parentId)).enqueue(new Callback<BasicConfigBackData<AddFileResultData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<AddFileResultData>> call, Response<BasicConfigBackData<AddFileResultData>> response) {
                if (isLast) {
                    qmuiTipDialog.dismiss();
                }

                // The body is read before the check but only used once the check passes.
                BasicConfigBackData<AddFileResultData> backData = response.body();

                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ShareReceiveActivity.this)) {
                    AppApplication.getInstance().showToast("文件上传失败，请重试");
                    return;
                }

                // Only the last call toasts and finishes; earlier successes stay silent. The
                // server's message is preferred, else a fixed success text.
                if (isLast) {
                    AppApplication.getInstance().showToast(backData.getMessage() != null ? backData.getMessage() : "保存资源成功！");

                    finish();
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<AddFileResultData>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(ShareReceiveActivity.this, t);
                AppApplication.getInstance().showToast("文件上传失败，请重试");
                if (isLast) {
                    qmuiTipDialog.dismiss();
                }
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a picker result with request code 123 and result code 124 is handled; the folder
        // arrives under "data" inside the "Share_folder" bundle.
        if (requestCode == 123
                && resultCode == 124) {
            Bundle layerBundle = data.getBundleExtra("Share_folder");
            // A missing bundle leaves the earlier folder choice unchanged.
            if(layerBundle != null){
                folderData = (MyResourceResultData.ResourceData) layerBundle.getSerializable("data");

                initFolderData();
            }
        }
    }

    private void initFolderData() {
        // After this, every later addFile call uses this folder as its parent (null: the root).
        parentId = folderData == null ? null : folderData.getId();
        // With no folder the label falls back to the root name.
        tvFolderName.setText(folderData == null ? "我的资源" : folderData.getName());
    }

    /**
     * One row of the list: the resolved path string and a select flag that starts true, so every
     * shared file is preselected.
     */
    public class ShareFileData {
        private Boolean select = true;
        private String path;

        public ShareFileData(String path) {
            this.path = path;
        }

        public Boolean getSelect() {
            return select;
        }

        public void setSelect(Boolean select) {
            this.select = select;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
