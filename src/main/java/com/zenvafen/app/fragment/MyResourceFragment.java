/*
 * Shows the user's stored resources (folders and files) for one folder at a time and runs actions
 * on a chosen set of them: open, share, delete, rename, download, favourite, move, create folder
 * and upload. queryListForPage is the hub: onViewCreated, folder navigation, sorting and every
 * successful server change call it, and its callback stores the reply in myResourceResultData and
 * redraws through refreshResData. Shared state ties the methods together: parentId and catalogList
 * form the folder breadcrumb, sort[0] picks the order, and selectedList mirrors the items whose
 * selected flag is set. showBottomMenu(true) must run before checkBottomManuStatus, because it
 * assigns the rename and download layouts that method toggles. Uploads go from onActivityResult
 * through uploadFile, which sends a multipart file, to addFile, which registers the returned file
 * id under parentId.
 */
package com.zenvafen.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.contacts.selectcontacts.SelectContactsDialog;
import com.zenvafen.app.activity.resource.LimitDownloadActivity;
import com.zenvafen.app.activity.resource.MyCollectionActivity;
import com.zenvafen.app.activity.resource.ResourceFileShowActivity;
import com.zenvafen.app.activity.resource.ResourceMoveToActivity;
import com.zenvafen.app.activity.resource.ResourceSearchActivity;
import com.zenvafen.app.activity.resource.ShareFileActivity;
import com.zenvafen.app.activity.web.WebCallUploadImageActivityV6;
import com.zenvafen.app.activity.web.WebCallUploadMovieActivityV6;
import com.zenvafen.app.adapter.myresource.MyResourceListAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.data.PhotoInfo;
import com.zenvafen.app.data.UploadMovieInfo;
import com.zenvafen.app.download.DownloadInfo;
import com.zenvafen.app.fragment.base.BaseFragment;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MineSettingService;
import com.zenvafen.app.network.oaserver.MyResourceService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackErrorData;
import com.zenvafen.app.network.oaserver.contact.ContactData;
import com.zenvafen.app.network.oaserver.minesetting.UpFileResult;
import com.zenvafen.app.network.oaserver.myresource.AddFileParam;
import com.zenvafen.app.network.oaserver.myresource.AddFileResultData;
import com.zenvafen.app.network.oaserver.myresource.AddFolderParam;
import com.zenvafen.app.network.oaserver.myresource.AddVideoParam;
import com.zenvafen.app.network.oaserver.myresource.MyResourceResultData;
import com.zenvafen.app.network.oaserver.myresource.QueryListForPageParam;
import com.zenvafen.app.network.oaserver.myresource.ResourceIdParam;
import com.zenvafen.app.network.oaserver.myresource.ResourcePageParam;
import com.zenvafen.app.network.oaserver.myresource.ResourceRenameParam;
import com.zenvafen.app.network.oaserver.myresource.ShareInsertParam;
import com.zenvafen.app.network.oaserver.myresource.ShareInsertResultData;
import com.zenvafen.app.push.ShareManager;
import com.zenvafen.app.utils.EditTextUtils;
import com.zenvafen.app.utils.PathUtils;
import com.zenvafen.app.utils.ShareUtil;
import com.zenvafen.app.utils.URLEncoder;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the refresh, adapter item-click and contact-picker callbacks itself, so swipe, list
 * and SelectContactsDialog events all arrive at methods of this fragment and work on the same
 * fields.
 */
public class MyResourceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        MyResourceListAdapter.ResourceListItemClickInterface, SelectContactsDialog.SelectFinishedInterface,
        SelectContactsDialog.SelectDismissInterface {

    /**
     * List of the current folder's items; initRecyclerView turns off its own vertical scrolling.
     */
    @BindView(R.id.rv_resource)
    RecyclerView rvResource;
    @BindView(R.id.iv_file_handle)
    ImageView ivFileHandle;
    @BindView(R.id.iv_menu_handle)
    ImageView ivMenuHandle;
    @BindView(R.id.tv_res_folder_name)
    TextView tvFolderName;
    @BindView(R.id.tv_res_default_title)
    TextView tvDefaultTitle;
    /**
     * Breadcrumb row, visible only while catalogList holds at least one opened folder;
     * tvDefaultTitle takes its place at the root.
     */
    @BindView(R.id.res_catalog_layout)
    LinearLayout catalogLayout;
    /**
     * Shown instead of rvResource by refreshResData when the loaded list is null or empty.
     */
    @BindView(R.id.res_nodata_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;//头部显示内容
    /**
     * Replaces topLayout while selection mode is on; showSelectView switches the two.
     */
    @BindView(R.id.top_menu)
    RelativeLayout topMenu;//头部菜单
    /**
     * Its label is reset or flipped together with isSelectedAll, so the text always matches the
     * flag after each selection change.
     */
    @BindView(R.id.tv_top_menu_choose_all)
    TextView tvTopMenuChooseAll;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Shared by both popup menus; showMenuPopupWindow and showFilePopupWindow return early while
     * the current one is showing, so two never overlap.
     */
    private PopupWindow popupWindow;
    /**
     * The bottom action bar; null while hidden, and rebuilt as a new Dialog on each
     * showBottomMenu(true).
     */
    private Dialog dialog;
    private Dialog shareDialog;
    private Dialog moreDialog;
    /**
     * Each of rename and download has a clickable layout and a greyed twin; checkBottomManuStatus
     * shows exactly one of each pair. All four are assigned only in showBottomMenu, so they are
     * null until the bar has been shown once.
     */
    private LinearLayout renameLayout;
    private LinearLayout downloadLayout;
    private LinearLayout renameNotClickLayout;
    private LinearLayout downloadNotClickLayout;
    /**
     * Current dim level of the host window, stepped by 0.05 between about 0.5 and 1.0 by the
     * threads in showShadow and PoponDismissListener and applied through mHandler.
     */
    private float alpha = 1.0f;
    private Boolean isSelectedAll = false;
    private PhotoInfo photoInfo;
    /**
     * Link template ending in "{id}"; opening, sharing and downloading each replace that
     * placeholder with an item's fileId.
     */
    private String fileBaseURL;
    private String directoryType;
    /**
     * Used only to delay the photo addFile calls in onActivityResult.
     */
    private Handler handler = new Handler();

    /**
     * page and size are fixed, so each query asks for the first 1000 items of the folder and no
     * later page is requested here.
     */
    private int page = 1;
    private int size = 1000;
    /**
     * One-element array holding the sort expression sent with each query; queryListForPage fills a
     * null entry with the creation-date descending order, and the file popup overwrites it.
     */
    private String[] sort = new String[1];
    private String fileType;//多媒体类型
    /**
     * null means the root folder; otherwise it equals the id of the last entry in catalogList.
     */
    private String parentId;//父目录id
    private String name;

    /**
     * Latest list reply; adapter positions passed to the click callbacks index its list, so it
     * must stay in step with what the adapter shows.
     */
    private MyResourceResultData myResourceResultData = new MyResourceResultData();
    /**
     * Items the bottom-menu actions work on; delete, share, favourite and move send the ids of its
     * entries, rename uses its single entry.
     */
    private List<MyResourceResultData.ResourceData> selectedList = new ArrayList<>();
    /**
     * Stack of opened folders: entering a folder appends it, going up removes the last entry, and
     * returning home clears it.
     */
    private List<MyResourceResultData.ResourceData> catalogList = new ArrayList<>();
    /**
     * User ids picked in the contact dialog, sent with the selected ids by shareInsert.
     */
    private List<String> contactsList = new ArrayList<>();
    private MyResourceListAdapter myResourceListAdapter;
    private QMUITipDialog qmuiTipDialog;
    private MyResourceService myResourceService;
    private MineSettingService mineSettingService;                      //文件上传
    private RxPermissions mRxPermission;

    /**
     * The five category layouts each hide the bottom bar and open ResourceSearchActivity with "0"
     * and a different second argument; the search bar passes "0" and "0".
     */
    @OnClick({R.id.file_layout, R.id.photo_layout, R.id.video_layout,
            R.id.audio_layout, R.id.other_layout,
            R.id.iv_file_handle, R.id.iv_menu_handle, R.id.searchLayout,
            R.id.tv_res_return_home, R.id.tv_res_upper_level,
            R.id.tv_top_menu_cancel, R.id.tv_top_menu_choose_all})
    void onclick(View view) {

        switch (view.getId()) {
            case R.id.file_layout:
                showBottomMenu(false);
                ResourceSearchActivity.start(getActivity(), "0", "3");
                break;
            case R.id.photo_layout:
                showBottomMenu(false);
                ResourceSearchActivity.start(getActivity(), "0", "2");
                break;
            case R.id.video_layout:
                showBottomMenu(false);
                ResourceSearchActivity.start(getActivity(), "0", "1");
                break;
            case R.id.audio_layout:
                showBottomMenu(false);
                ResourceSearchActivity.start(getActivity(), "0", "4");
                break;
            case R.id.other_layout:
                showBottomMenu(false);
                ResourceSearchActivity.start(getActivity(), "0", "5");
                break;
            case R.id.iv_menu_handle:
                showMenuPopupWindow(ivMenuHandle);
                break;
            case R.id.iv_file_handle:
                showFilePopupWindow(ivFileHandle);
                break;
            case R.id.searchLayout:
                ResourceSearchActivity.start(getActivity(), "0", "0");
                break;
            // Jumps to the root: clearing parentId before the query makes it ask for root items,
            // then the breadcrumb is emptied and hidden.
            case R.id.tv_res_return_home:
                parentId = null;
                queryListForPage();
                catalogList.clear();
                catalogLayout.setVisibility(View.GONE);
                tvDefaultTitle.setVisibility(View.VISIBLE);
                break;
            // Goes up one folder. With catalogList [A, B, C], parentId becomes B's id, the title
            // shows B and C is removed; with one entry it returns to the root. Expects catalogList
            // to be non-empty here.
            case R.id.tv_res_upper_level:
                if (catalogList.size() == 1) {
                    parentId = null;
                    catalogList.clear();
                    catalogLayout.setVisibility(View.GONE);
                    tvDefaultTitle.setVisibility(View.VISIBLE);
                } else {
                    MyResourceResultData.ResourceData resourceData = catalogList.get(catalogList.size() - 2);
                    parentId = resourceData.getId();
                    tvFolderName.setText(resourceData.getName());
                    catalogList.remove(catalogList.size() - 1);
                }
                queryListForPage();
                break;
            // Clears every item's flag, then showSelectView(false, ...) empties selectedList,
            // hides the menus and leaves selection mode.
            case R.id.tv_top_menu_cancel:
                tvTopMenuChooseAll.setText("全选");
                isSelectedAll = false;
                for (int i = 0; i < myResourceResultData.getList().size(); i++) {
                    myResourceResultData.getList().get(i).setSelected(false);
                }
                showSelectView(false, -1, -1);
                break;
            // Flips select-all and rebuilds selectedList from scratch. Every item gets the flag,
            // but only items with a non-null fileType are added: with three files and one folder,
            // all four show as selected and selectedList holds three.
            case R.id.tv_top_menu_choose_all:
                isSelectedAll = !isSelectedAll;
                tvTopMenuChooseAll.setText(isSelectedAll ? "取消全选" : "全选");
                selectedList.clear();
                for (int i = 0; i < myResourceResultData.getList().size(); i++) {
                    myResourceResultData.getList().get(i).setSelected(isSelectedAll);
                    if (myResourceResultData.getList().get(i).getFileType() != null && myResourceResultData.getList().get(i).getSelected()) {
                        selectedList.add(myResourceResultData.getList().get(i));
                    }
                }
                myResourceListAdapter.refreshData(myResourceResultData.getList());
                break;
        }
    }

    /**
     * Order matters: the services and the adapter must exist before queryListForPage, which uses
     * both.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRxPermission = new RxPermissions(this);
        // The link template is the stored OA host, falling back to the default from Settings,
        // followed by the file path with its "{id}" placeholder.
        fileBaseURL = AppSPManager.share(getActivity()).getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3()) + "filecenter/file/{id}";
        myResourceService = RetrofitManager.share.oaRetrofitV3(getActivity()).create(MyResourceService.class);
        mineSettingService = RetrofitManager.share.oaRetrofitV3(getActivity()).create(MineSettingService.class);
        refreshLayout.setColorSchemeResources(R.color.app_color_main_theme);
        refreshLayout.setOnRefreshListener(this);
        initRecyclerView();
        queryListForPage();
    }

    /**
     * Uses a layout manager that refuses vertical scrolling and turns nested scrolling off, so the
     * RecyclerView never scrolls by itself.
     */
    private void initRecyclerView() {
        rvResource.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {                      //禁止RecyclerView 滑动
                return false;
            }
        });
        rvResource.setNestedScrollingEnabled(false);
        rvResource.setHasFixedSize(true);
        rvResource.setFocusable(false);
        myResourceListAdapter = new MyResourceListAdapter(getActivity());
        myResourceListAdapter.setResourceListItemClickInterface(this);
        rvResource.setAdapter(myResourceListAdapter);
    }

    /**
     * Leaves selection mode and reloads. The spinner is stopped after 2000 ms whether or not the
     * request has answered by then.
     */
    @Override
    public void onRefresh() {
        showSelectView(false, -1, -1);
        queryListForPage();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 2000);
    }

    /**
     * Puts the back-key handler back in place each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        monitor();
    }

    /**
     * Makes the root view focusable and focused so it receives key events. Back inside a folder
     * goes up one level, like the upper-level button, and consumes the key; at the root it returns
     * false so the host handles back. Only ACTION_DOWN acts, so the matching key-up does not climb
     * a second level.
     */
    private void monitor() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (catalogList.size() > 0) {
                        if (catalogList.size() == 1) {
                            parentId = null;
                            catalogList.clear();
                            catalogLayout.setVisibility(View.GONE);
                            tvDefaultTitle.setVisibility(View.VISIBLE);
                        } else {
                            MyResourceResultData.ResourceData resourceData = catalogList.get(catalogList.size() - 2);
                            parentId = resourceData.getId();
                            tvFolderName.setText(resourceData.getName());
                            catalogList.remove(catalogList.size() - 1);
                        }
                        queryListForPage();
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
    }

    private void queryListForPage() {
        // Empties the adapter first, so the previous folder's items disappear while the request
        // runs.
        myResourceListAdapter.refreshData(new ArrayList<>());
        if (sort[0] == null) {
            sort[0] = "createdDate,DESC";
        }
        myResourceService.queryResourceListForPage(new QueryListForPageParam<>(page, size, sort, new ResourcePageParam(fileType, parentId))).enqueue(new Callback<MyResourceResultData>() {
            @Override
            public void onResponse(Call<MyResourceResultData> call, Response<MyResourceResultData> response) {
                // On an unsuccessful reply refreshResData redraws with the data still held, so the
                // previously loaded list comes back.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    refreshResData();
                    return;
                }
                // Leaves selection mode before replacing the data, because the selection referred
                // to items of the old list.
                showSelectView(false, -1, -1);
                myResourceResultData = response.body();
                refreshResData();
            }

            @Override
            public void onFailure(Call<MyResourceResultData> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(getActivity(), t);
                // A failed request also redraws the old data, so the list cleared at the start
                // reappears.
                refreshResData();
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Deletes every item in selectedList in one request. On success it reloads the list, which
     * also clears the selection, and shows the server's message or a default success text.
     */
    private void resourceDelete() {
        qmuiTipDialog = new QMUITipDialog.Builder(getActivity())
                .setTipWord("正在删除...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        List<String> resIds = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            resIds.add(selectedList.get(i).getId());
        }

        myResourceService.delete(new ResourceIdParam(resIds)).enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    AppApplication.getInstance().showToast("删除失败，请重试");
                    return;
                }
                queryListForPage();
                AppApplication.getInstance().showToast(response.body().getMessage() != null ? response.body().getMessage() : "删除资源成功！");
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(getActivity(), t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("删除失败，请检查网络");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Shares the selected ids with contactsList. A 500 reply is read as BasicConfigBackErrorData
     * and its getMessage shown; if reading or parsing throws, only the stack trace is printed and
     * no toast appears. Other failure codes get a generic text.
     */
    private void shareInsert() {
        qmuiTipDialog = new QMUITipDialog.Builder(getActivity())
                .setTipWord("正在分享...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        List<String> resIds = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            resIds.add(selectedList.get(i).getId());
        }

        myResourceService.shareInsert(new ShareInsertParam(resIds, contactsList)).enqueue(new Callback<BasicConfigBackData<List<ShareInsertResultData>>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<List<ShareInsertResultData>>> call, Response<BasicConfigBackData<List<ShareInsertResultData>>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    if (response.code() == 500) {
                        try {
                            String errorString = response.errorBody().string();
                            Gson gson = new Gson();
                            BasicConfigBackErrorData basicConfigBackErrorData = gson.fromJson(errorString, BasicConfigBackErrorData.class);
                            AppApplication.getInstance().showToast(basicConfigBackErrorData.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        AppApplication.getInstance().showToast("共享失败，请重试!");
                    }
                    return;
                }
                queryListForPage();
                AppApplication.getInstance().showToast(response.body().getMessage() != null ? response.body().getMessage() : "共享成功！");
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<List<ShareInsertResultData>>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(getActivity(), t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("共享失败，请检查网络");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Acts only when exactly one item is selected; with none or several it returns silently.
     */
    private void reName(String name) {
        if (selectedList != null && selectedList.size() > 1) {
            return;
        }
        if (selectedList == null || selectedList.isEmpty()) {
            return;
        }
        //获得源文件的后缀名
        int lastIndex = selectedList.get(0).getName().lastIndexOf(".");
        String newName = name;
        if (lastIndex != -1) {
            newName += selectedList.get(0).getName().substring(lastIndex, selectedList.get(0).getName().length());
        }

        qmuiTipDialog = new QMUITipDialog.Builder(getActivity())
                .setTipWord("正在修改...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        myResourceService.reName(new ResourceRenameParam(selectedList.get(0).getId(), newName)).enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                qmuiTipDialog.dismiss();
                // The list reloads before the result is checked, so it reloads after a failed
                // reply as well as after success.
                queryListForPage();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    AppApplication.getInstance().showToast("重命名失败，请重试");
                    return;
                }
                AppApplication.getInstance().showToast(response.body().getMessage() != null ? response.body().getMessage() : "重命名成功！");
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(getActivity(), t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("重命名失败，请检查网络");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Works like shareInsert, but for a 500 reply shows getErrorMessage of the error body instead
     * of getMessage.
     */
    private void favoriteInsert() {
        qmuiTipDialog = new QMUITipDialog.Builder(getActivity())
                .setTipWord("正在收藏...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        List<String> resIds = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            resIds.add(selectedList.get(i).getId());
        }

        myResourceService.favoriteInsert(new ResourceIdParam(resIds)).enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    if (response.code() == 500) {
                        try {
                            String errorString = response.errorBody().string();
                            Gson gson = new Gson();
                            BasicConfigBackErrorData basicConfigBackErrorData = gson.fromJson(errorString, BasicConfigBackErrorData.class);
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
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(getActivity(), t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("收藏失败，请检查网络");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Reports that a file was opened. Nothing follows from the reply, and a failure only logs or
     * goes to the login check.
     */
    private void addPreviews(String resId) {
        List<String> resIds = new ArrayList<>();
        resIds.add(resId);
        myResourceService.addPreviews(new ResourceIdParam(resIds)).enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    return;
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(getActivity(), t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Registers an already uploaded file id, name and size under the given folder. isLast controls
     * the end of a batch: only the call marked last reloads the list and shows the success text,
     * so three photos cause one reload.
     */
    private void addFile(Boolean isLast, String fileName, String id, Integer fileSize, String parentId) {

        // Dismisses any tip dialog still showing before making a new one, so repeated calls do not
        // leave dialogs stacked.
        if (qmuiTipDialog != null) {
            qmuiTipDialog.dismiss();
            qmuiTipDialog = null;
        }
        qmuiTipDialog = new QMUITipDialog.Builder(getActivity())
                .setTipWord("正在上传...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        myResourceService.addFile(new AddFileParam(fileName, id, fileSize, parentId)).enqueue(new Callback<BasicConfigBackData<AddFileResultData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<AddFileResultData>> call, Response<BasicConfigBackData<AddFileResultData>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    // A 404 with no body gets the generic text. Otherwise the errorMessage of
                    // the error body is used when it is non-empty.
                    if (response.body() == null && response.code() == 404) {
                        AppApplication.getInstance().showToast("文件上传失败，请重试！");
                    } else {
                        String errorMessage = null;
                        try {
                            errorMessage = new Gson().fromJson(response.errorBody().string(), BasicConfigBackErrorData.class).getErrorMessage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A blank or missing errorMessage falls back to the generic upload failure
                        // text.
                        AppApplication.getInstance().showToast(TextUtils.isEmpty(errorMessage) ? "文件上传失败，请重试！" : errorMessage);
                    }
                    return;
                }
                if (isLast) {
                    queryListForPage();
                    AppApplication.getInstance().showToast(response.body().getMessage() != null ? response.body().getMessage() : "上传文件成功！");
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<AddFileResultData>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(getActivity(), t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("文件上传失败，请检查网络");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Same registration flow as addFile, with an extra comment value, and it always reloads on
     * success.
     */
    private void addVideo(String fileName, String id, Integer fileSize, String parentId, String comment) {
        qmuiTipDialog = new QMUITipDialog.Builder(getActivity())
                .setTipWord("正在上传...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        myResourceService.addVideo(new AddVideoParam(fileName, id, fileSize, parentId, comment)).enqueue(new Callback<BasicConfigBackData<AddFileResultData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<AddFileResultData>> call, Response<BasicConfigBackData<AddFileResultData>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    AppApplication.getInstance().showToast("视频上传失败，请重试");
                    return;
                }
                queryListForPage();
                AppApplication.getInstance().showToast(response.body().getMessage() != null ? response.body().getMessage() : "上传视频成功！");
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<AddFileResultData>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(getActivity(), t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("视频上传失败，请检查网络");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Shows the list only when the reply holds at least one item; otherwise the no-data layout
     * replaces it and the adapter keeps the empty list queryListForPage gave it.
     */
    private void refreshResData() {
        if (myResourceResultData != null && myResourceResultData.getList() != null && myResourceResultData.getList().size() > 0) {
            rvResource.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            myResourceListAdapter.refreshData(myResourceResultData.getList());
        } else {
            rvResource.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null fileType marks a folder: its id becomes parentId, it is pushed onto catalogList and
     * the breadcrumb is shown. Any other item is a file and is opened instead.
     */
    @Override
    public void resourceItemClick(final int position) {
        MyResourceResultData.ResourceData resourceData = myResourceResultData.getList().get(position);
        if (resourceData.getFileType() == null) {
            parentId = resourceData.getId();
            queryListForPage();
            catalogList.add(resourceData);
            catalogLayout.setVisibility(View.VISIBLE);
            tvDefaultTitle.setVisibility(View.GONE);
            tvFolderName.setText(resourceData.getName());
        } else {
            addPreviews(resourceData.getId());
            // The "{id}" placeholder is replaced by the item's fileId; a template without it is
            // used as is.
            String fileUrl = fileBaseURL;
            if (fileUrl.indexOf("{id}") != -1) {
                fileUrl = fileUrl.replace("{id}", resourceData.getFileId());
            }
            // Types "1" and "4" are handed to another app through ACTION_VIEW, type "1" using the
            // item's videoUrl instead of the built link; all other types open in
            // ResourceFileShowActivity.
            if (resourceData.getFileType().equals("1") || resourceData.getFileType().equals("4")) {
                if (resourceData.getFileType().equals("1")) {
                    fileUrl = resourceData.getVideoUrl();
                }
                String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
                // An extension the MimeTypeMap does not know gives a null MIME type, and the
                // intent then carries only the URI.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(fileUrl), mimeType);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppApplication.getInstance().showToast("没有可打开该文件的应用");
                }
            } else {
                ResourceFileShowActivity.start(getActivity(), resourceData.getId(), fileUrl, resourceData.getName());
            }
        }
    }

    /**
     * Toggles the tapped item, counting a null flag as unselected, removes any entry with the same
     * id and adds it back if it is now selected, so selectedList holds it at most once. Unlike
     * choose-all, folders are added here too.
     */
    @Override
    public void resourceItemChooseClick(int position) {
        myResourceResultData.getList().get(position).setSelected(myResourceResultData.getList().get(position).getSelected() == null || !myResourceResultData.getList().get(position).getSelected() ? true : false);

        myResourceListAdapter.refreshData(myResourceResultData.getList());
        //添加或从删除数据源
        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).getId().equals(myResourceResultData.getList().get(position).getId())) {
                selectedList.remove(i);
            }
        }
        if (myResourceResultData.getList().get(position).getSelected()) {
            selectedList.add(myResourceResultData.getList().get(position));
        }
        //若选中数据源等于全部数据源相等->已全选。
        if (selectedList.size() == myResourceResultData.getList().size()) {
            tvTopMenuChooseAll.setText("取消全选");
            isSelectedAll = true;
        } else {
            tvTopMenuChooseAll.setText("全选");
            isSelectedAll = false;
        }
        checkBottomManuStatus();
    }

    /**
     * Enters selection mode with the pressed item toggled (methodType 1). showSelectView must run
     * first, because it builds the bottom bar whose layouts checkBottomManuStatus changes.
     */
    @Override
    public void resourceItemLongClick(int position) {
        showSelectView(true, 1, position);
        checkBottomManuStatus();
    }

    /**
     * Download is enabled unless any selected item is a folder; rename is enabled only when zero
     * or one item is selected. Needs the layouts assigned by showBottomMenu(true).
     */
    private void checkBottomManuStatus() {
        downloadLayout.setVisibility(View.VISIBLE);//底部菜单下载按钮
        downloadNotClickLayout.setVisibility(View.GONE);
        for (MyResourceResultData.ResourceData resourceData : selectedList) {
            if (resourceData.getFileType() == null) {
                downloadLayout.setVisibility(View.GONE);
                downloadNotClickLayout.setVisibility(View.VISIBLE);
            }
        }
        if (selectedList.size() > 1) {
            renameLayout.setVisibility(View.GONE);
            renameNotClickLayout.setVisibility(View.VISIBLE);
        } else {
            renameLayout.setVisibility(View.VISIBLE);
            renameNotClickLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With isShow false the selection is emptied first. methodType 1 toggles the item at position
     * and updates selectedList as resourceItemChooseClick does; other methodType values ignore
     * position, and callers pass -1 for it.
     */
    private void showSelectView(Boolean isShow, int methodType, int position) {
        if (isShow == false) selectedList.clear();
        if (methodType == 1) {//methodType = 1 ：长按选中
            myResourceResultData.getList().get(position).setSelected(myResourceResultData.getList().get(position).getSelected() != null && myResourceResultData.getList().get(position).getSelected() ? false : true);
            //添加或从删除数据源
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i).getId().equals(myResourceResultData.getList().get(position).getId())) {
                    selectedList.remove(i);
                }
            }
            if (myResourceResultData.getList().get(position).getSelected()) {
                selectedList.add(myResourceResultData.getList().get(position));
            }
        }

        // INVISIBLE rather than GONE keeps the header's space while the top menu is shown.
        topLayout.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        tvTopMenuChooseAll.setText("全选");
        isSelectedAll = false;
        topMenu.setVisibility(isShow ? View.VISIBLE : View.GONE);
        showBottomMenu(isShow);
        myResourceListAdapter.showSelected(isShow);
    }

    /**
     * false dismisses and clears the bar; true builds a fresh bar each call and points the rename
     * and download fields at its views, so checkBottomManuStatus changes the dialog that is on
     * screen.
     */
    private void showBottomMenu(Boolean isShow) {
        if (isShow == false) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            return;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.dialog_res_bottom_menu, null);
        dialog = new Dialog(getActivity(), R.style.NoBGDialog);
        dialog.setContentView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The bar cannot be cancelled by back or an outside touch; it closes only through
        // showBottomMenu(false).
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setDimAmount(0);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the bar reach the fragment, so items can still
        // be tapped to change the selection while the bar is up; setDimAmount(0) keeps the list
        // undimmed.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        dialog.show();
        DialogOnClickListener dialogOnClickListener = new DialogOnClickListener();
        view.findViewById(R.id.res_bottom_share_layout).setOnClickListener(dialogOnClickListener);
        view.findViewById(R.id.res_bottom_delete_layout).setOnClickListener(dialogOnClickListener);
        view.findViewById(R.id.res_bottom_more_layout).setOnClickListener(dialogOnClickListener);
        renameNotClickLayout = view.findViewById(R.id.res_bottom_rename_no_click_layout);
        renameLayout = view.findViewById(R.id.res_bottom_rename_layout);
        renameLayout.setOnClickListener(dialogOnClickListener);
        downloadNotClickLayout = view.findViewById(R.id.res_bottom_download_no_click_layout);
        downloadLayout = view.findViewById(R.id.res_bottom_download_layout);
        downloadLayout.setOnClickListener(dialogOnClickListener);
    }

    /**
     * Cancelable sheet with a contacts option and an external-share option; the external option is
     * hidden when any selected item has a null fileType.
     */
    private void showBottomShareMenu() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.dialog_res_bottom_menu_share, null);
        shareDialog = new Dialog(getActivity(), R.style.NoBGDialog);
        shareDialog.setContentView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        shareDialog.setCancelable(true);
        shareDialog.show();
        Window window = shareDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);

        LinearLayout linearLayoutFriendShare = view.findViewById(R.id.res_bottom_share_friends);
        LinearLayout linearLayoutOtherShare = view.findViewById(R.id.res_bottom_share_other);
        DialogOnClickListener dialogOnClickListener = new DialogOnClickListener();
        linearLayoutFriendShare.setOnClickListener(dialogOnClickListener);
        linearLayoutOtherShare.setOnClickListener(dialogOnClickListener);

        for (MyResourceResultData.ResourceData resourceData : selectedList) {
            if (resourceData.getFileType() == null) {
                linearLayoutOtherShare.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cancelable sheet with move, favourite and a button that only closes it; all three go through
     * DialogOnClickListener.
     */
    private void showBottomMoreMenu() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.dialog_res_bottom_menu_more, null);
        moreDialog = new Dialog(getActivity(), R.style.NoBGDialog);
        moreDialog.setContentView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        moreDialog.setCancelable(true);
        moreDialog.show();
        Window window = moreDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);

        LinearLayout linearLayoutMoveMenu = view.findViewById(R.id.res_bottom_menu_move);
        LinearLayout linearLayoutcollectMenu = view.findViewById(R.id.res_bottom_menu_collect);
        LinearLayout linearLayoutlLookMenu = view.findViewById(R.id.res_bottom_menu_look);

        DialogOnClickListener dialogOnClickListener = new DialogOnClickListener();
        linearLayoutMoveMenu.setOnClickListener(dialogOnClickListener);
        linearLayoutcollectMenu.setOnClickListener(dialogOnClickListener);
        linearLayoutlLookMenu.setOnClickListener(dialogOnClickListener);
    }

    /**
     * Hides the bottom bar so the picker sits alone on screen. Back dismisses the picker and
     * brings the bar back; selectDismiss and selectFinishedReturn also restore it.
     */
    private void showSelectContacts() {
        showBottomMenu(false);
        SelectContactsDialog selectContactsDialog = new SelectContactsDialog(getActivity());
        selectContactsDialog.setSelectFinishedInterface(this);
        selectContactsDialog.setSelectDismissInterface(this);
        selectContactsDialog.show();
        selectContactsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    selectContactsDialog.dismiss();
                    showBottomMenu(true);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Replaces contactsList with the picked users' ids, then shares the current selectedList with
     * them.
     */
    @Override
    public void selectFinishedReturn(List<ContactData> contactDataList) {
        showBottomMenu(true);
        contactsList.clear();
        for (int i = 0; i < contactDataList.size(); i++) {
            contactsList.add(contactDataList.get(i).getUserId());
        }

        shareInsert();
    }

    @Override
    public void selectDismiss() {
        showBottomMenu(true);
    }

    /**
     * Each time the fragment is reported visible, every item's flag is cleared and selection mode
     * is left.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            for (int i = 0; i < myResourceResultData.getList().size(); i++) {
                myResourceResultData.getList().get(i).setSelected(false);
            }
            showSelectView(false, -1, -1);
        }
    }

    /**
     * One listener for the bottom bar, the share sheet and the more sheet, dispatching on the
     * clicked view id; it holds no state, so each dialog gets its own instance.
     */
    private class DialogOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.res_bottom_share_layout://共享
                    // Sharing, deleting, downloading, favouriting and moving all require a
                    // non-empty selectedList and show a hint toast otherwise.
                    if (selectedList != null && selectedList.size() > 0) {
                        showBottomShareMenu();
                    } else {
                        AppApplication.getInstance().showToast("请先选择要分享的文件");
                    }
                    break;
                case R.id.res_bottom_share_friends:
                    showSelectContacts();
                    shareDialog.dismiss();
                    break;
                // Builds text from each item as a newline, its name, a newline and its link; two
                // items A and B give "\nA\nurlA\nB\nurlB". That text is shared when openShare is
                // off or more than one item is chosen; with openShare on and one item, the web
                // share board opens with that item's link and name instead.
                case R.id.res_bottom_share_other:
                    String shareURL = "";
                    if (Settings.getInstance().openShare()) {
                        if (selectedList.size() > 1) {
                            for (MyResourceResultData.ResourceData resourceData : selectedList) {
                                String url = fileBaseURL;
                                if (url.indexOf("{id}") != -1) {
                                    url = url.replace("{id}", resourceData.getFileId());
                                }
                                shareURL = shareURL + "\n" + resourceData.getName() + "\n" + url;
                            }
                            ShareUtil.shareText(getActivity(), shareURL);
                        } else {
                            String url = fileBaseURL;
                            if (url.indexOf("{id}") != -1) {
                                url = url.replace("{id}", selectedList.get(0).getFileId());
                            }
                            ShareManager.share().openWebShareBoard(getActivity(), url, selectedList.get(0).getName(), R.mipmap.ic_res_share_logo, "资源管理平台");
                        }
                    } else {
                        for (MyResourceResultData.ResourceData resourceData : selectedList) {
                            String url = fileBaseURL;
                            if (url.indexOf("{id}") != -1) {
                                url = url.replace("{id}", resourceData.getFileId());
                            }
                            shareURL = shareURL + "\n" + resourceData.getName() + "\n" + url;
                        }
                        ShareUtil.shareText(getActivity(), shareURL);
                    }
                    shareDialog.dismiss();
                    break;
                // Asks for both storage permissions through RxPermissions. When they are granted,
                // a DownloadInfo with link, name and size is made for each selected item and the
                // list is passed to LimitDownloadActivity; selectedList is read when the answer
                // arrives, not when the button was tapped.
                case R.id.res_bottom_download_layout://下载
                    if (selectedList != null && selectedList.size() > 0) {
                        mRxPermission.request(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    ArrayList<DownloadInfo> downloadInfoList = new ArrayList<>();
                                    for (MyResourceResultData.ResourceData resourceData : selectedList) {
                                        String url = fileBaseURL;
                                        if (url.indexOf("{id}") != -1) {
                                            url = url.replace("{id}", resourceData.getFileId());
                                        }
                                        downloadInfoList.add(new DownloadInfo(url, resourceData.getName(), resourceData.getFileSize())); //加入下载管理
                                    }
                                    LimitDownloadActivity.start(getActivity(), downloadInfoList);
                                } else {
                                    AppApplication.getInstance().showToast("请打开读写权限");
                                }
                            }
                        });
                    } else {
                        AppApplication.getInstance().showToast("请先选择要下载的文件");
                    }

                    break;
                case R.id.res_bottom_rename_layout://重命名
                    inputShow(1, "重命名", "请输入文件名");
                    break;
                case R.id.res_bottom_more_layout:
                    showBottomMoreMenu();
                    break;
                // Deletion runs only after the confirm action; the prompt text differs for one or
                // several items, and touches outside do not close it.
                case R.id.res_bottom_delete_layout:
                    if (selectedList != null && selectedList.size() > 0) {
                        String hint = "确定删除文件？";
                        if (selectedList.size() > 1) {
                            hint = "确定删除多个文件？";
                        }
                        new QMUIDialog.MessageDialogBuilder(getActivity())
                                .setTitle("提示")
                                .setMessage(hint)
                                .addAction("取消", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        dialog.dismiss();
                                    }
                                })
                                .addAction("确定", new QMUIDialogAction.ActionListener() {
                                    @Override
                                    public void onClick(QMUIDialog dialog, int index) {
                                        resourceDelete();
                                        dialog.dismiss();
                                    }
                                })
                                .setCanceledOnTouchOutside(false)
                                .create().show();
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
                // Collects the selected ids and starts ResourceMoveToActivity from this fragment;
                // onActivityResult reloads when both request and result codes are 123.
                case R.id.res_bottom_menu_move:
                    if (selectedList != null && selectedList.size() > 0) {
                        ArrayList<String> ids = new ArrayList<>();
                        for (MyResourceResultData.ResourceData resourceData : selectedList) {
                            ids.add(resourceData.getId());
                        }
                        ResourceMoveToActivity.start(MyResourceFragment.this, ids);
                        moreDialog.dismiss();
                    } else {
                        AppApplication.getInstance().showToast("请先选择文件");
                    }
                    break;
            }

        }
    }

    private void showMenuPopupWindow(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        ConstraintLayout helpView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.pop_res_menu_handle, null);

        popupWindow = new PopupWindow(helpView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAsDropDown(v);
        showShadow();
        popupWindow.setOnDismissListener(new MyResourceFragment.PoponDismissListener());
        backgroundAlpha(1f);
        //我的收藏
        helpView.findViewById(R.id.res_collection_layout).setOnClickListener(v1 -> {
            startActivity(new Intent(getActivity(), MyCollectionActivity.class));
            popupWindow.dismiss();
        });
        //共享文件
        helpView.findViewById(R.id.res_share_layout).setOnClickListener(v1 -> {
            startActivity(new Intent(getActivity(), ShareFileActivity.class));
            popupWindow.dismiss();
        });
        //新建文件夹
        helpView.findViewById(R.id.res_create_file_layout).setOnClickListener(v1 -> {
            inputShow(0, "新建", "请输入文件夹名称");
            popupWindow.dismiss();
        });
        //上传文件
        helpView.findViewById(R.id.res_file_layout).setOnClickListener(v1 -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 1);
            popupWindow.dismiss();
        });
        //上传图片
        helpView.findViewById(R.id.res_photo_layout).setOnClickListener(v1 -> {
            ArrayList<String> takeTypes = new ArrayList<>();
            takeTypes.add("album");
            takeTypes.add("camera");
            Intent photoIntent = new Intent(getActivity(), WebCallUploadImageActivityV6.class);
            Bundle bundle = new Bundle();
            // The image picker gets a count of 10 and both album and camera as sources.
            bundle.putInt("count", 10);
            bundle.putStringArrayList("sourceType", takeTypes);
            photoIntent.putExtra("bundle", bundle);
            startActivityForResult(photoIntent, 985);
            popupWindow.dismiss();
        });
        //音频
        helpView.findViewById(R.id.res_audio_layout).setOnClickListener(v1 -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("audio/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 1);
            popupWindow.dismiss();
        });
        //视频
        helpView.findViewById(R.id.res_video_layout).setOnClickListener(v1 -> {
            Intent movieIntent = new Intent(getActivity(), WebCallUploadMovieActivityV6.class);
            startActivityForResult(movieIntent, 99);
            popupWindow.dismiss();
        });
        //其他文件
        helpView.findViewById(R.id.res_other_file_layout).setOnClickListener(v1 -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 1);
            popupWindow.dismiss();
        });
    }

    /**
     * Dispatches on request and result codes: 985 adds picked images, 99 adds a picked video, 1
     * with RESULT_OK uploads a system-picked file, and 123 only reloads. Other pairs, including
     * cancelled pickers, do nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Boolean isLastAddFile = true;
        if (requestCode == 985 && resultCode == 985) {
            Bundle bundle = data.getBundleExtra("Upload.photoResult");
            photoInfo = (PhotoInfo) bundle.getSerializable("data");
            if (photoInfo != null && photoInfo.getImages() != null && photoInfo.getImages().size() > 0) {
                Boolean isLastImage = false;
                // Each image is registered through addFile after a 2000 ms delay. Only the last
                // gets isLast true, so three images give flags false, false, true and the list
                // reloads once.
                for (int i = 0; i < photoInfo.getImages().size(); i++) {
                    if (i == photoInfo.getImages().size() - 1) isLastImage = isLastAddFile;
                    UpFileResult.DataBean dataBean = photoInfo.getImages().get(i);
                    Boolean finalIsLastAddFile = isLastImage;
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            addFile(finalIsLastAddFile, dataBean.getFilename(), dataBean.getId(), dataBean.getLength(), parentId);
                        }
                    }, 2000);

                }
            } else {
                AppApplication.getInstance().showToast("请重新选择要上传的图片");
            }
        } else if (requestCode == 99 && resultCode == 99) {//拍摄视频返回
            Bundle bundle = data.getBundleExtra("Upload.movieResult");
            UploadMovieInfo movieInfo = (UploadMovieInfo) bundle.getSerializable("data");

            if (movieInfo != null && movieInfo.getFileData() != null) {
                // The video was already uploaded by the picker, so only its registration with
                // addFile is needed, and being the only file it is marked last.
                addFile(isLastAddFile, movieInfo.getFileData().getFilename(), movieInfo.getFileData().getId(), movieInfo.getFileData().getLength(), parentId);
            } else {
                AppApplication.getInstance().showToast("请重新选择要上传的视频");
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {     //系统文件上传
            if (data == null) {
                return;
            }
            // Uses the intent's data URI and falls back to the first ClipData item when the picker
            // returns the file only as a clip.
            Uri url = data.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    && url == null && data.getClipData() != null) {
                ClipData clipData = data.getClipData();
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    url = item.getUri();
                }
            }
            if (url != null) {
                uploadFile(isLastAddFile, url);
            }
        } else if (requestCode == 123 && resultCode == 123) {
            queryListForPage();
        }
    }

    /**
     * Resolves the URI to a local file, sends it as a multipart part named "file" with a
     * URL-encoded file name, then registers the returned id and length through addFile under the
     * local file's name. addFile replaces the tip dialog with its own.
     */
    private void uploadFile(Boolean isLast, Uri data) {
        if (data == null) {
            AppApplication.getInstance().showToast("文件获取失败，请重新选择");
            return;
        }
        if (qmuiTipDialog != null) {
            qmuiTipDialog.dismiss();
            qmuiTipDialog = null;
        }
        qmuiTipDialog = new QMUITipDialog.Builder(getActivity())
                .setTipWord("准备上传...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();

        File file = null;
        try {
            // new File with a null path throws NullPointerException, so a URI PathUtils cannot
            // resolve also ends with file null and the failure toast.
            file = new File(PathUtils.getPath(getActivity(), data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file == null) {
            qmuiTipDialog.dismiss();
            AppApplication.getInstance().showToast("文件获取失败，请重新选择");
            return;
        }


        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file);
        builder.addFormDataPart("file", URLEncoder.getValueEncoded(file.getName()), requestFile);
        List<MultipartBody.Part> parts = builder.build().parts();
        File finalFile = file;
        mineSettingService.upFileV6(parts, file.getName()).enqueue(new Callback<UpFileResult>() {
            @Override
            public void onResponse(Call<UpFileResult> call, Response<UpFileResult> response) {
                qmuiTipDialog.dismiss();
                // An unsuccessful upload reply closes the tip dialog and skips registration
                // without a toast here.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    return;
                }
                UpFileResult.DataBean dataBean = response.body().getData();
                addFile(isLast, finalFile.getName(), dataBean.getId(), dataBean.getLength(), parentId);
            }

            @Override
            public void onFailure(Call<UpFileResult> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(getActivity(), t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("文件上传失败，请重试");
            }
        });
    }

    /**
     * Sorting by creation date or by file size, both descending, stores the order in sort[0] and
     * reloads; choose enters selection mode with nothing selected (methodType 0).
     */
    private void showFilePopupWindow(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        ConstraintLayout helpView = (ConstraintLayout) getLayoutInflater().inflate(R.layout.pop_res_file_handle, null);

        popupWindow = new PopupWindow(helpView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAsDropDown(v);
        showShadow();
        popupWindow.setOnDismissListener(new MyResourceFragment.PoponDismissListener());
        backgroundAlpha(1f);

        //创建时间排序
        helpView.findViewById(R.id.res_file_sort_time_layout).setOnClickListener(v1 -> {
            sort[0] = "createdDate,DESC";
            queryListForPage();
            popupWindow.dismiss();
        });
        //文件大小排序
        helpView.findViewById(R.id.res_file_sort_size_layout).setOnClickListener(v1 -> {
            sort[0] = "fileSize,DESC";
            queryListForPage();
            popupWindow.dismiss();
        });
        //选择
        helpView.findViewById(R.id.res_file_choose_layout).setOnClickListener(v1 -> {
            showSelectView(true, 0, -1);
            popupWindow.dismiss();
        });

    }

    /**
     * On dismiss, a worker thread raises alpha by 0.05 every 4 ms until it reaches 1.0 and posts
     * each value to mHandler; from 0.5 that is about ten steps, roughly 40 ms. The listener then
     * removes itself from the popup.
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {                  //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
            new Thread(() -> {
                while (alpha < 1.0f) {
                    try {
                        Thread.sleep(4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.d("HeadPortrait", "alpha:" + alpha);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    alpha = alpha + 0.05f;
                    msg.obj = alpha;
                    mHandler.sendMessage(msg);
                    mHandler.removeMessages(100);
                }
            }).start();
            popupWindow.setOnDismissListener(null);
        }
    }

    /**
     * Bound to the Looper of the thread that creates the fragment; the dimming threads send values
     * here so backgroundAlpha runs on that thread rather than on theirs. Only what == 1 is
     * handled, and obj must be a Float.
     */
    Handler mHandler = new Handler() {                             //设置popwindow弹出以后设置屏幕的alpha，做到屏幕背景变暗的效果
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                backgroundAlpha((float) msg.obj);
            }
        }
    };

    /**
     * Lowers alpha by 0.05 every 4 ms while it is above 0.5; from 1.0 that is about ten steps,
     * float rounding allowing one more.
     */
    private void showShadow() {                           //修改屏幕中alpha的值
        new Thread(() -> {
            while (alpha > 0.5f) {
                try {
                    Thread.sleep(4);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                alpha = alpha - 0.05f;
                msg.obj = alpha;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Sets the host activity window's alpha and turns on FLAG_DIM_BEHIND; needs the fragment
     * attached, since getActivity is used directly.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Text dialog shared by new-folder (methodType 0) and rename (methodType 1). Empty input does
     * nothing and leaves the dialog open; input over 10 characters shows a toast and also stays
     * open. Typing is limited to 8 characters, and EditTextUtils blocks special characters.
     */
    private void inputShow(int methodType, String title, String hint) {//methodType = 0：新建   methodType = 1：重命名
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
        builder.setTitle(title)
                .setPlaceholder(hint)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    String textS = builder.getEditText().getText().toString();
                    if (textS != null && textS.length() > 0) {
                        if (textS.length() > 10) {
                            AppApplication.getInstance().showToast((methodType == 0) ? "文件夹名过长，请重新输入" : "文件名过长，请重新输入");
                            return;
                        }
                        if (methodType == 0) {
                            addFolder(textS);
                        } else if (methodType == 1) {
                            reName(textS);
                        }
                        dialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(false)
                .create().show();
        EditText editText = builder.getEditText();
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        EditTextUtils.setEditTextInhibitInputSpeChat(editText);//禁止输入特殊字符
    }

    /**
     * Inside a folder, the new folder's parent is the last breadcrumb entry; at the root the
     * parameter carries only the name. Success reloads the list without a toast.
     */
    private void addFolder(String folderName) {
        qmuiTipDialog = new QMUITipDialog.Builder(getActivity())
                .setTipWord("正在新建...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        Call<BasicConfigBackData<MyResourceResultData.ResourceData>> call;
        if (catalogList.size() > 0) {
            MyResourceResultData.ResourceData resourceData = catalogList.get(catalogList.size() - 1);
            call = myResourceService.addFolder(new AddFolderParam(folderName, resourceData.getId()));
        } else {
            call = myResourceService.addFolder(new AddFolderParam(folderName));
        }
        call.enqueue(new Callback<BasicConfigBackData<MyResourceResultData.ResourceData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<MyResourceResultData.ResourceData>> call, Response<BasicConfigBackData<MyResourceResultData.ResourceData>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    AppApplication.getInstance().showToast("新建文件夹失败，请重试！");
                    return;
                }
                queryListForPage();
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<MyResourceResultData.ResourceData>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(getActivity(), t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("新建文件夹失败，请检查网络");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Layout id this fragment supplies to BaseFragment for its content.
     */
    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_res_resource;
    }
}
