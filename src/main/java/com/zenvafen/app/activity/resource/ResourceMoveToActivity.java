/*
 * Lets the user browse a folder tree fetched from the resource service and pick a destination. The
 * destination is used either to move a given set of resource ids there or, in share mode, to hand
 * the chosen folder back to the caller. A caller launches it through a start method, which packs
 * either the id list or a share flag into a bundle that mOnCreate reads. Browsing keeps
 * catalogList as a stack of opened folders and parentId as the folder being listed; each
 * navigation step sets parentId and calls queryListForPage, whose callback stores the response and
 * redraws through refreshResData.
 */
package com.zenvafen.app.activity.resource;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.myresource.MyResourceListAdapter;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MyResourceService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.myresource.AddFolderParam;
import com.zenvafen.app.network.oaserver.myresource.MyResourceResultData;
import com.zenvafen.app.network.oaserver.myresource.QueryListForPageParam;
import com.zenvafen.app.network.oaserver.myresource.ResourceMoveParam;
import com.zenvafen.app.network.oaserver.myresource.ResourcePageParam;
import com.zenvafen.app.utils.EditTextUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResourceMoveToActivity extends AbsButterKnifeActivity implements MyResourceListAdapter.ResourceListItemClickInterface {
    //选类别
    private Boolean isShareFile = false;
    @BindView(R.id.topBar)
    QMUITopBar topBar;
    //    目录列表
    @BindView(R.id.rv_resource_folder)
    RecyclerView rvResourceFolder;
    //    没有资源
    @BindView(R.id.res_nodata_layout)
    LinearLayout noDataLayout;
    //    目录布局
    @BindView(R.id.res_catalog_layout)
    LinearLayout catalogLayout;
    //    文件夹名称
    @BindView(R.id.tv_res_folder_name)
    TextView tvFolderName;
    //    默认标题
    @BindView(R.id.tv_res_default_title)
    TextView tvDefaultTitle;
    private MyResourceListAdapter myResourceListAdapter;
    private MyResourceService myResourceService;
    private QMUITipDialog qmuiTipDialog;
    /**
     * Extra key under which every start method nests its bundle; mOnCreate reads the same key.
     */
    protected static final String BUNDLE_NAME = "param";
    protected static final String BUNDLE_KEY_MOVE_IDS = "moveIds";
    //    移动到选项
    protected static final String BUNDLE_KEY_TYPE_SHARE = "typeShare";
    private String name;
    /**
     * Id of the folder whose children are listed; null lists the root. Every navigation path sets
     * it before calling queryListForPage, which sends it as the query filter.
     */
    private String parentId;
    private int page = 1;
    /**
     * page is never changed from 1, so with size 1000 each query fetches only the first 1000
     * entries of a folder.
     */
    private int size = 1000;
    /**
     * One-slot sort array, filled with the created-date descending order on the first query and
     * reused afterwards.
     */
    private String[] sort = new String[1];
    /**
     * Sent with every query as the directory type filter; fileType is never assigned, so only
     * parentId varies between requests.
     */
    private String directoryType = "1";
    private String fileType;
    /**
     * Last folder listing received; resourceItemClick indexes into its list by the clicked
     * position, so it has to match what the adapter shows.
     */
    private MyResourceResultData myResourceResultData = new MyResourceResultData();
    /**
     * Stack of opened folders, root excluded: entering a folder pushes it, going up pops one,
     * going home clears it. Its last element is the current folder, and an empty stack means the
     * root.
     */
    private ArrayList<MyResourceResultData.ResourceData> catalogList = new ArrayList<>();
    //    移动的文件列表
    private ArrayList<String> moveIdsList = new ArrayList<>();

    /**
     * Handles the four bound clicks; the navigation cases update parentId, catalogList and the
     * header views together so the stack, the header and the listed folder stay in step.
     */
    @OnClick({R.id.tv_res_return_home, R.id.tv_res_upper_level, R.id.btn_move_cancel, R.id.btn_move})
    void onclick(View view) {
        switch (view.getId()) {
//            取消，返回
            case R.id.btn_move_cancel:
                finish();
                break;
//            确定，移动资源
            case R.id.btn_move:
                if (isShareFile) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Share mode returns the folder that is open now, or null at the root.
                    bundle.putSerializable("data", catalogList.isEmpty() ? null : catalogList.get(catalogList.size() - 1));
                    intent.putExtra("Share_folder", bundle);
                    // Result code 124 carries the folder under the "data" key of the
                    // "Share_folder" bundle, so the caller has to unwrap that nested bundle.
                    ResourceMoveToActivity.this.setResult(124, intent);
                    finish();
                } else {
                    resourceMove();
                }
                break;
//            回到主目录
            case R.id.tv_res_return_home:
                // parentId is cleared before the query so the request asks for the root; clearing
                // the stack afterwards is fine because the query reads only parentId.
                parentId = null;
                queryListForPage();
                catalogList.clear();
                catalogLayout.setVisibility(View.GONE);
                tvDefaultTitle.setVisibility(View.VISIBLE);
                break;
//            返回上一级目录
            case R.id.tv_res_upper_level:
                // With one folder open, going up reaches the root, so the header is hidden.
                // Example: stack [A, B] gives parentId = A's id, header "A", and B is popped;
                // stack [A] empties the stack and lists the root.
                if (catalogList.size() == 1) {
                    parentId = null;
                    catalogList.clear();
                    catalogLayout.setVisibility(View.GONE);
                    tvDefaultTitle.setVisibility(View.VISIBLE);
                } else {
                    MyResourceResultData.ResourceData folderCatalog = catalogList.get(catalogList.size() - 2);
                    parentId = folderCatalog.getId();
                    tvFolderName.setText(folderCatalog.getName());
                    catalogList.remove(catalogList.size() - 1);
                }
                queryListForPage();
                break;
        }
    }


    /**
     * 资源移动选择
     */
    public static void start(Fragment fragment, ArrayList<String> data) {
        // Packs the ids under BUNDLE_KEY_MOVE_IDS inside the BUNDLE_NAME extra and starts with
        // request code 123 from the fragment, so the result is delivered to that fragment.
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_MOVE_IDS, data);
        Intent intent = new Intent(fragment.getActivity(), ResourceMoveToActivity.class);
        intent.putExtra(BUNDLE_NAME, bundle);
        fragment.startActivityForResult(intent, 123);
    }

    public static void start(Activity activity, ArrayList<String> data) {
        // Same packing as the fragment variant, but the result returns to the given activity.
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_MOVE_IDS, data);
        Intent intent = new Intent(activity, ResourceMoveToActivity.class);
        intent.putExtra(BUNDLE_NAME, bundle);
        activity.startActivityForResult(intent, 123);
    }

    /**
     * 资源移动分享
     */
    public static void start(Activity activity, Boolean isShare) {
        // Share mode packs only the flag, so no move ids are read and confirming returns a folder
        // with result code 124 instead of moving anything.
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_KEY_TYPE_SHARE, isShare);
        Intent intent = new Intent(activity, ResourceMoveToActivity.class);
        intent.putExtra(BUNDLE_NAME, bundle);
        activity.startActivityForResult(intent, 123);
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // The service has to exist before queryListForPage runs at the end of this method.
        myResourceService = RetrofitManager.share.oaRetrofitV3(this).create(MyResourceService.class);
        /**
         * 从上个界面中得到需要移动的文件List
         */
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_NAME);
//        通过isShareFile的值判断移动的文件是否是共享文件
        isShareFile = bundle.getBoolean(BUNDLE_KEY_TYPE_SHARE, false);
        // In share mode moveIdsList keeps its empty initial list.
        if (!isShareFile) {
//        需要移动的文件id的集合
            moveIdsList = (ArrayList<String>) bundle.getSerializable(BUNDLE_KEY_MOVE_IDS);
        }
        // Order matters: initRecyclerView creates the adapter, and queryListForPage clears that
        // adapter first, so the query must come last.
        initTopBar();
        initRecyclerView();
        queryListForPage();
    }

    @Override
    protected int contentId() {
        return R.layout.activity_res_moveto;
    }

    /**
     * 初始化toolBar布局
     */
    private void initTopBar() {
        topBar.setTitle("选择移动位置");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // The right button opens a name dialog; a non-empty name creates a folder inside the
        // current folder through addFolder.
        Button menuBtn = topBar.addRightTextButton("新建", R.id.top_bar_right_add_item);
        menuBtn.setTextColor(Color.WHITE);
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(ResourceMoveToActivity.this);
                builder.setTitle("新建")
                        .setPlaceholder("请输入文件夹名称")
                        .addAction("取消", (dialog, index) -> {
                            dialog.dismiss();
                        })
                        .addAction("确定", (dialog, index) -> {
                            String addFolderName = builder.getEditText().getText().toString();
                            // An empty name leaves the dialog open; it closes only after addFolder
                            // has been started.
                            if (addFolderName != null && addFolderName.length() > 0) {
                                addFolder(addFolderName);
                                dialog.dismiss();
                            }
                        })
                        .setCanceledOnTouchOutside(false)
                        .create().show();
                EditText editText = builder.getEditText();
//                限制长度为8个字符
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
//                特殊字符过滤
                EditTextUtils.setEditTextInhibitInputSpeChat(editText);
            }
        });
    }

    /**
     * 初始化recyclerView布局
     */
    private void initRecyclerView() {
        // Vertical scrolling is switched off in the layout manager and nested scrolling is
        // disabled, so the list does not scroll on its own.
        rvResourceFolder.setLayoutManager(new LinearLayoutManager(ResourceMoveToActivity.this) {
            @Override
            public boolean canScrollVertically() {//禁止滚动
                return false;
            }
        });
        rvResourceFolder.setNestedScrollingEnabled(false);
        rvResourceFolder.setHasFixedSize(true);
        rvResourceFolder.setFocusable(false);
        myResourceListAdapter = new MyResourceListAdapter(this);
        // The activity receives item callbacks; only resourceItemClick acts, while the choose and
        // long-click callbacks are empty.
        myResourceListAdapter.setResourceListItemClickInterface(this);
        rvResourceFolder.setAdapter(myResourceListAdapter);
    }

    /**
     * 刷新资源目录界面
     */
    private void refreshResData() {
        // Shows the list only when the stored response has at least one entry. A null body, null
        // list or empty list shows the no-data layout instead; the adapter is then left untouched,
        // since queryListForPage has already cleared it.
        if (myResourceResultData != null && myResourceResultData.getList() != null && myResourceResultData.getList().size() > 0) {
            rvResourceFolder.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            myResourceListAdapter.refreshData(myResourceResultData.getList());
        } else {
            rvResourceFolder.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resourceItemClick(int itemId) {

        // itemId is the clicked position in the stored listing. Entering pushes the folder and
        // shows its name in the header; the query reads only the new parentId, so starting it
        // before the push does not change the request.
        MyResourceResultData.ResourceData folderCatalog = myResourceResultData.getList().get(itemId);
        parentId = folderCatalog.getId();
        queryListForPage();
        catalogList.add(folderCatalog);
        catalogLayout.setVisibility(View.VISIBLE);
        tvDefaultTitle.setVisibility(View.GONE);
        tvFolderName.setText(folderCatalog.getName());
    }

    @Override
    public void resourceItemChooseClick(int itemId) {

    }

    /**
     * 资源目录
     */
    private void queryListForPage() {
        // Empties the list at once, so entries of the previous folder are not shown while the
        // request is pending.
        myResourceListAdapter.refreshData(new ArrayList<>());
        if (sort[0] == null) {
            sort[0] = "createdDate,DESC";
        }
        // Every query asks for page 1 of up to 1000 entries under parentId, newest first.
        QueryListForPageParam<ResourcePageParam> pageParam = new QueryListForPageParam<>(
                page, size, sort, new ResourcePageParam(fileType, directoryType, parentId)
        );
        myResourceService.queryResourceListForPage(pageParam).enqueue(new Callback<MyResourceResultData>() {
            @Override
            public void onResponse(Call<MyResourceResultData> call, Response<MyResourceResultData> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ResourceMoveToActivity.this)) {
                    AppApplication.getInstance().showToast("获取失败，请重试！");
                    refreshResData();
                } else {
                    // The body replaces the stored listing that later item clicks index into.
                    myResourceResultData = response.body();
                    refreshResData();
                }
            }

            @Override
            public void onFailure(Call<MyResourceResultData> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(ResourceMoveToActivity.this, t);
                AppApplication.getInstance().showToast("获取失败，请重试！");
                refreshResData();
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * 新建资源目录
     */
    private void addFolder(String folderName) {
        //新建资源目录弹窗提示
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在新建...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        // The new folder goes into the current folder, the last stack entry, or into the root when
        // the stack is empty.
        String id = null;
        if (catalogList.size() > 0) {
            id = catalogList.get(catalogList.size() - 1).getId();
        }
        AddFolderParam addFolderParam = new AddFolderParam(folderName, id);
        myResourceService.addFolder(addFolderParam).enqueue(new Callback<BasicConfigBackData<MyResourceResultData.ResourceData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<MyResourceResultData.ResourceData>> call, Response<BasicConfigBackData<MyResourceResultData.ResourceData>> response) {
                // The loading dialog is dismissed on both outcomes; on success the current folder
                // is queried again so the new folder appears.
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ResourceMoveToActivity.this)) {
                    AppApplication.getInstance().showToast("新建文件夹失败，请重试");
                } else {
//                    刷新界面
                    queryListForPage();
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<MyResourceResultData.ResourceData>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(ResourceMoveToActivity.this, t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("新建文件夹失败，请检查网络");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * 资源移动到
     */
    private void resourceMove() {
        //迁移资源弹窗提示
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在移动...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
//      默认移动位置在根目录
        String id = null;
        if (catalogList != null && catalogList.size() > 0) {
            id = catalogList.get(catalogList.size() - 1).getId();
        }
        // All selected ids are sent with the destination id in a single request.
        ResourceMoveParam resourceMoveParam = new ResourceMoveParam(moveIdsList, id);
        myResourceService.resourceMove(resourceMoveParam).enqueue(new Callback<BasicConfigBackData<MyResourceResultData.ResourceData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<MyResourceResultData.ResourceData>> call, Response<BasicConfigBackData<MyResourceResultData.ResourceData>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ResourceMoveToActivity.this)) {
                    AppApplication.getInstance().showToast("移动资源失败，请重试");
                } else {
                    AppApplication.getInstance().showToast("移动资源成功！");
                    // Result code 123 reports success to the caller; on failure the picker stays
                    // open so the user can retry.
                    setResult(123);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<MyResourceResultData.ResourceData>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(ResourceMoveToActivity.this, t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("移动资源失败，请重试");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Long clicks are ignored in this picker.
     */
    @Override
    public void resourceItemLongClick(int itemId) {

    }

}
