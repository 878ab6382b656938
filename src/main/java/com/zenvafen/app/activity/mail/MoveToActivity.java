/*
 * Lets the user move a set of mail items, passed in as mailbox ids, into a fixed folder or one of
 * their own folders, and in edit mode add, rename or delete their own folders. mOnCreate reads the
 * ids, loads the stored user, sets up two non-scrolling lists and the mail service, shows the
 * fixed folder list, then asks the server for the user's folders. Clicks on either list set the
 * shared type and folderId fields before MoveTo sends them. Adding, renaming and removing a folder
 * each reload the folder list on success, which rebuilds the second list's adapter, and a
 * successful move closes the screen.
 */
package com.zenvafen.app.activity.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.mail.FileMenuRecyclerViewAdapter;
import com.zenvafen.app.adapter.mail.MineFileRecyclerViewAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MailService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.mail.FolderAndTagParam;
import com.zenvafen.app.network.oaserver.mail.FolderData;
import com.zenvafen.app.network.oaserver.mail.FolderRemoveParam;
import com.zenvafen.app.network.oaserver.mail.FolderSaveParam;
import com.zenvafen.app.network.oaserver.mail.FolderUpdateParam;
import com.zenvafen.app.network.oaserver.mail.MessageMoveParam;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.utils.EditTextUtils;
import com.zenvafen.app.utils.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click target for both list adapters: fileClick for the fixed folder rows, and
 * mineFileClick and DelFolder for the user's folders.
 */
public class MoveToActivity extends AbsButterKnifeActivity implements FileMenuRecyclerViewAdapter.FileClickInterface,MineFileRecyclerViewAdapter.MineFileClickInterface,MineFileRecyclerViewAdapter.DelFolderInterface {

    /**
     * Key of the Bundle extra and, inside that Bundle, key of the serialized id list; start writes
     * both and mOnCreate reads both back.
     */
    protected static final String BUNDLE_NAME="param";
    protected static final String BUNDLE_KEY_MAILBOXIDS="mailboxIds";
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvEditAndFinish)
    TextView tvEditAndFinish;
    @BindView(R.id.tvMailFileTitle)
    TextView tvMailFileTitle;
    @BindView(R.id.rvMailFile)
    RecyclerView rvMailFile;
    @BindView(R.id.rvMineFile)
    RecyclerView rvMineFile;
    @BindView(R.id.addFolderLayout)
    LinearLayout addFolderLayout;
    /**
     * Edit mode flag: when true the fixed folder section is hidden and a click on a user folder
     * renames it instead of moving mail into it.
     */
    private boolean isEdit = false;
    private FileMenuRecyclerViewAdapter mailFileListAdapter;
    private MineFileRecyclerViewAdapter mineFileRecyclerViewAdapter;
    /**
     * Passed unchanged to both adapters together with isSelectIndex; nothing in this class changes
     * them from "" and -1.
     */
    private String selectType = "";
    private int isSelectIndex = -1;
    /**
     * Starts as an empty Principal so getUserId can be called even when no user JSON is stored.
     */
    private Principal userInfo = new Principal();
    /**
     * Replaced on each successful folder load; positions passed to mineFileClick index into it, so
     * it must be the same list the current adapter shows.
     */
    private List<FolderData> folderDataList;
    /**
     * Parallel arrays: index i gives the icon and label of fixed row i, and fileClick relies on
     * this same 0, 1, 2 order.
     */
    private int[] fileImg = {R.drawable.ic_inbox_blue_48dp, R.drawable.ic_delete_black_48dp, R.drawable.ic_local_drink_black_48dp};
    private int[] fileName = {R.string.text_inbox, R.string.text_trash, R.string.text_spam};
    private MailService mailService;
    private ArrayList<String> mailboxIds;
    /**
     * Move target sent by MoveTo and set by the click handlers just before the call. folderId is
     * assigned only in mineFileClick, so a fixed-folder move sends whatever it last held, which is
     * "" until a user folder has been clicked.
     */
    private String type = "";
    private String folderId = "";

    @OnClick({R.id.addFolderLayout,R.id.ivBack,R.id.tvEditAndFinish})
    void click(View view){
        switch (view.getId()){
            case R.id.ivBack:
               finish();
                break;
            case R.id.tvEditAndFinish:
                // Leaving edit mode shows the fixed folder section again and tells the adapter to
                // leave its edit display; entering edit mode does the reverse.
                if(isEdit){
                    isEdit = false;
                    tvEditAndFinish.setText("编辑");
                    tvMailFileTitle.setVisibility(View.VISIBLE);
                    rvMailFile.setVisibility(View.VISIBLE);
                    // mineFileRecyclerViewAdapter is built only after getFolder() succeeds, so
                    // it may still be null here; it takes the current isEdit when it is built.
                    if (mineFileRecyclerViewAdapter != null) {
                        mineFileRecyclerViewAdapter.refreshData(isEdit);
                    }
                }else {
                    isEdit = true;
                    tvEditAndFinish.setText("完成");
                    tvMailFileTitle.setVisibility(View.GONE);
                    rvMailFile.setVisibility(View.GONE);
                    if (mineFileRecyclerViewAdapter != null) {
                        mineFileRecyclerViewAdapter.refreshData(isEdit);
                    }
                }

                break;
            case R.id.addFolderLayout:
                // Asks for a new folder name. An empty name leaves the dialog open and sends
                // nothing, because dismiss is called only after addFolder.
                QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
                builder.setTitle(R.string.text_addfolder)
                        .setPlaceholder("文件夹名称")
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction("确定", (dialog, index) -> {
                            String EditContent = builder.getEditText().getText().toString();
                            // getText().toString() does not return null, so in practice only the
                            // empty case reaches this branch.
                            if (EditContent == null || EditContent.length() <= 0) {
                            } else {
                                addFolder(EditContent);
                                dialog.dismiss();
                            }
                        })
                        .setCanceledOnTouchOutside(false)
                        .create()
                        .show();
                // The filters go on the builder's EditText after show(): at most 8 characters,
                // plus whatever EditTextUtils blocks.
                EditText mEditText = builder.getEditText();
                mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                EditTextUtils.setEditTextInhibitInputSpeChat(mEditText);
                break;
        }
    }

    /**
     * Wraps the id list in a Bundle stored under BUNDLE_NAME; mOnCreate expects exactly this shape
     * and reads it without a null check.
     */
    public static void start(Context context,ArrayList<String> mailboxIds){
        Bundle bundle=new Bundle();
        bundle.putSerializable(BUNDLE_KEY_MAILBOXIDS, mailboxIds);
        Intent intent = new Intent(context, MoveToActivity.class);
        intent.putExtra(BUNDLE_NAME, bundle);
        context.startActivity(intent);
    }

    @Override
    protected int contentId() {
        return R.layout.activity_moveto;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // The order matters: userInfo must be loaded before getFolder builds its request, and
        // initService must run before showMailFile's clicks or getFolder use mailService.
        mailboxIds = (ArrayList<String>) getIntent().getBundleExtra(BUNDLE_NAME).getSerializable(BUNDLE_KEY_MAILBOXIDS);
        getUserInfo();
        initRecyclerView();
        initService();
        showMailFile();
        getFolder();
    }

    private void getUserInfo(){
        // Reads the stored user JSON; when it is empty the default Principal is kept.
        String userInfoStr=AppSPManager.share(this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");

        if(!TextUtils.isEmpty(userInfoStr)){
            userInfo= new Gson().fromJson(userInfoStr, Principal.class);
        }

    }

    private void initRecyclerView(){
        rvMailFile.addItemDecoration(new RecycleViewDivider(MoveToActivity.this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.gray_divider_c)));
        // Both lists get a layout manager that refuses vertical scrolling and have nested
        // scrolling turned off, so neither list scrolls by itself.
        rvMailFile.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvMailFile.setNestedScrollingEnabled(false);
        rvMailFile.setHasFixedSize(true);
        rvMailFile.setFocusable(false);

        rvMineFile.addItemDecoration(new RecycleViewDivider(MoveToActivity.this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.gray_divider_c)));
        rvMineFile.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvMineFile.setNestedScrollingEnabled(false);
        rvMineFile.setHasFixedSize(true);
        rvMineFile.setFocusable(false);
    }

    private void initService(){
        mailService = RetrofitManager.share.oaRetrofitV3(this).create(MailService.class);
    }

    private void showMailFile(){
        // The fixed list is built once from the two arrays; only the user folder list is rebuilt
        // after server calls.
        mailFileListAdapter = new FileMenuRecyclerViewAdapter(this,fileImg,fileName, selectType, isSelectIndex);
        mailFileListAdapter.setFileClickInterface(this);
        rvMailFile.setAdapter(mailFileListAdapter);
    }

    @Override
    public void fileClick(int position) {
        switch (position){
            case 0:
                type = "1";
                MoveTo();
                break;
            case 1:
                type = "4";
                MoveTo();
                break;
            case 2:
                type = "5";
                MoveTo();
                break;
        }
    }

    protected void getFolder(){
        // Loads the user's folders. On an error response or null data the old list and adapter
        // stay as they are; on data the adapter is rebuilt through runOnUiThread.
        mailService.folder(new FolderAndTagParam(userInfo.getUserId())).enqueue(new Callback<BasicConfigBackData<List<FolderData>>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<List<FolderData>>> call, Response<BasicConfigBackData<List<FolderData>>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    return;
                }
                if (response.body().getData() != null) {
                    folderDataList = response.body().getData();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMineFileList();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<List<FolderData>>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MoveToActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }
    private void showMineFileList(){
        // A new adapter is built on every load, so an edit mode that was switched on earlier has
        // to be passed to it again here.
        mineFileRecyclerViewAdapter = new MineFileRecyclerViewAdapter(this, folderDataList, selectType, isSelectIndex);
        mineFileRecyclerViewAdapter.setMineFileClickInterface(this);
        mineFileRecyclerViewAdapter.setDelFolderInterface(this);
        if (isEdit) {
            mineFileRecyclerViewAdapter.refreshData(isEdit);
        }
        rvMineFile.setAdapter(mineFileRecyclerViewAdapter);
    }

    @Override
    public void mineFileClick(int position) {

        type = "0";
        folderId = folderDataList.get(position).getId();

        if (isEdit) {
            QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
            builder.setTitle(R.string.text_editfolder)
                    .setPlaceholder("文件夹名称")
                    .setDefaultText(folderDataList.get(position).getName())
                    .addAction("取消", (dialog, index) -> dialog.dismiss())
                    .addAction("确定", (dialog, index) -> {
                        String EditContent = builder.getEditText().getText().toString();
                        if (EditContent == null || EditContent.length() <= 0) {
                        } else {
                            updateFolder(EditContent);
                            dialog.dismiss();
                        }
                    })
                    .setCanceledOnTouchOutside(false)
                    .create()
                    .show();
        }else {
            MoveTo();
        }
    }

    @Override
    public void DelFolder(FolderData data) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage(R.string.hint_del_folder)
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    RemoveFolder(data);
                })
                .setCanceledOnTouchOutside(false)
                .create()
                .show();
    }

    /**
     * Sends the ids with the current type and folderId. On an error response it shows errTipMsg's
     * text and stays open; on success the toast depends on type, with "4" and "5" each getting
     * their own message and every other value, including "0", the generic one, and then the screen
     * closes. On a network failure it calls intentToLoginActivity and logs.
     */
    protected void MoveTo(){
        mailService.messageMove(new MessageMoveParam(userInfo.getUserId(),mailboxIds,type,folderId)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)){
                    String errMsg=RetrofitManager.errTipMsg(response);
                    AppApplication.getInstance().showToast(errMsg);
                }else{
                    if(type.equals("4")){
                        AppApplication.getInstance().showToast("删除成功，暂存<已删除>文件夹");
                    }else if(type.equals("5")){
                        AppApplication.getInstance().showToast("邮件已放到<垃圾邮件>文件夹");
                    }else{
                        AppApplication.getInstance().showToast("移动成功");
                    }
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MoveToActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * On success reloads the folders so the new one appears; an error response returns with no
     * message of its own.
     */
    protected void addFolder(String addName){
        mailService.folderSave(new FolderSaveParam(userInfo.getUserId(),addName)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    return;
                }
                AppApplication.getInstance().showToast("添加成功");
                getFolder();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MoveToActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Renames the folder whose id mineFileClick stored in folderId, then reloads the list on
     * success.
     */
    protected void updateFolder(String updateName){
        mailService.folderUpdate(new FolderUpdateParam(userInfo.getUserId(),folderId,updateName)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    return;
                }
                AppApplication.getInstance().showToast("修改成功");
                getFolder();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MoveToActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Uses the id from the FolderData the adapter handed to DelFolder, not folderId, and reloads
     * the list on success.
     */
    protected void RemoveFolder(FolderData data){
        mailService.folderRemove(new FolderRemoveParam(userInfo.getUserId(),data.getId())).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    return;
                }
                AppApplication.getInstance().showToast("删除成功");
                getFolder();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MoveToActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

}
