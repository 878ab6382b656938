/*
 * Lists the user's favorited resources from the server and lets the user browse into folders among
 * them, open files, and act on a chosen set of items. The current view is the root of the
 * favorites when parentId is null, or a folder otherwise; catalogList records the opened folders
 * as a breadcrumb and the "up" and "home" buttons move back along it. Every list response replaces
 * myResourceResultData, whose list indices are the adapter positions passed back through the item
 * callbacks. Long-pressing an item or choosing the popup's select entry enters selection mode,
 * where selectedList collects the items that the bottom-menu actions (unfavorite, share, download,
 * rename, move) send to MyResourceService. mOnCreate must create the service and the adapter
 * before any query runs, since every query uses both.
 */
package com.zenvafen.app.activity.resource;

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
import android.view.ViewGroup;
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
import com.google.gson.JsonSyntaxException;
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
import com.zenvafen.app.network.oaserver.myresource.MyResourceResultData;
import com.zenvafen.app.network.oaserver.myresource.QueryListForPageParam;
import com.zenvafen.app.network.oaserver.myresource.ResourceIdParam;
import com.zenvafen.app.network.oaserver.myresource.ResourcePageParam;
import com.zenvafen.app.network.oaserver.myresource.ResourceRenameParam;
import com.zenvafen.app.network.oaserver.myresource.ShareInsertParam;
import com.zenvafen.app.network.oaserver.myresource.ShareInsertResultData;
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
 * Receives pull-to-refresh, the adapter's click, choose and long-press callbacks, and the contact
 * picker's result, so all user input ends up in this class.
 */
public class MyCollectionActivity extends AbsButterKnifeActivity implements SwipeRefreshLayout.OnRefreshListener, MyResourceListAdapter.ResourceListItemClickInterface, SelectContactsDialog.SelectFinishedInterface {
    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;
    @BindView(R.id.rv_collection)
    RecyclerView rvCollection;
    @BindView(R.id.res_nodata_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.bottom_menu)
    LinearLayout bottomMenu;
    @BindView(R.id.top_menu)
    RelativeLayout topMenu;
    @BindView(R.id.tv_top_menu_choose_all)
    TextView tvTopMenuChooseAll;
    @BindView(R.id.tv_res_folder_name)
    TextView tvFolderName;
    @BindView(R.id.res_bottom_download_layout)
    LinearLayout resBottomDownloadLayout;
    @BindView(R.id.res_bottom_download_no_click_layout)
    LinearLayout resBottomDownloadNoClickLayout;
    @BindView(R.id.res_bottom_rename_layout)
    LinearLayout resBottomRenameLayout;
    @BindView(R.id.res_bottom_rename_no_click_layout)
    LinearLayout resBottomRenameNoClickLayout;
    @BindView(R.id.iv_file_handle)
    ImageView ivFileHandle;
    @BindView(R.id.res_catalog_layout)
    LinearLayout catalogLayout;
    @BindView(R.id.tv_res_default_title)
    TextView tvDefaultTitle;

    /**
     * Kept in fields so DialogOnClickListener can dismiss the sheet that was tapped; each call to
     * showBottomShareMenu or showBottomMoreMenu replaces them with a new dialog.
     */
    private Dialog shareDialog;
    private Dialog moreDialog;
    private RxPermissions mRxPermission;
    private MyResourceListAdapter myResourceListAdapter;
    /**
     * Current window alpha, stepped down towards 0.5 by showShadow and back up to 1 by
     * PoponDismissListener, both on background threads.
     */
    private float alpha = 1;
    /**
     * Kept so showFilePopupWindow can refuse to open a second popup while one is still showing.
     */
    private PopupWindow popupWindow;
    /**
     * Toggled by the choose-all button; it also picks that button's label.
     */
    private Boolean isSelectedAll = false;
    /**
     * Every query asks for page 1 with up to 1000 items; nothing in this class changes these
     * values, so there is no paging.
     */
    private int page = 1;
    private int size = 1000;
    private String name;
    private String fileType;
    /**
     * Id of the open folder; null means the root of the favorites. queryShownListForPage branches
     * on it, and queryFolderListForPage sends it as the parent.
     */
    private String parentId;
    /**
     * One-element array handed to QueryListForPageParam as the sort list. It is set to
     * "createdDate,DESC" on the first query, and the popup's sort entries overwrite it, so the
     * chosen key persists across reloads.
     */
    private String[] sort = new String[1];
    /**
     * Each request builds a new loading dialog into this field, and its callback dismisses
     * whatever the field holds when the response arrives.
     */
    private QMUITipDialog qmuiTipDialog;
    /**
     * URL template ending in "{id}"; download, open and share replace the placeholder with an
     * item's fileId. For example, fileId "f9" gives ".../filecenter/file/f9".
     */
    private String fileBaseURL;
    private String directoryType;
    private MyResourceService myResourceService;
    /**
     * Starts as an empty instance instead of null, so the first refreshResData call goes down its
     * null-list branch rather than failing on the object itself.
     */
    private MyResourceResultData myResourceResultData = new MyResourceResultData();
    /**
     * Items chosen in selection mode; every bottom-menu action reads from it.
     * showSelectView(false, ...) empties it.
     */
    private List<MyResourceResultData.ResourceData> selectedList = new ArrayList<>();
    /**
     * Stack of opened folders: the last entry is the open folder, and the one before it is the
     * target of "up".
     */
    private List<MyResourceResultData.ResourceData> catalogList = new ArrayList<>();
    /**
     * User ids picked in the contact dialog; shareInsert sends them with the selected resource
     * ids.
     */
    private List<String> contactsList = new ArrayList<>();

    /**
     * ButterKnife routes taps on all the listed views to this one method, which branches on the
     * view id.
     */
    @OnClick({R.id.iv_file_handle, R.id.tv_res_return_home, R.id.tv_res_upper_level, R.id.tv_top_menu_cancel, R.id.tv_top_menu_choose_all, R.id.searchLayout, R.id.res_bottom_delete_layout, R.id.res_bottom_share_layout, R.id.res_bottom_download_layout, R.id.res_bottom_more_layout, R.id.res_bottom_rename_layout})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_file_handle:
                showFilePopupWindow(ivFileHandle);
                break;
            // Going home forgets every opened folder and reloads the root. queryListForPage only
            // starts an asynchronous request, so clearing the breadcrumb afterwards still happens
            // before any response arrives.
            case R.id.tv_res_return_home:
                parentId = null;
                queryListForPage();
                catalogList.clear();
                catalogLayout.setVisibility(View.GONE);
                tvDefaultTitle.setVisibility(View.VISIBLE);
                break;
            // With one folder open, "up" returns to the root just as home does. Otherwise the
            // second-to-last entry becomes the open folder. For example, with catalogList [A, B,
            // C], parentId becomes B's id, the title shows B, and C is dropped, leaving [A, B].
            // catalogList must not be empty here, or the lookup at size - 2 throws.
            case R.id.tv_res_upper_level:
                if (catalogList.size() == 1) {
                    parentId = null;
                    catalogList.clear();
                    catalogLayout.setVisibility(View.GONE);
                    tvDefaultTitle.setVisibility(View.VISIBLE);
                    queryListForPage();
                    return;
                }
                MyResourceResultData.ResourceData upperResourceData = catalogList.get(catalogList.size() - 2);
                parentId = upperResourceData.getId();
                tvFolderName.setText(upperResourceData.getName());
                catalogList.remove(catalogList.size() - 1);
                queryFolderListForPage();
                break;
            // Clears each item's selected flag before leaving selection mode; showSelectView only
            // empties selectedList and hides the menus.
            case R.id.tv_top_menu_cancel:
                for (int i = 0; i < myResourceResultData.getList().size(); i++) {
                    myResourceResultData.getList().get(i).setSelected(false);
                }
                showSelectView(false, -1, -1);
                break;
            // selectedList is rebuilt from scratch on each press. Folders (items whose fileType is
            // null) get the selected flag but are not added to selectedList, so select-all makes
            // the actions work on files only.
            case R.id.tv_top_menu_choose_all:
                isSelectedAll = !isSelectedAll;
                tvTopMenuChooseAll.setText(isSelectedAll ? "取消全选" : "全选");
                selectedList.clear();
                for (int i = 0; i < myResourceResultData.getList().size(); i++) {
                    myResourceResultData.getList().get(i).setSelected(isSelectedAll);
                    if (myResourceResultData.getList().get(i).getFileType()!=null&&myResourceResultData.getList().get(i).getSelected()) {
                        selectedList.add(myResourceResultData.getList().get(i));
                    }
                }
                myResourceListAdapter.refreshData(myResourceResultData.getList());
                break;
            case R.id.searchLayout:
                ResourceSearchActivity.start(this, "1");
                break;
            // Unfavoriting runs only after the user confirms. The prompt uses the plural wording
            // when more than one item is selected, and nothing is sent when the selection is
            // empty.
            case R.id.res_bottom_delete_layout:
                if (selectedList != null && selectedList.size() > 0) {
                    String messageContent = selectedList.size() > 1 ? "确定取消收藏这些文件？" : "确定取消收藏该文件？";
                    new QMUIDialog.MessageDialogBuilder(this)
                            .setTitle("提示")
                            .setMessage(messageContent)
                            .addAction("取消", (dialog, index) -> dialog.dismiss())
                            .addAction("确定", (dialog, index) -> {
                                resourceDelete();
                                dialog.dismiss();
                            }).setCanceledOnTouchOutside(false).create().show();
                } else {
                    AppApplication.getInstance().showToast("请先选择文件");
                }
                break;
            case R.id.res_bottom_share_layout:
                if (selectedList != null && selectedList.size() > 0) {
                    showBottomShareMenu();
                } else {
                    AppApplication.getInstance().showToast("请先选择要分享的文件");
                }
                break;
            // RxPermissions asks for both storage permissions and emits a single Boolean, which is
            // true only if both are granted. A DownloadInfo is then built for each selected item,
            // with its URL filled from the template, and the whole list goes to
            // LimitDownloadActivity.
            case R.id.res_bottom_download_layout:
                if (selectedList != null && selectedList.size() > 0) {
                    mRxPermission.request(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        ArrayList<DownloadInfo> list = new ArrayList<>();
                                        for (MyResourceResultData.ResourceData d : selectedList) {
                                            String fileUrl = fileBaseURL;
                                            if (fileUrl.indexOf("{id}") != -1) {
                                                fileUrl = fileUrl.replace("{id}", d.getFileId());
                                            }
                                            list.add(new DownloadInfo(fileUrl, d.getName(), d.getFileSize()));
                                        }
                                        LimitDownloadActivity.start(MyCollectionActivity.this, list);
                                    } else {
                                        AppApplication.getInstance().showToast("请打开读写权限");
                                    }
                                }
                            });
                } else {
                    AppApplication.getInstance().showToast("请先选择要下载的文件");
                }
                break;
            // The "more" sheet opens without checking the selection; its entries check for
            // themselves.
            case R.id.res_bottom_more_layout:
                showBottomMoreMenu();
                break;
            // Mode 1 of inputShow renames. reName then does nothing unless exactly one item is
            // selected.
            case R.id.res_bottom_rename_layout:
                inputShow(1, "重命名", "请输入文件名");
                break;
        }
    }

    @Override
    protected int contentId() {
        return R.layout.activity_res_collection;
    }

    /**
     * The order matters: fileBaseURL, the service and the adapter (built in initRecyclerView) must
     * exist before queryListForPage runs. The host comes from the stored "company_oa_host_v3"
     * preference, falling back to the default in Settings.
     */
    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        mRxPermission = new RxPermissions(this);
        fileBaseURL = AppSPManager.share(this).getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3()) + "filecenter/file/{id}";
        myResourceService = RetrofitManager.share.oaRetrofitV3(this).create(MyResourceService.class);
        refreshLayout.setColorSchemeResources(R.color.app_color_main_theme);
        refreshLayout.setOnRefreshListener(this);
        initTopBar();
        initRecyclerView();
        queryListForPage();
    }

    private void initTopBar() {
        topBar.setTitle("我的收藏");
        // The back button on the top bar finishes the activity.
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    /**
     * Leaves selection mode first, because the reload replaces the items that positions point to.
     * The spinner is hidden two seconds later whether or not the request has finished; no response
     * callback stops it.
     */
    @Override
    public void onRefresh() {
        showSelectView(false, -1, -1);
        queryShownListForPage();
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 2000);
    }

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
     * Loads the root of the favorites. The adapter gets an empty list first, so old rows vanish
     * while the loading dialog shows. On a failed or empty response, refreshResData redraws the
     * previous myResourceResultData, which is left untouched. On success, selection mode is left
     * before the data is swapped, because selectedList and the adapter positions referred to the
     * old list.
     */
    private void queryListForPage() {
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("加载中...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        myResourceListAdapter.refreshData(new ArrayList<>());
        if (sort[0] == null) {
            sort[0] = "createdDate,DESC";
        }
        myResourceService.querycollectionListForPage(new QueryListForPageParam<>(page, size, sort)).enqueue(new Callback<MyResourceResultData>() {
            @Override
            public void onResponse(Call<MyResourceResultData> call, Response<MyResourceResultData> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, MyCollectionActivity.this)) {
                    AppApplication.getInstance().showToast("获取失败，请重试！");
                    refreshResData();
                    return;
                }
                showSelectView(false, -1, -1);
                myResourceResultData = response.body();
                refreshResData();
            }

            @Override
            public void onFailure(Call<MyResourceResultData> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MyCollectionActivity.this, t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("获取失败，请重试！");
                refreshResData();
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }


    /**
     * Loads the contents of the folder in parentId, which must be set before the call. It works
     * like queryListForPage but calls queryResourceListForPage with a ResourcePageParam carrying
     * fileType and parentId, so failures and successes are handled the same way.
     */
    private void queryFolderListForPage() {
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("加载中...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        myResourceListAdapter.refreshData(new ArrayList<>());
        if (sort[0] == null) {
            sort[0] = "createdDate,DESC";
        }
        myResourceService.queryResourceListForPage(new QueryListForPageParam<>(page, size, sort, new ResourcePageParam(fileType, parentId))).enqueue(new Callback<MyResourceResultData>() {
            @Override
            public void onResponse(Call<MyResourceResultData> call, Response<MyResourceResultData> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, MyCollectionActivity.this)) {
                    AppApplication.getInstance().showToast("获取失败，请重试！");
                    refreshResData();
                    return;
                }
                showSelectView(false, -1, -1);
                myResourceResultData = response.body();
                refreshResData();
            }

            @Override
            public void onFailure(Call<MyResourceResultData> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MyCollectionActivity.this, t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("获取失败，请重试！");
                refreshResData();
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Sends the ids of every selected item in a single request. A 500 response is read as a
     * BasicConfigBackErrorData JSON body, and its errorMessage is shown. If reading or parsing
     * that body throws, the exception is only printed and no toast appears. Any other non-success
     * shows a generic message. On success the root list is reloaded with queryListForPage and the
     * server's message, or a default text, is toasted.
     */
    private void resourceDelete() {
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在取消收藏...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        List<String> lists = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            lists.add(selectedList.get(i).getId());
        }
        myResourceService.deleteFavoriteByResourceId(new ResourceIdParam(lists)).enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, MyCollectionActivity.this)) {
                    if (response.code() == 500) {
                        try {
                            String responseError = response.errorBody().string();
                            BasicConfigBackErrorData basicConfigBackErrorData = new Gson().fromJson(responseError, BasicConfigBackErrorData.class);
                            if (basicConfigBackErrorData != null) {
                                AppApplication.getInstance().showToast(basicConfigBackErrorData.getErrorMessage());
                            }
                        } catch (IOException | JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    AppApplication.getInstance().showToast("取消收藏失败，请重试！");
                    return;
                }
                queryListForPage();
                String message = response.body().getMessage() != null ? response.body().getMessage() : "取消收藏成功！";
                AppApplication.getInstance().showToast(message);
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MyCollectionActivity.this, t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("取消收藏失败，请检查网络！");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Shares the selected resource ids with the user ids in contactsList, which
     * selectFinishedReturn fills just before calling here. For a 500 response the error body's
     * message is shown; any exception while reading or parsing it is caught and printed.
     */
    private void shareInsert() {
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在分享...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        List<String> lists = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            lists.add(selectedList.get(i).getId());
        }
        myResourceService.shareInsert(new ShareInsertParam(lists, contactsList)).enqueue(new Callback<BasicConfigBackData<List<ShareInsertResultData>>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<List<ShareInsertResultData>>> call, Response<BasicConfigBackData<List<ShareInsertResultData>>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, MyCollectionActivity.this)) {
                    if (response.code() == 500) {
                        try {
                            String responseError = response.errorBody().string();
                            BasicConfigBackErrorData basicConfigBackErrorData = new Gson().fromJson(responseError, BasicConfigBackErrorData.class);
                            AppApplication.getInstance().showToast(basicConfigBackErrorData.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    AppApplication.getInstance().showToast("共享失败，请重试!");
                    return;
                }
                queryListForPage();
                String message = response.body().getMessage() != null ? response.body().getMessage() : "分享成功！";
                AppApplication.getInstance().showToast(message);
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<List<ShareInsertResultData>>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MyCollectionActivity.this, t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("分享失败，请检查网络！");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Works on exactly one selected item and keeps its extension: everything from the last dot of
     * the old name is appended to the new text. For example, "report.pdf" renamed to "q3" is sent
     * as "q3.pdf", and "a.tar.gz" renamed to "x" becomes "x.gz". A name without a dot, such as a
     * folder's, takes the new text unchanged.
     */
    private void reName(String newName) {
        if (selectedList == null || selectedList.size() != 1) {
            return;
        }
        String rename = newName;
        int index = selectedList.get(0).getName().lastIndexOf(".");
        if (index != -1) {
            rename = rename + selectedList.get(0).getName().substring(index, selectedList.get(0).getName().length());
        }
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在修改...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        myResourceService.reName(new ResourceRenameParam(selectedList.get(0).getId(), rename)).enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                qmuiTipDialog.dismiss();
                // The view reloads before the result is checked, so the list is refreshed after a
                // failed rename as well as after a successful one.
                queryShownListForPage();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, MyCollectionActivity.this)) {
                    AppApplication.getInstance().showToast("重命名失败，请重试！");
                    return;
                }
                String message = response.body().getMessage() != null ? response.body().getMessage() : "修改成功！";
                AppApplication.getInstance().showToast(message);
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MyCollectionActivity.this, t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("重命名失败，请检查网络！");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Any non-success response is reported as an attempt to favorite the same resource twice,
     * whatever the server's actual status.
     */
    private void favoriteInsert() {
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在收藏...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        List<String> lists = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            lists.add(selectedList.get(i).getId());
        }
        myResourceService.favoriteInsert(new ResourceIdParam(lists)).enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, MyCollectionActivity.this)) {
                    AppApplication.getInstance().showToast("不能重复收藏同一资源!");
                    return;
                }
                queryListForPage();
                String message = response.body().getMessage() != null ? response.body().getMessage() : "收藏资源成功！";
                AppApplication.getInstance().showToast(message);
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MyCollectionActivity.this, t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("收藏失败，请检查网络!");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Records a preview of one resource. Nothing is shown to the user either way; only a transport
     * failure is logged.
     */
    private void addPreviews(String id) {
        List<String> ids = new ArrayList<>();
        ids.add(id);
        myResourceService.addPreviews(new ResourceIdParam(ids)).enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, MyCollectionActivity.this)) {
                    return;
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MyCollectionActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }


    private void initRecyclerView() {
        // Vertical scrolling is turned off in the layout manager, and nested scrolling is turned
        // off too, so the list never scrolls by itself.
        rvCollection.setLayoutManager(new LinearLayoutManager(MyCollectionActivity.this) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecycleView滑动
                return false;
            }
        });
        rvCollection.setNestedScrollingEnabled(false);
        rvCollection.setHasFixedSize(true);
        rvCollection.setFocusable(false);
        myResourceListAdapter = new MyResourceListAdapter(MyCollectionActivity.this);
        // Item taps, choose taps and long presses from the adapter come back to this activity
        // through ResourceListItemClickInterface.
        myResourceListAdapter.setResourceListItemClickInterface(MyCollectionActivity.this);
        rvCollection.setAdapter(myResourceListAdapter);
    }

    /**
     * Shows the list only when there is at least one item. A null result, a null list or an empty
     * list shows the no-data layout instead, and in that case the adapter keeps whatever it last
     * received.
     */
    private void refreshResData() {
        if (myResourceResultData != null && myResourceResultData.getList() != null && myResourceResultData.getList().size() > 0) {
            rvCollection.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            myResourceListAdapter.refreshData(myResourceResultData.getList());
        } else {
            rvCollection.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position indexes myResourceResultData's list, which the adapter was last given. An item with
     * a null fileType is a folder: opening it sets parentId, pushes it onto catalogList and shows
     * its name in the breadcrumb bar.
     */
    @Override
    public void resourceItemClick(int position) {
        MyResourceResultData.ResourceData resourceData = myResourceResultData.getList().get(position);
        if (resourceData.getFileType() == null) {
            parentId = resourceData.getId();
            queryFolderListForPage();
            catalogList.add(resourceData);
            catalogLayout.setVisibility(View.VISIBLE);
            tvDefaultTitle.setVisibility(View.GONE);
            tvFolderName.setText(resourceData.getName());
            return;
        }
        // For a file, a preview is recorded first, then the download URL is built from the
        // template.
        addPreviews(resourceData.getId());
        String url = fileBaseURL;
        if (url.indexOf("{id}") != -1) {
            url = url.replace("{id}", resourceData.getFileId());
        }
        // Types "1" and "4" go to an external app through ACTION_VIEW, with the MIME type looked
        // up from the URL's extension. Type "1" uses the item's videoUrl and type "4" the download
        // URL. If no app can handle the intent, a toast replaces the crash. Every other type opens
        // ResourceFileShowActivity.
        if (resourceData.getFileType().equals("1") || resourceData.getFileType().equals("4")) {
            String str;
            if (resourceData.getFileType().equals("1")) {
                str = resourceData.getVideoUrl();
            } else {
                str = url;
            }
            String extension = MimeTypeMap.getFileExtensionFromUrl(str);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(str);
            intent.setDataAndType(uri, type);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppApplication.getInstance().showToast("没有可打开该文件的应用");
                Log.e(TAG, "无法打开文件", e);
            }
            return;
        }
        ResourceFileShowActivity.start(MyCollectionActivity.this, resourceData.getId(), url, resourceData.getName());
    }

    /**
     * Toggles the tapped item, with a null flag counting as unselected so the first tap selects
     * it. Any entry with the same id is then removed before the item is re-added when selected, so
     * selectedList holds each item at most once.
     */
    @Override
    public void resourceItemChooseClick(int position) {
        myResourceResultData.getList().get(position).setSelected(myResourceResultData.getList().get(position).getSelected() ==null|| !myResourceResultData.getList().get(position).getSelected() ? true : false);
        myResourceListAdapter.refreshData(myResourceResultData.getList());
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).getId().equals(myResourceResultData.getList().get(position).getId())) {
                selectedList.remove(i);
            }
        }
        if (myResourceResultData.getList().get(position).getSelected()) {
            selectedList.add(myResourceResultData.getList().get(position));
        }
        // Recomputes the bottom menu from the whole selection. Download is greyed out if any
        // selected item is a folder, and rename is greyed out when more than one item is selected.
        // For example, two selected files give download enabled and rename disabled.
        resBottomDownloadLayout.setVisibility(View.VISIBLE);
        resBottomDownloadNoClickLayout.setVisibility(View.GONE);
        for (MyResourceResultData.ResourceData s : selectedList) {
            if (s.getFileType() == null) {
                resBottomDownloadLayout.setVisibility(View.GONE);
                resBottomDownloadNoClickLayout.setVisibility(View.VISIBLE);
            }
        }
        if (selectedList.size() > 1) {
            resBottomRenameLayout.setVisibility(View.GONE);
            resBottomRenameNoClickLayout.setVisibility(View.VISIBLE);
        } else {
            resBottomRenameLayout.setVisibility(View.VISIBLE);
            resBottomRenameNoClickLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void resourceItemLongClick(int position) {
        // Type 1 makes showSelectView toggle the pressed item, so a long press enters selection
        // mode with that item already chosen.
        showSelectView(true, 1, position);
    }

    /**
     * The dialog reports back through selectFinishedReturn, which starts the share.
     */
    private void showSelectContacts() {
        SelectContactsDialog selectContactsDialog = new SelectContactsDialog(this);
        selectContactsDialog.setSelectFinishedInterface(this);
        selectContactsDialog.show();
    }

    @Override
    public void selectFinishedReturn(List<ContactData> result) {
        // Replaces any earlier picks with the user ids of this result, then shares straight away,
        // even when the result is empty.
        contactsList.clear();
        for (int i = 0; i < result.size(); i++) {
            contactsList.add(result.get(i).getUserId());
        }
        shareInsert();
    }

    /**
     * Builds a new full-width sheet at the bottom of the screen on each call. The decor view's
     * padding is cleared and the window attributes are set after show(), so the sheet spans the
     * whole width. Both entries use DialogOnClickListener.
     */
    private void showBottomShareMenu() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_res_bottom_menu_share, null);
        shareDialog = new Dialog(this, R.style.NoBGDialog);
        shareDialog.setContentView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shareDialog.setCancelable(true);
        shareDialog.show();
        Window window = shareDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        LinearLayout frientLayout = (LinearLayout) view.findViewById(R.id.res_bottom_share_friends);
        LinearLayout otherLayout = (LinearLayout) view.findViewById(R.id.res_bottom_share_other);
        frientLayout.setOnClickListener(new DialogOnClickListener());
        otherLayout.setOnClickListener(new DialogOnClickListener());
    }

    private void showBottomMoreMenu() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_res_bottom_menu_more, null);
        moreDialog = new Dialog(this, R.style.NoBGDialog);
        moreDialog.setContentView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        moreDialog.setCancelable(true);
        moreDialog.show();
        Window window = moreDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        LinearLayout moveLayout = (LinearLayout) view.findViewById(R.id.res_bottom_menu_move);
        LinearLayout collectLayout = (LinearLayout) view.findViewById(R.id.res_bottom_menu_collect);
        LinearLayout detailLayout = (LinearLayout) view.findViewById(R.id.res_bottom_menu_look);
        // The collect entry is hidden, so favoriteInsert cannot be reached from this sheet even
        // though a listener is attached.
        collectLayout.setVisibility(View.GONE);
        moveLayout.setOnClickListener(new DialogOnClickListener());
        collectLayout.setOnClickListener(new DialogOnClickListener());
        detailLayout.setOnClickListener(new DialogOnClickListener());
    }

    /**
     * Mode i only picks the wording of the too-long message, and only mode 1 calls reName. Empty
     * input leaves the dialog open without a message. The length filter and the character
     * restriction are attached to the builder's EditText after the dialog has been shown.
     */
    private void inputShow(int i, String title, String hint) {//i =0 文件夹名   i =1 重命名
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle(title)
                .setPlaceholder(hint)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    String text = builder.getEditText().getText().toString();
                    if (text != null && text.length() > 0) {
                        if (text.length() > 10) {
                            AppApplication.getInstance().showToast(i == 0 ? "文件夹名过长，请重新输入" : "文件名过长，请重新输入");
                        } else {
                            if (i == 1) reName(text);
                            dialog.dismiss();
                        }
                    }
                })
                .setCanceledOnTouchOutside(false).create().show();
        EditText builderEditText = builder.getEditText();
        builderEditText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(8)});
        EditTextUtils.setEditTextInhibitInputSpeChat(builderEditText);
    }

    /**
     * Enters selection mode when show is true and leaves it when false; leaving empties
     * selectedList. Only type 1 toggles the item at position, so callers pass -1 when type is
     * anything else.
     */
    private void showSelectView(Boolean show, int type, int position) {
        if (!show){
            selectedList.clear();
        }
        if (type == 1) {
            myResourceResultData.getList().get(position).setSelected(myResourceResultData.getList().get(position).getSelected() ==null|| !myResourceResultData.getList().get(position).getSelected() ? true : false);
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i).getId().equals(myResourceResultData.getList().get(position).getId())) {
                    selectedList.remove(i);
                }
            }
            if (myResourceResultData.getList().get(position).getSelected()) {
                selectedList.add(myResourceResultData.getList().get(position));
            }
        }
        // The download entry is enabled unless the selection contains a folder, the same rule
        // resourceItemChooseClick applies.
        resBottomDownloadLayout.setVisibility(View.VISIBLE);
        resBottomDownloadNoClickLayout.setVisibility(View.GONE);
        for (MyResourceResultData.ResourceData s : selectedList) {
            if (s.getFileType() == null) {
                resBottomDownloadLayout.setVisibility(View.GONE);
                resBottomDownloadNoClickLayout.setVisibility(View.VISIBLE);
            }
        }
        // The top bar becomes INVISIBLE rather than GONE, so it keeps its space while the
        // selection header covers it.
        topBar.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        topMenu.setVisibility(show ? View.VISIBLE : View.GONE);
        bottomMenu.setVisibility(show ? View.VISIBLE : View.GONE);
        myResourceListAdapter.showSelected(show);
    }

    /**
     * Opening is ignored while the popup is already shown. Both sort choices reload the list shown
     * (the open folder or the root) with the new key.
     */
    private void showFilePopupWindow(View parent) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        ConstraintLayout view = (ConstraintLayout) getLayoutInflater().inflate(R.layout.pop_res_file_handle, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        popupWindow.showAsDropDown(parent);
        // Dimming starts right after the popup appears, and the dismiss listener undoes it however
        // the popup closes.
        showShadow();
        popupWindow.setOnDismissListener(new PoponDismissListener());
        backgroundAlpha(1f);
        view.findViewById(R.id.res_file_sort_time_layout).setOnClickListener(v -> {
            sort[0] = "createdDate,DESC";
            queryShownListForPage();
            popupWindow.dismiss();
        });
        view.findViewById(R.id.res_file_sort_size_layout).setOnClickListener(v -> {
            sort[0] = "fileSize,DESC";
            queryShownListForPage();
            popupWindow.dismiss();
        });
        // Enters selection mode with nothing selected yet, unlike a long press.
        view.findViewById(R.id.res_file_choose_layout).setOnClickListener(v -> {
            showSelectView(true, 0, -1);
            popupWindow.dismiss();
        });
    }

    /**
     * A background thread lowers alpha by 0.05 about every 4 ms and posts each new value to
     * mHandler, so the window is changed on the thread that owns mHandler. Starting from 1.0, it
     * takes about ten steps (roughly 40 ms) to reach 0.5, where the loop stops.
     */
    private void showShadow() {
        new Thread(() -> {
            while (alpha > 0.5f) {
                try {
                    Thread.sleep(4);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = alpha -= 0.05f;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity. Messages with what 1 carry a boxed float alpha that is applied to the window.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    backgroundAlpha((float) msg.obj);

                default:
                    break;
            }
        }

    };

    /**
     * Changes the alpha of the activity's whole window, so values below 1 make the screen behind
     * the popup fade; FLAG_DIM_BEHIND is added on every call.
     */
    public void backgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = bgAlpha;

        getWindow().setAttributes(lp);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Runs the fade in reverse: 0.05 is added about every 4 ms until alpha reaches 1, with each
     * value again posted to mHandler.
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
                    msg.obj = alpha += 0.05f;
                    mHandler.sendMessage(msg);
                }
            }).start();
        }

    }


    /**
     * One listener class serves both bottom sheets and tells the entries apart by view id. Each
     * entry dismisses the sheet it belongs to.
     */
    private class DialogOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Hands the ids of the selected items to ResourceMoveToActivity; an empty
                // selection only shows a toast.
                case R.id.res_bottom_menu_move:
                    if (selectedList != null && selectedList.size() > 0) {
                        ArrayList<String> ids = new ArrayList<>();
                        for (MyResourceResultData.ResourceData i : selectedList) {
                            ids.add(i.getId());
                        }
                        ResourceMoveToActivity.start(MyCollectionActivity.this, ids);
                        moreDialog.dismiss();
                    } else {
                        AppApplication.getInstance().showToast("请先选择文件");
                    }
                    break;
                case R.id.res_bottom_menu_collect:
                    if (selectedList != null && selectedList.size() > 0) {
                        favoriteInsert();
                        moreDialog.dismiss();
                    } else {
                        AppApplication.getInstance().showToast("请先选择文件");
                    }
                    break;
                case R.id.res_bottom_menu_look:
                    moreDialog.dismiss();
                    break;
                // The share itself waits for the contact picker; selectFinishedReturn triggers
                // shareInsert.
                case R.id.res_bottom_share_friends:
                    showSelectContacts();
                    shareDialog.dismiss();
                    break;
                // selectedList is non-empty here, because the share sheet opens only after that
                // check. When sharing is enabled in Settings and one item is selected, its URL and
                // name go to ShareManager's web share board. Several items, or sharing disabled,
                // produce plain text instead: each item adds a newline, its name, a newline and
                // its URL, so items a and b give "\na\nurlA\nb\nurlB".
                case R.id.res_bottom_share_other:
                    String u = "";
                    if (Settings.getInstance().openShare()) {
                        if (selectedList.size() > 1) {
                            for (MyResourceResultData.ResourceData d : selectedList) {
                                String fileUrl = fileBaseURL;
                                if (fileUrl.indexOf("{id}") != -1) {
                                    fileUrl = fileUrl.replace("{id}", d.getFileId());
                                }
                                u = u + "\n" + d.getName() + "\n" + fileUrl;
                            }
                            ShareUtil.shareText(MyCollectionActivity.this, u);
                        } else {
                            String url = fileBaseURL;
                            if (url.indexOf("{id}") != -1) {
                                url = url.replace("{id}", selectedList.get(0).getFileId());
                            }
                            ShareManager.share().openWebShareBoard(MyCollectionActivity.this, url, selectedList.get(0).getName(), R.mipmap.ic_res_share_logo, "资源管理平台");
                        }
                    } else {
                        for (MyResourceResultData.ResourceData d : selectedList) {
                            String fileUrl = fileBaseURL;
                            if (fileUrl.indexOf("{id}") != -1) {
                                fileUrl = fileUrl.replace("{id}", d.getFileId());
                            }
                            u = u + "\n" + d.getName() + "\n" + fileUrl;
                        }
                        ShareUtil.shareText(MyCollectionActivity.this, u);
                    }
                    shareDialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Reloads the root list only when both the request code and the result code are 123; every
     * other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 123 && resultCode == 123) {
            queryListForPage();
        }
    }
}
