/*
 * Shows resources shared through the OA file service in two views chosen by changeType, lets the
 * user open folders, select items, and share, unshare, rename, favorite, move, download or preview
 * them. mOnCreate builds the download URL template and the Retrofit service, then loads the root
 * list. Every load writes the response into myResourceResultData, and refreshResData pushes it to
 * the adapter. Adapter callbacks steer folder navigation through parentId and the catalogList
 * breadcrumb, and selection through selectedList, which the bottom menu actions read. A popup with
 * a dimming animation picks the sort order or enters selection mode.
 */
package com.zenvafen.app.activity.resource;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.contacts.selectcontacts.SelectContactsDialog;
import com.zenvafen.app.adapter.myresource.MyResourceListAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.download.DownloadInfo;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MyResourceService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackErrorData;
import com.zenvafen.app.network.oaserver.contact.ContactData;
import com.zenvafen.app.network.oaserver.myresource.GetResourceIdsResultData;
import com.zenvafen.app.network.oaserver.myresource.MyResourceResultData;
import com.zenvafen.app.network.oaserver.myresource.QueryListForPageParam;
import com.zenvafen.app.network.oaserver.myresource.ResourceIdParam;
import com.zenvafen.app.network.oaserver.myresource.ResourceIdParam2;
import com.zenvafen.app.network.oaserver.myresource.ResourceIdParam3;
import com.zenvafen.app.network.oaserver.myresource.ResourcePageParam;
import com.zenvafen.app.network.oaserver.myresource.ResourceRenameParam;
import com.zenvafen.app.network.oaserver.myresource.ShareInsertParam;
import com.zenvafen.app.network.oaserver.myresource.ShareInsertResultData;
import com.zenvafen.app.network.oaserver.myresource.SharePageParam;
import com.zenvafen.app.push.ShareManager;
import com.zenvafen.app.utils.EditTextUtils;
import com.zenvafen.app.utils.ShareUtil;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides being a screen, the activity serves as the listener for pull-to-refresh, list row taps,
 * the contact picker's result and the share-contact picker's result, so those dialogs and the
 * adapter call straight back into it.
 */
public class ShareFileActivity extends AbsButterKnifeActivity implements SwipeRefreshLayout.OnRefreshListener, MyResourceListAdapter.ResourceListItemClickInterface, SelectContactsDialog.SelectFinishedInterface, ShareFileContactsDialog.ShareContactClickInterface {
    @BindView(R.id.rv_share)
    RecyclerView rvShare;
    @BindView(R.id.tv_my_share)
    TextView tvMyShare;
    @BindView(R.id.tv_receive_share)
    TextView tvReceiveShare;
    @BindView(R.id.tv_res_folder_name)
    TextView tvFolderName;
    @BindView(R.id.tv_res_default_title)
    TextView tvDefaultTitle;
    @BindView(R.id.tv_top_menu_choose_all)
    TextView tvTopMenuChooseAll;
    @BindView(R.id.top_menu)
    RelativeLayout topMenu;
    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.res_bottom_rename_layout)
    LinearLayout resBottomRenameLayout;
    @BindView(R.id.res_bottom_delete_layout)
    LinearLayout resBottomDeleteLayout;
    @BindView(R.id.res_bottom_share_layout)
    LinearLayout resBottomShareLayout;
    @BindView(R.id.res_bottom_more_layout)
    LinearLayout resBottomMoreLayout;
    @BindView(R.id.res_bottom_download_no_click_layout)
    LinearLayout resBottomDownloadNoClickLayout;
    @BindView(R.id.res_bottom_download_layout)
    LinearLayout resBottomDownloadLayout;
    @BindView(R.id.res_bottom_rename_no_click_layout)
    LinearLayout resBottomRenameNoClickLayout;
    @BindView(R.id.res_catalog_layout)
    LinearLayout catalogLayout;
    @BindView(R.id.res_nodata_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.bottom_menu)
    LinearLayout bottomMenu;
    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;
    @BindView(R.id.iv_file_handle)
    ImageView ivFileHandle;

    /**
     * Bound to this activity in mOnCreate and used only to ask for storage permissions before a
     * download.
     */
    private RxPermissions mRxPermission;
    /**
     * Each request method replaces this with a new loading dialog, and each callback dismisses
     * whatever dialog the field holds when the response arrives.
     */
    private QMUITipDialog qmuiTipDialog;

    /**
     * Kept so showFilePopupWindow can refuse to open a second popup while one is still showing.
     */
    private PopupWindow popupWindow;
    /**
     * Current window alpha, shared by the dimming thread in showShadow and the brightening thread
     * in PoponDismissListener. Each thread changes it in 0.05 steps between 1.0 and about 0.5.
     */
    private float alpha = 1.0f;

    //我是否为分享的发起者 1是 2不是 (默认是1)
    private String changeType = "1";
    //是否全选 false 否 true 是 (默认否)
    private Boolean isSelectedAll = false;
    //当前父级节点id (默认是空)
    private String parentId;
    //起始页
    private int page = 1;
    //页体大小
    private int size = 1000;
    //排序
    private String[] sort = new String[1];
    //文件类型
    private String fileType;
    //文件基础路径网址
    private String fileBaseURL;
    //资源列表
    private MyResourceResultData myResourceResultData = new MyResourceResultData();
    //资源列表适配器
    private MyResourceListAdapter myResourceListAdapter;
    //目录
    private List<MyResourceResultData.ResourceData> catalogList = new ArrayList<>();
    //选择的资源
    private List<MyResourceResultData.ResourceData> selectedList = new ArrayList<>();
    //选择的联系人
    private List<String> contactsList = new ArrayList<>();
    //获取指定资源下的分享资源
    private List<GetResourceIdsResultData> getResourceIdsResultDataList = new ArrayList<>();
    //选择dialog
    private Dialog shareDialog;
    /**
     * Held as a field so DialogOnClickListener can dismiss the "more" bottom menu after one of its
     * rows is handled.
     */
    private Dialog moreDialog;
    //资源管理服务
    private MyResourceService myResourceService;

    private String name;
    private String directoryType;

    /**
     * ButterKnife routes clicks on all the listed view ids here, and the switch picks the action
     * by id. Most actions read selectedList, which the selection callbacks keep in step with the
     * rows' selected flags.
     */
    @OnClick({R.id.tv_top_menu_cancel, R.id.tv_top_menu_choose_all, R.id.tv_res_upper_level, R.id.tv_res_return_home,
            R.id.res_bottom_share_layout, R.id.res_bottom_more_layout, R.id.tv_my_share, R.id.tv_receive_share,
            R.id.res_bottom_download_layout, R.id.res_bottom_delete_layout, R.id.res_bottom_rename_layout,
            R.id.searchLayout,
            R.id.iv_file_handle})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_file_handle:
                showFilePopupWindow(ivFileHandle);
                break;
            case R.id.searchLayout:
                // Opens the search screen with the literal "2" and the current changeType, so the
                // search follows whichever share view is active.
                ResourceSearchActivity.start(ShareFileActivity.this, "2", changeType);
                break;
            //取消
            case R.id.tv_top_menu_cancel:
                // Clears the selected flag on every loaded row. showSelectView(false, ...) then
                // empties selectedList and leaves selection mode, so both the flags and the list
                // end up cleared.
                for (int i = 0; i < myResourceResultData.getList().size(); i++) {
                    myResourceResultData.getList().get(i).setSelected(false);
                }
                showSelectView(false, -1, -1);
                break;
            //全选
            case R.id.tv_top_menu_choose_all:
                // Choose-all toggles. selectedList is rebuilt from scratch, and only rows with a
                // non-null fileType are added. Folders get the flag but stay out of the list: with
                // 2 folders and 3 files, all 5 rows show as checked while selectedList holds 3.
                isSelectedAll = !isSelectedAll;
                tvTopMenuChooseAll.setText(isSelectedAll ? "取消全选" : "全选");
                selectedList = new ArrayList<>();
                for (int i = 0; i < myResourceResultData.getList().size(); i++) {
                    myResourceResultData.getList().get(i).setSelected(isSelectedAll);
                    if (myResourceResultData.getList().get(i).getFileType() != null) {
                        if (myResourceResultData.getList().get(i).getSelected())
                            selectedList.add(myResourceResultData.getList().get(i));
                    }
                }
                // The adapter is handed the same list again so it redraws the new check states.
                myResourceListAdapter.refreshData(myResourceResultData.getList());
                break;
            //我的分享
            case R.id.tv_my_share:
                // changeMenu restyles the two tabs and reloads through queryListForPage, which
                // queries by changeType and ignores parentId.
                changeType = "1";
                changeMenu();
                break;
            //收到的分享
            case R.id.tv_receive_share:
                changeType = "2";
                changeMenu();
                break;
            //返回上级
            case R.id.tv_res_upper_level:
                // catalogList is the stack of opened folders, with the open folder last. One entry
                // means the open folder sits at the root, so going up returns to the root list and
                // hides the breadcrumb bar.
                if (catalogList.size() == 1) {
                    parentId = null;
                    catalogList = new ArrayList<>();
                    catalogLayout.setVisibility(View.GONE);
                    tvDefaultTitle.setVisibility(View.VISIBLE);
                    queryListForPage();
                } else {
                    // With the stack [A, B, C] while C is shown, B (second from last) becomes
                    // parentId and the title, C is popped, and B's contents are loaded.
                    MyResourceResultData.ResourceData fileData = catalogList.get(catalogList.size() - 2);
                    parentId = fileData.getId();
                    tvFolderName.setText(fileData.getName());
                    catalogList.remove(catalogList.size() - 1);
                    queryFolderListForPage();
                }
                break;
            //返回主目录
            case R.id.tv_res_return_home:
                // Jumps to the root in one step, whatever the folder depth, and throws away the
                // whole breadcrumb stack.
                parentId = null;
                queryListForPage();
                catalogList = new ArrayList<>();
                catalogLayout.setVisibility(View.GONE);
                tvDefaultTitle.setVisibility(View.VISIBLE);
                break;
            //分享
            case R.id.res_bottom_share_layout:
                // The share menu only opens with at least one item selected. Otherwise a toast
                // asks the user to pick files first.
                if (selectedList != null && selectedList.size() > 0) {
                    showBottomShareMenu();
                } else {
                    AppApplication.getInstance().showToast("请先选择要分享的文件");
                }
                break;
            //更多
            case R.id.res_bottom_more_layout:
                showBottomMoreMenu();
                break;
            case R.id.res_bottom_download_layout:
                if (selectedList != null && selectedList.size() > 0) {
                    // RxPermissions asks for read and write storage together and emits a single
                    // boolean, true only when both are granted.
                    mRxPermission
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        ArrayList<DownloadInfo> downloadList = new ArrayList<>();
                                        for (MyResourceResultData.ResourceData resourceData : selectedList) {
                                            // Each selected item gets its own URL by putting its
                                            // file id into the "{id}" slot of fileBaseURL. Name,
                                            // size and URL go into a DownloadInfo, and the whole
                                            // batch is handed to LimitDownloadActivity in one
                                            // call.
                                            String downloadURL = fileBaseURL;
                                            if (downloadURL.indexOf("{id}") != -1) {
                                                downloadURL = downloadURL.replace("{id}", resourceData.getFileId());
                                            }
                                            downloadList.add(new DownloadInfo(downloadURL, resourceData.getName(), resourceData.getFileSize()));
                                        }
                                        //下载
                                        LimitDownloadActivity.start(ShareFileActivity.this, downloadList);
                                    } else {
                                        // 用户已经拒绝授权
                                        AppApplication.getInstance().showToast("请打开读写权限");
                                    }
                                }
                            });
                } else {
                    AppApplication.getInstance().showToast("请先选择要下载的文件");
                }
                break;
            case R.id.res_bottom_delete_layout:
                // With several items selected, a confirmation dialog leads to resourceDelete,
                // which drops the sharing of all of them. With exactly one, getResourceIds first
                // fetches who it is shared with, so the user can unshare per person.
                if (selectedList.size() > 0) {
                    if (selectedList.size() > 1) {
                        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
                        builder.setTitle("提示")
                                .setMessage("确定文件取消共享？")
                                .addAction("取消", (dialog, index) -> dialog.dismiss())
                                .addAction("确定", (dialog, index) -> {
                                    resourceDelete();
                                    dialog.dismiss();
                                }).setCanceledOnTouchOutside(false).create().show();
                    } else if (selectedList.size() == 1) {
                        getResourceIds();
                    }
                } else {
                    AppApplication.getInstance().showToast("请先选择文件");
                }
                break;
            case R.id.res_bottom_rename_layout:
                // Type 1 is the only type inputShow acts on; it sends the accepted text to reName.
                inputShow(1, "重命名", "请输入文件名");
                break;
            default:
                break;
        }
    }

    @Override
    protected int contentId() {
        // Layout inflated by the ButterKnife base activity before the views above are bound.
        return R.layout.activity_res_share_file;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        mRxPermission = new RxPermissions(this);
        // Download URL template. The host comes from shared preferences under
        // "company_oa_host_v3", falling back to the Settings default, and "filecenter/file/{id}"
        // is appended. With host H and file id 42, the callers turn it into H +
        // "filecenter/file/42".
        fileBaseURL = AppSPManager.share(ShareFileActivity.this).getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3()) + "filecenter/file/{id}";
        // A single service instance, built on the V3 OA Retrofit client, carries every request
        // this screen makes.
        myResourceService = RetrofitManager.share.oaRetrofitV3(ShareFileActivity.this).create(MyResourceService.class);
        refreshLayout.setColorSchemeResources(R.color.app_color_main_theme);
        refreshLayout.setOnRefreshListener(this);
        // initRecyclerView must run before queryListForPage, because the query calls
        // myResourceListAdapter.refreshData before sending the request.
        initTopBar();
        initRecyclerView();
        queryListForPage();
    }

    //标题部
    private void initTopBar() {
        //设置标题
        topBar.setTitle("共享文件");
        //添加返回
        topBar.addLeftBackImageButton().setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void onRefresh() {
        // Refreshing leaves selection mode and reloads whichever level is open, either a folder or
        // the root.
        showSelectView(false, -1, -1);
        queryShownListForPage();
        //不管有没有数据，2秒后结束刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // No request callback here touches the spinner, so this 2000 ms timer is the only
                // place that ends the pull-to-refresh animation, whether or not the data has
                // arrived.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 2000L);
    }

    /**
     * Highlights the tab that matches changeType: "1" turns the left tab blue and "2" the right
     * one. Any other value leaves both styles as they are, but the list is still reloaded.
     */
    private void changeMenu() {
        if (changeType.equals("1")) {
            tvMyShare.setTextColor(getResources().getColor(R.color.white));
            tvMyShare.setBackground(getResources().getDrawable(R.drawable.bg_round_blue_left));
            tvReceiveShare.setTextColor(getResources().getColor(R.color.black));
            tvReceiveShare.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else if (changeType.equals("2")) {
            tvReceiveShare.setTextColor(getResources().getColor(R.color.white));
            tvReceiveShare.setBackground(getResources().getDrawable(R.drawable.bg_round_blue_right));
            tvMyShare.setTextColor(getResources().getColor(R.color.black));
            tvMyShare.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        queryListForPage();
    }

    //获取资源列表
    /**
     * Reloads the list shown: the open folder, or the root when no folder is open.
     */
    private void queryShownListForPage() {
        if (parentId != null) {
            queryFolderListForPage();
        } else {
            queryListForPage();
        }
    }

    /**
     * Loads the root of the current share view. It shows a loading dialog and clears the adapter
     * so stale rows vanish, then posts page, size, sort and SharePageParam(changeType).
     */
    private void queryListForPage() {
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("加载中...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        myResourceListAdapter.refreshData(new ArrayList<>());
        // The sort falls back to created date descending only if the popup has not set one. Later
        // popup choices overwrite sort[0].
        if (sort[0] == null) {
            sort[0] = "createdDate,DESC";
        }
        // Page stays 1 and size 1000 in this class, so one request fetches up to 1000 entries and
        // no further pages are ever requested.
        myResourceService.queryShareListForPage(
                new QueryListForPageParam<>(
                        page,
                        size,
                        sort,
                        new SharePageParam(changeType))
        ).enqueue(new Callback<MyResourceResultData>() {
            @Override
            public void onResponse(Call<MyResourceResultData> call, Response<MyResourceResultData> response) {
                qmuiTipDialog.dismiss();
                // On a rejected response the old myResourceResultData stays. refreshResData then
                // puts its rows back into the cleared adapter, so the previous list reappears
                // under the error toast.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ShareFileActivity.this)) {
                    AppApplication.getInstance().showToast("获取失败，请重试！");
                    refreshResData();
                    return;
                }
                // Selection mode is closed before the new data replaces the list. showSelectView
                // with type -1 only empties selectedList and hides the menus, without touching
                // rows.
                showSelectView(false, -1, -1);
                myResourceResultData = response.body();
                refreshResData();
            }

            @Override
            public void onFailure(Call<MyResourceResultData> call, Throwable throwable) {
                // Failures also go to RetrofitManager.intentToLoginActivity with the throwable.
                // The previous data is then shown again, as in the rejected-response path.
                RetrofitManager.intentToLoginActivity(ShareFileActivity.this, throwable);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("获取失败，请重试！");
                refreshResData();
                Log.e(TAG, "网络请求出错", throwable);
            }
        });
    }

    //获取资源夹列表
    private void queryFolderListForPage() {
        // Same flow as queryListForPage, but it asks for the resource list under parentId with the
        // fileType filter. changeType is not sent, so folder contents do not depend on the active
        // tab.
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("加载中...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        myResourceListAdapter.refreshData(new ArrayList<>());
        if (sort[0] == null) {
            sort[0] = "createdDate,DESC";
        }
        myResourceService.queryResourceListForPage(
                new QueryListForPageParam<>(
                        page,
                        size,
                        sort,
                        new ResourcePageParam(
                                fileType,
                                parentId
                        )
                )
        ).enqueue(new Callback<MyResourceResultData>() {
            @Override
            public void onResponse(Call<MyResourceResultData> call, Response<MyResourceResultData> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ShareFileActivity.this)) {
                    AppApplication.getInstance().showToast("获取失败，请重试！");
                    refreshResData();
                    return;
                }
                showSelectView(false, -1, -1);
                myResourceResultData = response.body();
                refreshResData();
            }

            @Override
            public void onFailure(Call<MyResourceResultData> call, Throwable throwable) {
                RetrofitManager.intentToLoginActivity(ShareFileActivity.this, throwable);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("获取失败，请重试！");
                refreshResData();
                Log.e(TAG, "网络请求出错", throwable);
            }
        });
    }

    //取消资源共享
    private void resourceDelete() {
        // Drops sharing for every selected item in one delAllByResource call that carries all
        // their ids.
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在取消共享文件...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            ids.add(selectedList.get(i).getId());
        }
        myResourceService.delAllByResource(new ResourceIdParam(ids)).enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ShareFileActivity.this)) {
                    AppApplication.getInstance().showToast("取消资源共享失败，请重试！");
                    return;
                }
                // On success the root list is reloaded, even if a folder was open. On failure
                // nothing is reloaded.
                queryListForPage();
                // The server's message is preferred, with a local success text used when the body
                // has none.
                AppApplication.getInstance().showToast(response.body().getMessage() != null ? response.body().getMessage() : "取消资源共享成功！");
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable throwable) {
                RetrofitManager.intentToLoginActivity(ShareFileActivity.this, throwable);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("取消资源共享失败，请检查网络！");
                Log.e(TAG, "网络请求出错", throwable);
            }
        });
    }

    //分享查询(资源id)
    private void getResourceIds() {
        // Queries only selectedList.get(0). The delete button reaches this path only when exactly
        // one item is selected.
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在查询分享人列表...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        myResourceService.shareGetResourceIds(new ResourceIdParam3(selectedList.get(0).getId())).enqueue(new Callback<BasicConfigBackData<List<GetResourceIdsResultData>>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<List<GetResourceIdsResultData>>> call, Response<BasicConfigBackData<List<GetResourceIdsResultData>>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ShareFileActivity.this)) {
                    AppApplication.getInstance().showToast("查询分享人员失败，请重试！");
                    return;
                }
                // The returned data list goes to a picker dialog. The user's choice comes back
                // through shareContactClick.
                showShareContacts(response.body().getData());
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<List<GetResourceIdsResultData>>> call, Throwable throwable) {
                RetrofitManager.intentToLoginActivity(ShareFileActivity.this, throwable);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("查询分享人员失败，请重试！");
                Log.e(TAG, "网络请求出错", throwable);
            }
        });
    }

    /**
     * The parameter shadows the contactsList field. This list holds share records from
     * getResourceIds, not the user ids gathered for shareInsert.
     */
    private void showShareContacts(List<GetResourceIdsResultData> contactsList) {
        //结果显示
        ShareFileContactsDialog shareFileContactsDialog = new ShareFileContactsDialog(ShareFileActivity.this, contactsList);
        shareFileContactsDialog.setShareContactClickInterface(this);
        shareFileContactsDialog.show();
    }

    //联系人确定
    @Override
    public void shareContactClick(List<GetResourceIdsResultData> resultList) {
        // An empty pick sends nothing and leaves the sharing unchanged.
        if (resultList.size() > 0) {
            resourceDeleteByResourceId(resultList);
        }
    }

    //取消某人资源的共享
    private void resourceDeleteByResourceId(List<GetResourceIdsResultData> resultList) {
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在取消共享文件...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        // Only the user id of each chosen share record is sent, together with the resource id.
        List<String> userIds = new ArrayList<>();
        for (GetResourceIdsResultData getResourceIdsResultData : resultList) {
            userIds.add(getResourceIdsResultData.getUserId());
        }
        // The resource is still taken from selectedList.get(0), so selectedList must keep the item
        // that getResourceIds queried until the picker returns.
        myResourceService.deleteShareByResourceId(new ResourceIdParam2(selectedList.get(0).getId(), userIds)).enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ShareFileActivity.this)) {
                    AppApplication.getInstance().showToast("取消资源共享失败，请重试！");
                    return;
                }
                queryListForPage();
                AppApplication.getInstance().showToast(response.body().getMessage() != null ? response.body().getMessage() : "取消资源共享成功！");
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable throwable) {
                RetrofitManager.intentToLoginActivity(ShareFileActivity.this, throwable);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("取消资源共享失败，请检查网络！");
                Log.e(TAG, "网络请求出错", throwable);
            }
        });
    }

    //共享添加
    private void shareInsert() {
        // Unlike the other mutating requests, this one shows no loading dialog. It pairs every
        // selected resource id with every user id in contactsList.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            ids.add(selectedList.get(i).getId());
        }
        myResourceService.shareInsert(new ShareInsertParam(ids, contactsList)).enqueue(new Callback<BasicConfigBackData<List<ShareInsertResultData>>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<List<ShareInsertResultData>>> call, Response<BasicConfigBackData<List<ShareInsertResultData>>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ShareFileActivity.this)) {
                    // A 500 status carries a JSON error body, which is parsed into
                    // BasicConfigBackErrorData and its message shown. If reading or parsing fails,
                    // the stack trace is printed and no toast appears. Other failure codes get a
                    // generic toast.
                    if (response.code() == 500) {
                        try {
                            String errorBody = response.errorBody().string();
                            Gson gson = new Gson();
                            BasicConfigBackErrorData basicConfigBackErrorData = gson.fromJson(errorBody, BasicConfigBackErrorData.class);
                            AppApplication.getInstance().showToast(basicConfigBackErrorData != null ? basicConfigBackErrorData.getMessage() : "共享失败，请重试!");
                        } catch (IOException | JsonParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppApplication.getInstance().showToast("共享失败，请重试!");
                    }
                    return;
                }
                queryListForPage();
                AppApplication.getInstance().showToast(response.body().getMessage() != null ? response.body().getMessage() : "添加共享成功！");
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<List<ShareInsertResultData>>> call, Throwable throwable) {
                // A network failure shows no toast here, only the login check and a log entry.
                RetrofitManager.intentToLoginActivity(ShareFileActivity.this, throwable);
                Log.e(TAG, "网络请求出错", throwable);
            }
        });
    }

    //资源重命名
    private void reName(String input) {
        // Rename works on a single item; with none or several selected it returns without a
        // request.
        if (selectedList == null || selectedList.size() != 1)
            return;
        // Keeps the old extension from the last dot on. "report.pdf" renamed to "q3" becomes
        // "q3.pdf", and "a.tar.gz" keeps only ".gz". A name with no dot takes the input as it is.
        int index = selectedList.get(0).getName().lastIndexOf(".");
        String resourceName = index != -1 ? input + selectedList.get(0).getName().substring(index, selectedList.get(0).getName().length()) : input;
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在修改...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        myResourceService.reName(new ResourceRenameParam(selectedList.get(0).getId(), resourceName)).enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                qmuiTipDialog.dismiss();
                // The list is reloaded before the result is checked, so the open level refreshes
                // after both accepted and rejected responses.
                queryShownListForPage();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ShareFileActivity.this)) {
                    AppApplication.getInstance().showToast("重命名失败，请重试");
                    return;
                }
                AppApplication.getInstance().showToast(response.body().getMessage() != null ? response.body().getMessage() : "重命名成功！");
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable throwable) {
                RetrofitManager.intentToLoginActivity(ShareFileActivity.this, throwable);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("重命名失败，请检查网络！");
                Log.e(TAG, "网络请求出错", throwable);
            }
        });
    }

    //收藏
    private void favoriteInsert() {
        // Adds every selected item to favorites in one request with their ids, then reloads the
        // root list on success.
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在收藏...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            ids.add(selectedList.get(i).getId());
        }
        myResourceService.favoriteInsert(new ResourceIdParam(ids)).enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ShareFileActivity.this)) {
                    // A 500 status here shows getErrorMessage from the parsed error body, not
                    // getMessage as in shareInsert. The broad catch also covers a body that parses
                    // to null.
                    if (response.code() == 500) {
                        try {
                            String errorBody = response.errorBody().string();
                            Gson gson = new Gson();
                            BasicConfigBackErrorData basicConfigBackErrorData = gson.fromJson(errorBody, BasicConfigBackErrorData.class);
                            AppApplication.getInstance().showToast(basicConfigBackErrorData.getErrorMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppApplication.getInstance().showToast("收藏资源失败，请重试！");
                    }
                    return;
                }
                queryListForPage();
                AppApplication.getInstance().showToast(response.body().getMessage() != null ? response.body().getMessage() : "收藏资源成功！");
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable throwable) {
                RetrofitManager.intentToLoginActivity(ShareFileActivity.this, throwable);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("收藏失败，请检查网络!");
                Log.e(TAG, "网络请求出错", throwable);
            }
        });
    }

    //标记预览
    private void addPreviews(String resourceId) {
        // Marks one resource as previewed before it is opened. The result changes no UI, and
        // failures are only logged after the login check.
        List<String> ids = new ArrayList<>();
        ids.add(resourceId);
        myResourceService.addPreviews(new ResourceIdParam(ids)).enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                // Nothing follows the check, so an accepted response is simply ignored.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ShareFileActivity.this)) {
                    return;
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable throwable) {
                RetrofitManager.intentToLoginActivity(ShareFileActivity.this, throwable);
                Log.e(TAG, "网络请求出错", throwable);
            }
        });
    }

    /**
     * With canScrollVertically returning false and nested scrolling off, the RecyclerView does not
     * scroll on its own. setHasFixedSize tells it that adapter changes do not resize the view
     * itself.
     */
    private void initRecyclerView() {
        rvShare.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvShare.setNestedScrollingEnabled(false);
        rvShare.setHasFixedSize(true);
        rvShare.setFocusable(false);
        //定义适配器
        myResourceListAdapter = new MyResourceListAdapter(ShareFileActivity.this);
        myResourceListAdapter.setResourceListItemClickInterface(this);
        rvShare.setAdapter(myResourceListAdapter);
    }

    //刷新数据
    private void refreshResData() {
        // When the data, its list or the list's size is empty, the no-data layout is shown and the
        // adapter is left as the query methods cleared it.
        if (myResourceResultData != null && myResourceResultData.getList() != null && myResourceResultData.getList().size() > 0) {
            rvShare.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            myResourceListAdapter.refreshData(myResourceResultData.getList());
        } else {
            rvShare.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resourceItemClick(int position) {
        // A row with a null fileType is treated as a folder and opened: it becomes parentId, is
        // pushed onto catalogList and its name becomes the title. The push after the query call is
        // harmless because the request is asynchronous.
        MyResourceResultData.ResourceData resData = myResourceResultData.getList().get(position);
        if (resData.getFileType() == null) {
            parentId = resData.getId();
            queryFolderListForPage();
            catalogList.add(resData);
            catalogLayout.setVisibility(View.VISIBLE);
            tvDefaultTitle.setVisibility(View.GONE);
            tvFolderName.setText(resData.getName());
        } else {
            //标记预览发送
            addPreviews(resData.getId());
            //下载路径
            String downloadURL = fileBaseURL;
            // Files build the same per-id URL as downloads. Types "1" and "4" go to an outside
            // app, and any other type opens ResourceFileShowActivity with id, URL and name.
            if (downloadURL.indexOf("{id}") != -1) {
                downloadURL = downloadURL.replace("{id}", resData.getFileId());
            }
            //类型1和4交给系统应用打开
            if (resData.getFileType().equals("1") || resData.getFileType().equals("4")) {
                //类型1使用视频地址
                if (resData.getFileType().equals("1"))
                    downloadURL = resData.getVideoUrl();
                // The MIME type is guessed from the extension in the URL. A URL like H +
                // "filecenter/file/42" has no extension, so the lookup can yield null, and the
                // intent then carries only the URI.
                String extension = MimeTypeMap.getFileExtensionFromUrl(downloadURL);
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(downloadURL);
                intent.setDataAndType(uri, type);
                // With no installed app for the intent, a toast says so.
                try {
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // the intent. The catch turns that into a toast instead of a crash.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppApplication.getInstance().showToast("没有可打开该文件的应用");
                }
            } else {
                //进入资源详情
                ResourceFileShowActivity.start(ShareFileActivity.this, resData.getId(), downloadURL, resData.getName());
            }
        }
    }

    /**
     * Toggles one row (a null flag counts as unselected, so the first tap selects), brings
     * selectedList in line with it by id, and then recomputes which bottom actions are enabled.
     */
    @Override
    public void resourceItemChooseClick(int position) {
        //标记选择
        myResourceResultData.getList().get(position).setSelected(myResourceResultData.getList().get(position).getSelected() == null ? true : !myResourceResultData.getList().get(position).getSelected());
        // The adapter is redrawn before selectedList is updated. The list of rows is already
        // current at this point.
        myResourceListAdapter.refreshData(myResourceResultData.getList());

        //将选择的item标记
        for (int i = 0; i < selectedList.size(); i++) {
            // Removes any entry with the row's id, then adds the row back only if it is now
            // selected. Toggling on therefore adds the row, and toggling off drops it.
            if (selectedList.get(i).getId().equals(myResourceResultData.getList().get(position).getId())) {
                selectedList.remove(i);
            }
        }
        if (myResourceResultData.getList().get(position).getSelected()) {
            selectedList.add(myResourceResultData.getList().get(position));
        }
        //标记下载
        resBottomDownloadLayout.setVisibility(View.VISIBLE);
        resBottomDownloadNoClickLayout.setVisibility(View.GONE);
        //如果选中的内容是文件夹不能下载
        for (MyResourceResultData.ResourceData resourceData : selectedList) {
            if (resourceData.getFileType() == null) {
                resBottomDownloadLayout.setVisibility(View.GONE);
                resBottomDownloadNoClickLayout.setVisibility(View.VISIBLE);
            }
        }

        //收到的分享不能进行重命名删除分享UI
        if (!changeType.equals("2")) {
            //标记重命名
            if (selectedList.size() > 1) {
                // More than one item selected swaps rename for its disabled twin, since reName
                // only acts on one item. In the received view these layouts are left as
                // showSelectView set them.
                resBottomRenameLayout.setVisibility(View.GONE);
                resBottomRenameNoClickLayout.setVisibility(View.VISIBLE);
            } else {
                resBottomRenameLayout.setVisibility(View.VISIBLE);
                resBottomRenameNoClickLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void resourceItemLongClick(int position) {
        // A long press enters selection mode and, through type 1, selects the pressed row in the
        // same step.
        showSelectView(true, 1, position);
    }

    /**
     * The picker reports the chosen contacts through selectFinishedReturn, which then starts the
     * share request.
     */
    private void showSelectContacts() {
        SelectContactsDialog selectContactsDialog = new SelectContactsDialog(ShareFileActivity.this);
        selectContactsDialog.setSelectFinishedInterface(this);
        selectContactsDialog.show();
    }

    @Override
    public void selectFinishedReturn(List<ContactData> contactList) {
        // The contactsList field is replaced with the chosen user ids before shareInsert runs. The
        // order matters because shareInsert reads the field.
        contactsList = new ArrayList<String>();
        for (int i = 0; i < contactList.size(); i++) {
            contactsList.add(contactList.get(i).getUserId());
        }
        shareInsert();
    }

    @SuppressLint("RestrictedApi")
    private void showBottomShareMenu() {
        //初始化菜单布局
        View anchorView = LayoutInflater.from(this).inflate(
                R.layout.dialog_res_bottom_menu_share, null);
        // A bottom sheet built from a plain Dialog. It is kept in shareDialog so
        // DialogOnClickListener can close it.
        shareDialog = new Dialog(this, R.style.NoBGDialog);
        shareDialog.setContentView(anchorView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        shareDialog.setCancelable(true);
        shareDialog.show();
        // 设置菜单属性
        Window dialogWindow = shareDialog.getWindow();
        // Zero decor padding, full width and bottom gravity make the sheet span the bottom edge of
        // the screen. The attributes are applied after show().
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setGravity(Gravity.BOTTOM); // 底部出现
        dialogWindow.setAttributes(lp);
        LinearLayout shareFriends = anchorView.findViewById(R.id.res_bottom_share_friends);
        LinearLayout shareOther = anchorView.findViewById(R.id.res_bottom_share_other);
        //事件监听
        shareFriends.setOnClickListener(new DialogOnClickListener());
        // Both rows get their own instance of the same listener class, which tells the rows apart
        // by view id.
        shareOther.setOnClickListener(new DialogOnClickListener());
    }

    @SuppressLint("RestrictedApi")
    private void showBottomMoreMenu() {
        //初始化菜单布局
        View anchorView = LayoutInflater.from(this).inflate(R.layout.dialog_res_bottom_menu_more, null);
        // Same bottom sheet setup as the share menu, kept in moreDialog for dismissal.
        moreDialog = new Dialog(this, R.style.NoBGDialog);
        moreDialog.setContentView(anchorView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        moreDialog.setCancelable(true);
        moreDialog.show();
        // 设置菜单属性
        Window dialogWindow = moreDialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setGravity(Gravity.BOTTOM); // 底部出现
        dialogWindow.setAttributes(lp);
        LinearLayout menuMove = anchorView.findViewById(R.id.res_bottom_menu_move);
        LinearLayout menuCollect = anchorView.findViewById(R.id.res_bottom_menu_collect);
        LinearLayout menuLook = anchorView.findViewById(R.id.res_bottom_menu_look);
        //事件监听
        menuMove.setOnClickListener(new DialogOnClickListener());
        menuCollect.setOnClickListener(new DialogOnClickListener());
        menuLook.setOnClickListener(new DialogOnClickListener());
    }

    /**
     * Handles the rows of both bottom menus. Each case dismisses only the dialog of its own menu,
     * so that dialog must have been created first.
     */
    private class DialogOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.res_bottom_share_friends:
                    // The contact picker opens before the share sheet closes. The share itself
                    // waits for selectFinishedReturn.
                    showSelectContacts();
                    shareDialog.dismiss();
                    break;
                case R.id.res_bottom_share_other:
                    // With Settings.openShare on and exactly one item, the share board gets that
                    // item's URL, name, logo and title. With it on and several items, or with it
                    // off, all items are sent as plain text through ShareUtil.
                    if (Settings.getInstance().openShare()) {
                        if (selectedList.size() > 1) {
                            String inputString = "";
                            for (MyResourceResultData.ResourceData resourceData : selectedList) {
                                String downloadURL = fileBaseURL;
                                if (downloadURL.indexOf("{id}") != -1) {
                                    downloadURL = downloadURL.replace("{id}", resourceData.getFileId());
                                }
                                // Each item adds a newline, its name, another newline and its URL.
                                // Files a.doc (id 1) and b.xls (id 2) give
                                // "\na.doc\nH…/1\nb.xls\nH…/2".
                                inputString += "\n" + resourceData.getName() + "\n" + downloadURL;
                            }
                            ShareUtil.shareText(ShareFileActivity.this, inputString);
                        } else {
                            String downloadURL = fileBaseURL;
                            if (downloadURL.indexOf("{id}") != -1) {
                                downloadURL = downloadURL.replace("{id}", selectedList.get(0).getFileId());
                            }
                            ShareManager.share().openWebShareBoard(ShareFileActivity.this, downloadURL, selectedList.get(0).getName(),
                                    R.mipmap.ic_res_share_logo, "资源管理平台");
                        }
                    } else {
                        String inputString = "";
                        for (MyResourceResultData.ResourceData resourceData : selectedList) {
                            String downloadURL = fileBaseURL;
                            if (downloadURL.indexOf("{id}") != -1) {
                                downloadURL = downloadURL.replace("{id}", resourceData.getFileId());
                            }
                            inputString += "\n" + resourceData.getName() + "\n" + downloadURL;
                        }
                        ShareUtil.shareText(ShareFileActivity.this, inputString);
                    }
                    shareDialog.dismiss();
                    break;
                case R.id.res_bottom_menu_move:
                    // With nothing selected, a toast appears and the method returns before
                    // dismissing, so the menu stays open.
                    if (selectedList == null || selectedList.size() <= 0) {
                        AppApplication.getInstance().showToast("请先选择文件");
                        return;
                    }
                    //传到移动页面
                    ArrayList<String> selectedListString = new ArrayList<>();
                    // Only resource ids are passed to ResourceMoveToActivity.
                    for (MyResourceResultData.ResourceData resourceData : selectedList) {
                        selectedListString.add(resourceData.getId());
                    }
                    ResourceMoveToActivity.start(ShareFileActivity.this, selectedListString);
                    moreDialog.dismiss();
                    break;
                case R.id.res_bottom_menu_collect:
                    if (selectedList == null || selectedList.size() <= 0) {
                        AppApplication.getInstance().showToast("请先选择文件");
                        return;
                    }
                    favoriteInsert();
                    moreDialog.dismiss();
                    break;
                // This row only closes the menu.
                case R.id.res_bottom_menu_look:
                    moreDialog.dismiss();
                    break;
            }
        }
    }

    //弹出框
    private void inputShow(int type, String title, String placeholder) {
        // Type 0 and type 1 only change the error wording, and type 1 is the only type that acts.
        // Empty input does nothing and the dialog stays open. Input over 10 characters shows a
        // toast and also keeps the dialog open.
        QMUIDialog.EditTextDialogBuilder input_dialog = new QMUIDialog.EditTextDialogBuilder(this);
        input_dialog
                .setTitle(title)
                .setPlaceholder(placeholder)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    String input = input_dialog.getEditText().getText().toString();
                    if (input != null && input.length() > 0) {
                        if (input.length() > 10) {
                            AppApplication.getInstance().showToast(type == 0 ? "文件夹名过长，请重新输入" : "文件名过长，请重新输入");
                        } else {
                            if (type == 1) {
                                reName(input);
                            }
                            dialog.dismiss();
                        }
                    }
                }).setCanceledOnTouchOutside(false).create().show();
        // The filters are set after show(). Input is capped at 8 characters and also passed to
        // EditTextUtils.setEditTextInhibitInputSpeChat.
        EditText editText = input_dialog.getEditText();
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        EditTextUtils.setEditTextInhibitInputSpeChat(editText);
    }

    /**
     * Enters or leaves selection mode. Leaving (false) empties selectedList. Type 1 toggles row
     * index the same way resourceItemChooseClick does, while other types leave rows untouched. The
     * top and bottom bars are then set to match the mode.
     */
    private void showSelectView(Boolean showSelectView, int type, int index) {
        if (!showSelectView)
            selectedList = new ArrayList<>();
        if (type == 1) {
            myResourceResultData.getList().get(index).setSelected(myResourceResultData.getList().get(index).getSelected() == null ? true : !myResourceResultData.getList().get(index).getSelected());
            for (int j = 0; j < selectedList.size(); j++) {
                if (selectedList.get(j).getId().equals(myResourceResultData.getList().get(index).getId())) {
                    selectedList.remove(j);
                }
            }
            if (myResourceResultData.getList().get(index).getSelected()) {
                selectedList.add(myResourceResultData.getList().get(index));
            }
        }
        // INVISIBLE keeps the top bar's space, so the select menu takes its place without the
        // layout shifting.
        topBar.setVisibility(showSelectView ? View.INVISIBLE : View.VISIBLE);
        topMenu.setVisibility(showSelectView ? View.VISIBLE : View.GONE);
        // In the received view ("2"), share, delete, rename and more are made INVISIBLE. They keep
        // their slots but cannot be tapped.
        resBottomShareLayout.setVisibility(changeType.equals("2") ? View.INVISIBLE : View.VISIBLE);
        resBottomDeleteLayout.setVisibility(changeType.equals("2") ? View.INVISIBLE : View.VISIBLE);
        resBottomRenameLayout.setVisibility(changeType.equals("2") ? View.INVISIBLE : View.VISIBLE);
        resBottomDownloadLayout.setVisibility(View.VISIBLE);
        resBottomRenameNoClickLayout.setVisibility(View.GONE);
        resBottomDownloadNoClickLayout.setVisibility(View.GONE);
        // Outside the received view, more than one selected item shows the disabled rename and
        // download twins next to the enabled ones just set VISIBLE.
        if (selectedList.size() > 1) {
            resBottomRenameNoClickLayout.setVisibility(changeType.equals("2") ? View.GONE : View.VISIBLE);
            resBottomDownloadNoClickLayout.setVisibility(changeType.equals("2") ? View.GONE : View.VISIBLE);
        }
        // Any folder in the selection swaps download for its disabled twin, whatever the view.
        for (MyResourceResultData.ResourceData resourceData : selectedList) {
            if (resourceData.getFileType() == null) {
                resBottomDownloadLayout.setVisibility(View.GONE);
                resBottomDownloadNoClickLayout.setVisibility(View.VISIBLE);
            }
        }
        resBottomMoreLayout.setVisibility(changeType.equals("2") ? View.INVISIBLE : View.VISIBLE);
        bottomMenu.setVisibility(showSelectView ? View.VISIBLE : View.GONE);
        myResourceListAdapter.showSelected(showSelectView);
    }

    //下拉菜单
    private void showFilePopupWindow(View view) {
        // Ignores the tap while a popup from an earlier tap is still showing.
        if (popupWindow != null && popupWindow.isShowing())
            return;
        ConstraintLayout popItemLayout = (ConstraintLayout) getLayoutInflater()
                .inflate(R.layout.pop_res_file_handle, null);
        popupWindow = new PopupWindow(popItemLayout, ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup drops below the anchor, showShadow starts the dimming thread, and the listener
        // set next brightens the window again when the popup closes.
        popupWindow.showAsDropDown(view);
        showShadow();
        popupWindow.setOnDismissListener(new PoponDismissListener());
        // Sets the window to full alpha right away on the main thread. The messages from
        // showShadow's thread then step it down.
        backgroundAlpha(1f);
        //关联子布局控件
        View filesSortTimeLayout = popItemLayout.findViewById(R.id.res_file_sort_time_layout);
        View filesSortSizeLayout = popItemLayout.findViewById(R.id.res_file_sort_size_layout);
        View filesChooseLayout = popItemLayout.findViewById(R.id.res_file_choose_layout);
        // The sort choice is stored in sort[0] and the open level is reloaded, so the order also
        // holds for later loads.
        filesSortTimeLayout.setOnClickListener(view1 -> {
            //按时间排序
            sort[0] = "createdDate,DESC";
            queryShownListForPage();
            popupWindow.dismiss();
        });
        filesSortSizeLayout.setOnClickListener(view1 -> {
            //按大小排序
            sort[0] = "fileSize,DESC";
            queryShownListForPage();
            popupWindow.dismiss();
        });
        // Enters selection mode with no row selected (type 0).
        filesChooseLayout.setOnClickListener(view1 -> {
            //文件选择
            showSelectView(true, 0, -1);
            popupWindow.dismiss();
        });
    }

    /**
     * Created in a field initializer, so it is bound to the main thread's looper. Message what 1
     * carries a Float alpha that is applied to the window there, since window attributes are
     * changed on the main thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    backgroundAlpha((float) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Brightens the window when the popup closes: a thread raises alpha by 0.05 about every 4 ms
     * until it reaches 1. From 0.5 that takes about 10 messages, roughly 40 ms plus scheduling.
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            new Thread(() -> {
                while (alpha < 1) {
                    try {
                        Thread.sleep(4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.d("HeadPortrait", "alpha:" + alpha);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    alpha += 0.05f;
                    msg.obj = alpha;
                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * Dims the window: a thread lowers alpha from 1.0 by 0.05 about every 4 ms while it is above
     * 0.5, sending each new value to mHandler. From 1.0 that is about 10 steps, ending near 0.5.
     */
    private void showShadow() {
        new Thread(() -> {
            while (alpha > 0.5) {
                try {
                    Thread.sleep(4);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                alpha -= 0.05f;
                msg.obj = alpha;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    //设置添加屏幕的背景透明度
    public void backgroundAlpha(float a) {
        // Changes the alpha of this activity's whole window, not a separate overlay, and adds
        // FLAG_DIM_BEHIND on every call.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = a;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The root list is reloaded only when both the request code and the result code are 123.
        if (requestCode == 123 && resultCode == 123) {
            queryListForPage();
        }
    }
}
