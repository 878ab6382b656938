/*
 * Searches one of three server lists by keyword and lets the user act on the results. The
 * launching Intent's bundle supplies intentType, which picks the resource, collection or share
 * query, and searchType, which can narrow the resource query or start it at once. Each query
 * clears the adapter, stores the response in myResourceResultData and redraws through
 * refreshResData. A long press switches to selection mode: selectedList gathers the ticked rows,
 * and a bottom menu plus share and more sheets, all handled by DialogOnClickListener, pass that
 * list to the delete, rename, share, collect, move or download requests. Item URLs come from the
 * fileBaseURL template, with each item's fileId put in place of {id}.
 */
package com.zenvafen.app.activity.resource;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.imagepicker.utils.StringUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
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
import com.zenvafen.app.network.oaserver.myresource.AddFolderParam;
import com.zenvafen.app.network.oaserver.myresource.CollectionPageParam;
import com.zenvafen.app.network.oaserver.myresource.MyResourceResultData;
import com.zenvafen.app.network.oaserver.myresource.QueryListForPageParam;
import com.zenvafen.app.network.oaserver.myresource.ResourceIdParam;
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
import retrofit2.Response;

/**
 * Acts as the adapter's target for item taps, checkbox taps and long presses, and as the contacts
 * dialog's listener for a finished or dismissed pick; these callbacks all read and change the same
 * selectedList and myResourceResultData fields.
 */
public class ResourceSearchActivity extends AbsButterKnifeActivity implements MyResourceListAdapter.ResourceListItemClickInterface, SelectContactsDialog.SelectFinishedInterface, SelectContactsDialog.SelectDismissInterface {

    @BindView(R.id.top_bar)
    QMUITopBar topBar;
    @BindView(R.id.search_text)
    EditText searchText;
    @BindView(R.id.search_clear_img)
    ImageView searchClearImg;
    @BindView(R.id.search_res_list)
    RecyclerView searchResList;
    @BindView(R.id.noDataLayout)
    ConstraintLayout noDataLayout;
    @BindView(R.id.load_more_layout)
    RelativeLayout loadMoreLayout;
    @BindView(R.id.tv_top_menu_choose_all)
    TextView tvTopMenuChooseAll;
    @BindView(R.id.top_menu)
    RelativeLayout topMenu;
    @BindView(R.id.load_more_data)
    Button loadMoreData;
    @BindView(R.id.is_loading)
    TextView isLoading;

    private MyResourceService myResourceService;
    private MyResourceListAdapter myResourceListAdapter;
    private RxPermissions mRxPermission;
    /**
     * Holds the host value followed by a path ending in the literal {id}; every share and download
     * URL is made by replacing {id} with an item's fileId, so the placeholder must stay in this
     * string.
     */
    private String fileBaseURL;
    private QMUITipDialog qmuiTipDialog;
    private Dialog dialog;
    private Dialog shareDialog;
    private Dialog moreDialog;

    /**
     * Tracks the choose-all toggle; hideMenu resets it to false so the next choose-all tap selects
     * rather than clears.
     */
    private Boolean isSelectedAll = false;
    /**
     * Sent with every list query together with size. The text watcher sets it to 0 on any edit of
     * the search box, so a query run from getParameter sends 1 while one run after typing sends 0.
     */
    private int page = 1;
    private int size = 1000;
    /**
     * Single-slot sort array sent with each query; the query methods fill slot 0 with
     * createdDate,DESC the first time one of them runs and keep it afterwards.
     */
    private String[] sort = new String[1];
    private String fileType;
    /**
     * Sent as allFileType in the resource query; it starts as "1" and is only ever set to null
     * afterwards, once a specific searchType has been copied into fileType.
     */
    private String allFileType = "1";
    /**
     * Sent unchanged as directoryType in every resource query.
     */
    private String directoryType = "2";
    private String name;
    private String parentId;
    //判断从哪个界面进入
    private String intentType = "";
    /**
     * Read from the launching bundle only when intentType is not "1"; with intentType "0" any
     * value other than "0" becomes fileType, and with "2" it is passed to the share query.
     */
    private String searchType = "";
    //选择的文件列表
    private List<MyResourceResultData.ResourceData> selectedList = new ArrayList<>();
    private List<MyResourceResultData.ResourceData> catalogList = new ArrayList<>();
    //存放选择联系人的UserId
    private List<String> contactsList = new ArrayList<>();

    /**
     * These four views belong to the bottom menu dialog and are reassigned each time
     * showBottomMenu(true) builds it; checkBottomManuStatus toggles them, so it needs that menu to
     * have been built first.
     */
    private LinearLayout renameLayout;
    private LinearLayout renameNotClickLayout;
    private LinearLayout downloadLayout;
    private LinearLayout downloadNotClickLayout;
    /**
     * Holds the list currently shown; adapter positions index into its getList(), so it must match
     * the list last passed to refreshData. A failed query leaves it unchanged.
     */
    private MyResourceResultData myResourceResultData = new MyResourceResultData();

    /**
     * Handles the load-more controls and the selection-mode top menu. Tapping load more only swaps
     * the button for the loading label; no query is started here.
     */
    @OnClick({R.id.load_more_layout, R.id.load_more_data, R.id.tv_top_menu_cancel, R.id.tv_top_menu_choose_all})
    void load(View view) {
        //点击事件
        switch (view.getId()) {
            case R.id.load_more_layout:
            case R.id.load_more_data:
                loadMoreData.setVisibility(View.GONE);
                isLoading.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_top_menu_cancel:
                hideMenu();
                break;
            case R.id.tv_top_menu_choose_all:
                //全选
                isSelectedAll = !isSelectedAll;
                tvTopMenuChooseAll.setText(isSelectedAll
                        ? "取消全选"
                        : "全选");
                // Rebuilds selectedList from scratch: every row gets the new flag, but only rows
                // with a non-null fileType are added. For example, with 3 files and 2 folders,
                // choose-all ticks all 5 rows while selectedList holds 3; a second tap unticks all
                // and leaves it empty.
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
     * Both start overloads nest their values in a Bundle stored under BUNDLE_NAME, and
     * getParameter reads them back with these keys.
     */
    protected static final String BUNDLE_KEY_INTENTTYPE = "intentType";
    protected static final String BUNDLE_KEY_SEARCHTYPE = "searchType";
    protected static final String BUNDLE_NAME = "param";

    /**
     * Starts the screen without a searchType, so getParameter reads it as an empty string. With
     * intentType "0" that empty string is not "0", so fileType becomes "" and the resource query
     * runs at once.
     */
    public static void start(Context context, String intentType) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_INTENTTYPE, intentType);
        Intent intent = new Intent(context, ResourceSearchActivity.class);
        intent.putExtra(BUNDLE_NAME, bundle);
        context.startActivity(intent);
    }

    /**
     * Passes searchType as well; getParameter ignores it when intentType is "1".
     */
    public static void start(Context context, String intentType, String searchType) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_INTENTTYPE, intentType);
        bundle.putString(BUNDLE_KEY_SEARCHTYPE, searchType);
        Intent intent = new Intent(context, ResourceSearchActivity.class);
        intent.putExtra(BUNDLE_NAME, bundle);
        context.startActivity(intent);
    }

    @Override
    protected int contentId() {
        return R.layout.activity_res_search;

    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        myResourceService = RetrofitManager.share.oaRetrofitV3(this).create(MyResourceService.class);
        mRxPermission = new RxPermissions(this);

        // Reads the stored v3 host, falling back to the Settings default when none is saved, and
        // appends the file path whose {id} is filled in per item.
        String defaultV3 = AppSPManager.share(this).getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3());
        fileBaseURL = defaultV3 + "filecenter/file/{id}";

        initTopBar();
        initRecyclerView();

        // Runs last because it may start queryResourceListForPage right away, which needs
        // myResourceService and myResourceListAdapter from the calls above.
        getParameter();
    }

    private void initTopBar() {
        QMUIAlphaImageButton backBtn = topBar.addLeftBackImageButton();
        backBtn.setOnClickListener(v -> finish());

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit of the search text resets page to 0 before the next search is
                // submitted.
                page = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The search key trims the box text, stores it in name and routes by intentType: "0"
        // queries resources, "1" collections and "2" shares. Any other value runs no query but
        // still hides the keyboard, and blank text only shows a toast.
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!StringUtils.isEmptyString(searchText.getText().toString().trim())) {
                    name = searchText.getText().toString().trim();
                    if (intentType.equals("0")) {
                        // Applies getParameter's rule again so a typed search opened with a
                        // specific type stays limited to that type; with searchType "0" the
                        // current fileType and allFileType are left as they are.
                        if (!searchType.equals("0")) {
                            fileType = searchType;
                            allFileType = null;
                        }
                        queryResourceListForPage();
                    } else if (intentType.equals("1")) {
                        queryCollectionListForPage();
                    } else if (intentType.equals("2")) {
                        queryShareListForPage();
                    }
                    hideKeyboard();
                } else {
                    AppApplication.getInstance().showToast("请输入关键词进行搜索");
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after the search.
            return false;
        });
    }

    //接收上页的参数
    private void getParameter() {
        // Expects the Intent to carry the bundle written by start; the second argument of
        // getString supplies "" for any missing key.
        Bundle s = getIntent().getBundleExtra(BUNDLE_NAME);
        intentType = s.getString(BUNDLE_KEY_INTENTTYPE, "");
        //如果intentType=1，searchType为""
        if (!intentType.equals("1")) {
            searchType = s.getString(BUNDLE_KEY_SEARCHTYPE, "");
        }

        //如果intentType=0，searchType不为0时作为fileType的值
        if (intentType.equals("0")) {
            // Opening from resources with a specific type runs a query at once with no name, of
            // that type only, as the typed search does. Other entry points wait for a typed search.
            if (!searchType.equals("0")) {
                fileType = searchType;
                allFileType = null;
                //查询资源列表
                queryResourceListForPage();
            }
        }

    }

    /**
     * The layout manager refuses vertical scrolling and nested scrolling is off, so the list does
     * not scroll by itself; setHasFixedSize tells RecyclerView that content changes do not alter
     * its own size.
     */
    private void initRecyclerView() {
        searchResList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        searchResList.setNestedScrollingEnabled(false);
        searchResList.setHasFixedSize(true);
        searchResList.setFocusable(false);
        // The activity registers itself for item callbacks, and those callbacks index into
        // myResourceResultData by position.
        myResourceListAdapter = new MyResourceListAdapter(this);
        myResourceListAdapter.setResourceListItemClickInterface(this);
        searchResList.setAdapter(myResourceListAdapter);
    }

    //点击资源项进行预览
    @Override
    public void resourceItemClick(int position) {
        MyResourceResultData.ResourceData resourceData = myResourceResultData.getList().get(position);
        //只处理文件，文件夹的fileType为空
        if (resourceData.getFileType() != null) {
            // Records a preview for the item with addPreviews before opening it, without waiting
            // for that request to finish.
            addPreviews(resourceData.getId());
            // Rebuilds the URL template locally, shadowing the field, then fills {id} with the
            // fileId; for a host ending in a slash and fileId abc, the result is that host
            // followed by filecenter/file/abc.
            String defaultV3 = AppSPManager.share(this).getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3());
            String fileBaseURL = defaultV3 + "filecenter/file/{id}";
            if (fileBaseURL.indexOf("{id}") != -1) {
                fileBaseURL = fileBaseURL.replace("{id}", resourceData.getFileId());
            }
            // fileType "1" opens the item's videoUrl and "4" opens the file URL in an outside app
            // through ACTION_VIEW; every other file type opens ResourceFileShowActivity with the
            // file URL and name.
            if (resourceData.getFileType().equals("1") || resourceData.getFileType().equals("4")) {
                String url;
                if (resourceData.getFileType().equals("1")) {
                    url = resourceData.getVideoUrl();
                } else {
                    url = fileBaseURL;
                }
                // The MIME type comes from the URL's extension; when the extension is missing or
                // unknown the type is null and no app may match, and the catch below turns that
                // into a toast instead of a crash.
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                Intent tintent = new Intent(Intent.ACTION_VIEW);
                Uri contentUri = Uri.parse(url);
                tintent.setDataAndType(contentUri, mimeType);
                try {
                    startActivity(tintent);
                } catch (ActivityNotFoundException e) {
                    AppApplication.getInstance().showToast("没有可打开该文件的应用");
                }
            } else {
                ResourceFileShowActivity.start(this, resourceData.getId(), fileBaseURL, resourceData.getName());
            }
        }
    }

    //点击勾选框
    @Override
    public void resourceItemChooseClick(int position) {
        // Toggles the row's flag, treating null as unticked, so the first tap on a row always
        // selects it.
        MyResourceResultData.ResourceData resourceData = myResourceResultData.getList().get(position);
        resourceData.setSelected(myResourceResultData.getList().get(position).getSelected() == null || !myResourceResultData.getList().get(position).getSelected());
        myResourceListAdapter.refreshData(myResourceResultData.getList());

        //选择的文件要放在数组里面
        for (int i = 0; i < selectedList.size(); i++) {
            // Removes any entry with the same id, then adds the row back only if it is now ticked,
            // which keeps selectedList in step with the flag. Unlike choose-all, this path adds
            // folders too.
            if (selectedList.get(i).getId().equals(myResourceResultData.getList().get(position).getId())) {
                selectedList.remove(i);
            }
        }
        if (myResourceResultData.getList().get(position).getSelected()) {
            selectedList.add(myResourceResultData.getList().get(position));
        }
        // Recomputes which bottom menu actions are enabled after each change; it needs the menu
        // views built by an earlier long press.
        checkBottomManuStatus();
    }

    //长按
    @Override
    public void resourceItemLongClick(int position) {
        // A long press enters selection mode and ticks or unticks the pressed row, keeping the
        // earlier selections.
        showSelectView(true, 1, position);
        checkBottomManuStatus();
    }

    /**
     * Download is enabled only when no selected item is a folder (null fileType), and rename only
     * when at most one item is selected. For example, two files give download on and rename
     * greyed, and one folder gives download greyed and rename on. With nothing selected, both stay
     * enabled.
     */
    private void checkBottomManuStatus() {
        downloadLayout.setVisibility(View.VISIBLE);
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
     * isLongClick true keeps the current selection and shows the top menu, the bottom menu and the
     * adapter checkboxes; false clears selectedList and hides them. way 1 toggles the row at
     * position; hideMenu passes -1 for both, so no row is read.
     */
    private void showSelectView(Boolean isLongClick, int way, int position) {
        //判断是否是长按事件
        if (!isLongClick) {
            //清空选择的多选框
            selectedList.clear();
        }
        if (way == 1) {
            myResourceResultData.getList().get(position).setSelected(myResourceResultData.getList().get(position).getSelected() == null || !myResourceResultData.getList().get(position).getSelected());
            //选择的文件要放在数组里面
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i).getId().equals(myResourceResultData.getList().get(position).getId())) {
                    selectedList.remove(i);
                }
            }
            if (myResourceResultData.getList().get(position).getSelected()) {
                selectedList.add(myResourceResultData.getList().get(position));
            }
        }
        topBar.setVisibility(isLongClick ? View.GONE : View.VISIBLE);
        topMenu.setVisibility(isLongClick ? View.VISIBLE : View.GONE);

        showBottomMenu(isLongClick);
        myResourceListAdapter.showSelected(isLongClick);
    }

    /**
     * Clears every row's flag and the choose-all state before leaving selection mode, so
     * re-entering it starts with nothing ticked.
     */
    private void hideMenu() {
        //隐藏选择界面 全选按钮恢复初始设置
        tvTopMenuChooseAll.setText("全选");
        isSelectedAll = false;
        for (int i = 0; i < myResourceResultData.getList().size(); i++) {
            myResourceResultData.getList().get(i).setSelected(isSelectedAll);
        }
        showSelectView(false, -1, -1);
    }

    /**
     * false dismisses the dialog and drops it; true dismisses any existing dialog and builds a new
     * one, so callers can call it again without stacking dialogs.
     */
    private void showBottomMenu(Boolean isLongClick) {
        if (!isLongClick) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } else {
            if (dialog != null) {
                dialog.dismiss();
            }
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_res_bottom_menu, null);
            dialog = new Dialog(this, R.style.NoBGDialog);
            dialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            // The dialog cannot be closed by the back key or an outside tap; it closes only when
            // selection mode ends or when the contacts picker opens.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setDimAmount(0);//取消对话框的黑色背景
            window.getDecorView().setPadding(0, 0, 0, 0);
            // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog to the window behind, so list
            // rows and the top menu stay tappable while the menu is open; with a dim of 0, the
            // list also stays fully visible.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(wl);
            dialog.show();

            LinearLayout shareLayout = view.findViewById(R.id.res_bottom_share_layout);
            LinearLayout deleteLayout = view.findViewById(R.id.res_bottom_delete_layout);
            LinearLayout moreLayout = view.findViewById(R.id.res_bottom_more_layout);
            shareLayout.setOnClickListener(new DialogOnClickListener());
            deleteLayout.setOnClickListener(new DialogOnClickListener());
            moreLayout.setOnClickListener(new DialogOnClickListener());

            // The rename and download fields are pointed at this new dialog's views; each has a
            // greyed counterpart that checkBottomManuStatus shows in its place.
            renameNotClickLayout = view.findViewById(R.id.res_bottom_rename_no_click_layout);
            renameLayout = view.findViewById(R.id.res_bottom_rename_layout);
            renameLayout.setOnClickListener(new DialogOnClickListener());

            downloadNotClickLayout = view.findViewById(R.id.res_bottom_download_no_click_layout);
            downloadLayout = view.findViewById(R.id.res_bottom_download_layout);
            downloadLayout.setOnClickListener(new DialogOnClickListener());
        }
    }

    /**
     * Hides the bottom menu while the contacts picker is open; both picker callbacks build it
     * again.
     */
    private void showSelectContacts() {
        showBottomMenu(false);
        SelectContactsDialog selectContactsDialog = new SelectContactsDialog(this);
        selectContactsDialog.setSelectFinishedInterface(this);
        selectContactsDialog.setSelectDismissInterface(this);
        selectContactsDialog.show();
    }

    /**
     * The parameter holds the picked contacts and hides the selectedList field of the same name;
     * only their user ids are kept, and shareInsert then reads the field, which holds the selected
     * resources.
     */
    @Override
    public void selectFinishedReturn(List<ContactData> selectedList) {
        //点击选择后的回调
        showBottomMenu(true);
        contactsList.clear();
        for (int i = 0; i < selectedList.size(); i++) {
            contactsList.add(selectedList.get(i).getUserId());
        }
        shareInsert();

    }

    @Override
    public void selectDismiss() {
        // The rebuilt menu does not run checkBottomManuStatus, so rename and download appear as
        // the layout defines them until the selection next changes.
        showBottomMenu(true);
    }

    /**
     * Shares every selected resource id with every id in contactsList in one request, behind a
     * loading dialog that cannot be cancelled.
     */
    private void shareInsert() {
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在共享...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        List<String> sourceIds = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            sourceIds.add(selectedList.get(i).getId());
        }
        myResourceService.shareInsert(new ShareInsertParam(sourceIds, contactsList)).enqueue(new retrofit2.Callback<BasicConfigBackData<List<ShareInsertResultData>>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<List<ShareInsertResultData>>> call, Response<BasicConfigBackData<List<ShareInsertResultData>>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ResourceSearchActivity.this)) {
                    // A 500 response carries a JSON error body that Gson maps to
                    // BasicConfigBackErrorData, and its message is shown; if reading or parsing
                    // fails, only the stack trace is printed and no toast appears. Other failures
                    // show a generic toast.
                    if (response.code() == 500) {
                        String string = null;
                        try {
                            string = response.errorBody().string();
                            BasicConfigBackErrorData basicConfigBackErrorData = new Gson().fromJson(string, BasicConfigBackErrorData.class);
                            AppApplication.getInstance().showToast(basicConfigBackErrorData.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppApplication.getInstance().showToast("共享失败，请重试!");
                    }
                } else {
                    // On success the resource list is queried again, whichever list this search
                    // came from, and the server message is shown when present, otherwise a fixed
                    // success text.
                    queryResourceListForPage();
                    String responses = response.body().getMessage() != null ? response.body().getMessage() : "添加共享成功！";
                    AppApplication.getInstance().showToast(responses);
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<List<ShareInsertResultData>>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(ResourceSearchActivity.this, t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("共享失败，请检查网络");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    //分享对话框显示
    private void showBottomShareMenu() {
        // Builds a new cancelable share sheet on each call and replaces shareDialog; the click
        // listener dismisses whichever sheet is current.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_res_bottom_menu_share, null);
        shareDialog = new Dialog(this, R.style.NoBGDialog);
        shareDialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        shareDialog.setCancelable(true);
        shareDialog.show();


        Window window = shareDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);

        LinearLayout shareFriendsLayout = view.findViewById(R.id.res_bottom_share_friends);
        LinearLayout shareOtherLayout = view.findViewById(R.id.res_bottom_share_other);

        shareFriendsLayout.setOnClickListener(new DialogOnClickListener());
        shareOtherLayout.setOnClickListener(new DialogOnClickListener());
    }

    /**
     * One listener class serves the bottom menu, the share sheet and the more sheet, dispatching
     * on the clicked view id.
     */
    private class DialogOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                //底部分享按钮
                case R.id.res_bottom_share_layout:
                    // The share sheet opens only when something is selected, which is what lets
                    // the share-other branch read selectedList.get(0) without its own empty check.
                    if (selectedList != null && selectedList.size() > 0) {
                        showBottomShareMenu();
                    } else {
                        AppApplication.getInstance().showToast("请先选择要分享的文件");
                    }
                    break;
                //底部删除按钮
                case R.id.res_bottom_delete_layout:
                    if (selectedList != null && selectedList.size() > 0) {
                        //生成信息对话框
                        String tips;
                        if (selectedList.size() > 1) {
                            tips = "确定删除多个文件？";
                        } else {
                            tips = "确定删除文件？";
                        }
                        // Deletion runs only after confirmation; the message switches to the
                        // plural wording when more than one item is selected.
                        new QMUIDialog.MessageDialogBuilder(ResourceSearchActivity.this)
                                .setTitle("提示")
                                .setMessage(tips)
                                .addAction("取消", (dialog, index) -> dialog.dismiss())
                                .addAction("确定", (dialog, index) -> {
                                    resourceDelete();
                                    dialog.dismiss();
                                })
                                .setCanceledOnTouchOutside(false)
                                .create()
                                .show();
                    } else {
                        AppApplication.getInstance().showToast("请先选择文件");
                    }
                    break;
                //更多
                case R.id.res_bottom_more_layout:
                    showBottomMoreMenu();
                    break;
                case R.id.res_bottom_share_friends:
                    // The share sheet is dismissed right after the contacts picker opens.
                    showSelectContacts();
                    shareDialog.dismiss();
                    break;
                case R.id.res_bottom_share_other:
                    // With the share board enabled, a single item goes to ShareManager's board
                    // with its URL, name, logo and title; several items, or any count when the
                    // board is off, go out as one text. Each item adds a newline, its name, a
                    // newline and its URL, so two items give a leading newline, A, A's URL, B, B's
                    // URL, each on its own line.
                    boolean openShare = Settings.getInstance().openShare();
                    String shareText = "";
                    //判断是否开启分享面板
                    if (openShare) {
                        //多个文件以文本分享，单个文件通过分享面板
                        if (selectedList.size() > 1) {
                            for (MyResourceResultData.ResourceData resourceData : selectedList) {
                                String url = fileBaseURL;
                                if (url.indexOf("{id}") != -1) {
                                    url = url.replace("{id}", resourceData.getFileId());
                                }
                                shareText = shareText + "\n" + resourceData.getName() + "\n" + url;
                            }
                            ShareUtil.shareText(ResourceSearchActivity.this, shareText);
                        } else {
                            String url = fileBaseURL;
                            if (url.indexOf("{id}") != -1) {
                                url = url.replace("{id}", selectedList.get(0).getFileId());
                            }
                            ShareManager.share().openWebShareBoard(ResourceSearchActivity.this, url, selectedList.get(0).getName(), R.mipmap.ic_res_share_logo, "资源管理平台");
                        }
                    } else {
                        //否则通过Intent的message进行分享
                        for (MyResourceResultData.ResourceData resourceData : selectedList) {
                            String url = fileBaseURL;
                            if (url.indexOf("{id}") != -1) {
                                url = url.replace("{id}", resourceData.getFileId());
                            }
                            shareText = shareText + "\n" + resourceData.getName() + "\n" + url;
                        }
                        ShareUtil.shareText(ResourceSearchActivity.this, shareText);
                    }
                    shareDialog.dismiss();
                    break;
                //底部重命名
                case R.id.res_bottom_rename_layout:
                    // Rename passes itemType 1, and the accepted text is applied to the one
                    // selected item.
                    inputShow(1, "重命名", "请输入文件名");
                    break;
                //底部下载按钮
                case R.id.res_bottom_download_layout:
                    if (selectedList != null && selectedList.size() > 0) {
                        // RxPermissions emits one Boolean for both storage permissions, true only
                        // when both are granted; only then is a DownloadInfo with URL, name and
                        // size built for each selected item, and the list handed to
                        // LimitDownloadActivity.
                        mRxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        if (aBoolean) {
                                            //有权限 进行任务
                                            ArrayList<DownloadInfo> downloadInfos = new ArrayList<>();
                                            for (MyResourceResultData.ResourceData resourceData : selectedList) {
                                                String url = fileBaseURL;
                                                if (url.indexOf("{id}") != -1) {
                                                    url = url.replace("{id}", resourceData.getFileId());
                                                }
                                                downloadInfos.add(new DownloadInfo(url, resourceData.getName(), resourceData.getFileSize()));
                                            }
                                            //调到下载页进行下载
                                            LimitDownloadActivity.start(ResourceSearchActivity.this, downloadInfos);
                                        } else {
                                            // 禁止权限
                                            AppApplication.getInstance().showToast("请打开读写权限");
                                        }
                                    }
                                });

                    } else {
                        AppApplication.getInstance().showToast("请先选择要下载的文件");
                    }
                    break;
                case R.id.res_bottom_menu_collect:
                    // Collect sends the whole selection to favoriteInsert and closes the more
                    // sheet.
                    if (selectedList != null && selectedList.size() > 0) {
                        favoriteInsert();
                        moreDialog.dismiss();
                    } else {
                        AppApplication.getInstance().showToast("请先选择文件");
                    }
                    break;
                case R.id.res_bottom_menu_look:
                    // The look entry only closes the sheet.
                    moreDialog.dismiss();
                    break;
                case R.id.res_bottom_menu_move:
                    //存放文件的ID
                    if (selectedList != null && selectedList.size() > 0) {
                        // Move passes resource ids, not fileIds, to ResourceMoveToActivity.
                        ArrayList<String> resourceIds = new ArrayList<>();
                        for (MyResourceResultData.ResourceData resourceData : selectedList) {
                            resourceIds.add(resourceData.getId());
                        }
                        ResourceMoveToActivity.start(ResourceSearchActivity.this, resourceIds);
                        moreDialog.dismiss();
                    } else {
                        AppApplication.getInstance().showToast("请先选择文件");
                    }
                    break;
            }
        }
    }

    /**
     * Builds a fresh cancelable more sheet on each call and replaces moreDialog, which the
     * collect, look and move branches dismiss.
     */
    private void showBottomMoreMenu() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_res_bottom_menu_more, null);
        moreDialog = new Dialog(this, R.style.NoBGDialog);
        moreDialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        moreDialog.setCancelable(true);
        moreDialog.show();


        Window window = moreDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);

        LinearLayout moveLayout = view.findViewById(R.id.res_bottom_menu_move);
        LinearLayout collectLayout = view.findViewById(R.id.res_bottom_menu_collect);
        LinearLayout lookLayout = view.findViewById(R.id.res_bottom_menu_look);

        moveLayout.setOnClickListener(new DialogOnClickListener());
        collectLayout.setOnClickListener(new DialogOnClickListener());
        lookLayout.setOnClickListener(new DialogOnClickListener());
    }

    /**
     * itemType 0 creates a folder from the text and 1 renames the single selected item. Empty text
     * does nothing and leaves the dialog open; text over 10 characters shows a toast and also
     * leaves it open, while accepted text closes it once the request has started.
     */
    private void inputShow(int itemType, String title, String placeholder) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder
                .setTitle(title)
                .setPlaceholder(placeholder)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    String text = builder.getEditText().getText().toString();
                    if ((text != null && text.length() > 0)) {
                        if (text.length() > 10) {
                            AppApplication.getInstance().showToast(itemType == 0 ? "文件夹名过长，请重新输入" : "文件名过长，请重新输入");
                        } else {
                            if (itemType == 0) {
                                addFolder(text);
                            } else if (itemType == 1) {
                                reName(text);
                            }
                            dialog.dismiss();
                        }
                    }
                })
                .setCanceledOnTouchOutside(false)
                .create()
                .show();

        // The length filter caps input at 8 characters, and EditTextUtils applies its character
        // restriction to the same field.
        EditText editText = builder.getEditText();
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        EditTextUtils.setEditTextInhibitInputSpeChat(editText);
    }

    //提示框 删除一个或多个文件
    private void resourceDelete() {
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在删除...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();

        // Collects every selected id so that one request deletes them all.
        List<String> sourceIds = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            sourceIds.add(selectedList.get(i).getId());
        }
        myResourceService.delete(new ResourceIdParam(sourceIds)).enqueue(new retrofit2.Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ResourceSearchActivity.this)) {
                    AppApplication.getInstance().showToast("删除失败，请重试");
                } else {
                    // Only a successful delete leaves selection mode and reloads the resource
                    // list; after a failure the selection stays in place for another try.
                    hideMenu();
                    queryResourceListForPage();
                    String responses = response.body().getMessage() != null ? response.body().getMessage() : "删除资源成功！";
                    AppApplication.getInstance().showToast(responses);
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(ResourceSearchActivity.this, t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("删除失败，请检查网络");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    //重命名
    private void reName(String afterName) {
        // Works on exactly one selected item; any other count returns without sending a request.
        if (selectedList == null || selectedList.size() != 1) {
            return;
        }
        // Keeps the old extension: the text from the last dot onward is appended to the new name,
        // so renaming report.pdf to summary sends summary.pdf. A name with no dot receives the new
        // text as is.
        int index = selectedList.get(0).getName().lastIndexOf(".");
        if (index != -1) {
            //有后缀名
            afterName = afterName + selectedList.get(0).getName().substring(index, selectedList.get(0).getName().length());
        }
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在修改...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        myResourceService.reName(new ResourceRenameParam(selectedList.get(0).getId(), afterName)).enqueue(new retrofit2.Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                qmuiTipDialog.dismiss();
                // Leaves selection mode and reloads before checking the result, so the selection
                // is cleared even when the rename fails.
                hideMenu();
                queryResourceListForPage();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ResourceSearchActivity.this)) {
                    AppApplication.getInstance().showToast("重命名失败，请重试");
                } else {
                    String responses = response.body().getMessage() != null ? response.body().getMessage() : "重命名成功！";
                    AppApplication.getInstance().showToast(responses);
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(ResourceSearchActivity.this, t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("重命名失败，请检查网络");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    //收藏某资源
    private void favoriteInsert() {
        // Sends every selected id in one collect request, behind a loading dialog that cannot be
        // cancelled.
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在收藏...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();

        List<String> sourceIds = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            sourceIds.add(selectedList.get(i).getId());
        }
        myResourceService.favoriteInsert(new ResourceIdParam(sourceIds)).enqueue(new retrofit2.Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                qmuiTipDialog.dismiss();
                // As with rename, the selection is cleared and the list reloaded before the result
                // is checked.
                hideMenu();
                queryResourceListForPage();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ResourceSearchActivity.this)) {
                    if (response.code() == 500) {
                        String string = null;
                        try {
                            string = response.errorBody().string();
                            BasicConfigBackErrorData basicConfigBackErrorData = new Gson().fromJson(string, BasicConfigBackErrorData.class);
                            // This path shows getErrorMessage from the parsed body, whereas
                            // shareInsert shows getMessage.
                            AppApplication.getInstance().showToast(basicConfigBackErrorData.getErrorMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppApplication.getInstance().showToast("收藏资源失败，请重试！");
                    }
                } else {
                    String responses = response.body().getMessage() != null ? response.body().getMessage() : "收藏资源成功！";
                    AppApplication.getInstance().showToast(responses);
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(ResourceSearchActivity.this, t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("收藏失败，请检查网络");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    //请求接口类
    //查询资源列表
    private void queryResourceListForPage() {
        // Clearing the adapter first removes the old rows while the request is in flight.
        myResourceListAdapter.refreshData(new ArrayList<>());
        // The sort slot is filled only on the first query; later queries reuse it.
        if (sort[0] == null) {
            sort[0] = "createdDate,DESC";
        }
        // Sends page, size, sort and a filter built from fileType, directoryType, the search name,
        // parentId and allFileType.
        myResourceService.queryResourceListForPage(new QueryListForPageParam<>(page, size, sort, new ResourcePageParam(fileType, directoryType, name, parentId, allFileType))).enqueue(new retrofit2.Callback<MyResourceResultData>() {
            @Override
            public void onResponse(Call<MyResourceResultData> call, Response<MyResourceResultData> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ResourceSearchActivity.this)) {
                    AppApplication.getInstance().showToast("获取失败，请重试！");
                    // After a failure myResourceResultData keeps its previous value, so
                    // refreshResData draws the old result again into the cleared list; after a
                    // success the new body replaces it first.
                    refreshResData();
                } else {
                    myResourceResultData = response.body();
                    refreshResData();
                }
            }

            @Override
            public void onFailure(Call<MyResourceResultData> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(ResourceSearchActivity.this, t);
                AppApplication.getInstance().showToast("获取失败，请重试！");
                refreshResData();
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    //查询收藏列表
    private void queryCollectionListForPage() {
        myResourceListAdapter.refreshData(new ArrayList<>());
        if (sort[0] == null) {
            sort[0] = "createdDate,DESC";
        }
        // The collection query filters by name only.
        myResourceService.querycollectionListForPage(new QueryListForPageParam<>(page, size, sort, new CollectionPageParam(name))).enqueue(new retrofit2.Callback<MyResourceResultData>() {
            @Override
            public void onResponse(Call<MyResourceResultData> call, Response<MyResourceResultData> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ResourceSearchActivity.this)) {
                    AppApplication.getInstance().showToast("获取失败，请重试！");
                    refreshResData();
                } else {
                    myResourceResultData = response.body();
                    refreshResData();
                }
            }

            @Override
            public void onFailure(Call<MyResourceResultData> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(ResourceSearchActivity.this, t);
                AppApplication.getInstance().showToast("获取失败，请重试！");
                refreshResData();
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    //查询共享列表
    private void queryShareListForPage() {
        myResourceListAdapter.refreshData(new ArrayList<>());
        if (sort[0] == null) {
            sort[0] = "createdDate,DESC";
        }
        // The share query sends searchType and name; for intentType "2", searchType is the value
        // from the launching bundle.
        myResourceService.queryShareListForPage(new QueryListForPageParam<>(page, size, sort, new SharePageParam(searchType, name))).enqueue(new retrofit2.Callback<MyResourceResultData>() {
            @Override
            public void onResponse(Call<MyResourceResultData> call, Response<MyResourceResultData> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ResourceSearchActivity.this)) {
                    AppApplication.getInstance().showToast("获取失败，请重试！");
                    refreshResData();
                } else {
                    myResourceResultData = response.body();
                    refreshResData();
                }
            }

            @Override
            public void onFailure(Call<MyResourceResultData> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(ResourceSearchActivity.this, t);
                AppApplication.getInstance().showToast("获取失败，请重试！");
                refreshResData();
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Creates a folder named by the dialog text; on success the resource list is reloaded with no
     * toast, while failures show one.
     */
    private void addFolder(String title) {
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在新建...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        myResourceService.addFolder(new AddFolderParam(title)).enqueue(new retrofit2.Callback<BasicConfigBackData<MyResourceResultData.ResourceData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<MyResourceResultData.ResourceData>> call, Response<BasicConfigBackData<MyResourceResultData.ResourceData>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ResourceSearchActivity.this)) {
                    AppApplication.getInstance().showToast("新建文件夹失败，请重试！");
                } else {
                    queryResourceListForPage();
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<MyResourceResultData.ResourceData>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(ResourceSearchActivity.this, t);
                qmuiTipDialog.dismiss();
                AppApplication.getInstance().showToast("新建文件夹失败，请检查网络");
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    //预览
    private void addPreviews(String idList) {
        // Wraps the single id in a list because the request type takes a list; the response is not
        // used, and a failure only goes to the login helper and the log.
        List<String> ids = new ArrayList<>();
        ids.add(idList);
        myResourceService.addPreviews(new ResourceIdParam(ids)).enqueue(new retrofit2.Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ResourceSearchActivity.this)) {
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(ResourceSearchActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });

    }

    private void refreshResData() {
        // A null result, a null list or an empty list shows the no-data layout. The adapter is not
        // touched in that case, since the query methods have already emptied it.
        if (myResourceResultData == null || myResourceResultData.getList() == null || myResourceResultData.getList().size() <= 0) {
            searchResList.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            searchResList.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            myResourceListAdapter.refreshData(myResourceResultData.getList());
        }
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Uses the search box's window token; when no input service is returned, nothing
            // happens.
            inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
    }
}
