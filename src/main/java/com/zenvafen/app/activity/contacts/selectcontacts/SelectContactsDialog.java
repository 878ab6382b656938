/*
 * Full-screen dialog for building a list of chosen contacts from three sources, then handing that
 * list to a SelectFinishedInterface callback. The sources are the user's own departments and
 * frequent contacts on the main page, a department drill-down fetched one level at a time, and
 * user-defined groups with their members. The running selection lives in checkedContactsInfos and
 * is capped by contactsCount. Row taps, check-all, the search dialog and the delete dialog all
 * change that list, copy the change into the checked flags of contacts and deepContactsInfos, then
 * refresh the counter. openWho records whether the drill-down panel holds departments (1) or
 * groups (2), which decides what breadcrumb taps do.
 */
package com.zenvafen.app.activity.contacts.selectcontacts;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.contact.ContactDepartmentRecyclerViewAdapter;
import com.zenvafen.app.adapter.contact.DepartmentDeepRecyclerViewAdapter;
import com.zenvafen.app.adapter.contact.DepartmentRecyclerViewAdapter;
import com.zenvafen.app.adapter.contact.GroupRecyclerViewAdapter;
import com.zenvafen.app.adapter.contact.SelectContactRecyclerViewAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.ContactService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData2;
import com.zenvafen.app.network.oaserver.contact.ContactData;
import com.zenvafen.app.network.oaserver.contact.ContactParam;
import com.zenvafen.app.network.oaserver.contact.DeptData;
import com.zenvafen.app.network.oaserver.contact.DeptsData;
import com.zenvafen.app.network.oaserver.contact.DeptsParam;
import com.zenvafen.app.network.oaserver.contact.GroupData;
import com.zenvafen.app.network.oaserver.contact.GroupFriendData;
import com.zenvafen.app.network.oaserver.contact.MyDeptParam;
import com.zenvafen.app.network.oaserver.contact.QueryAppGroupFriendParam;
import com.zenvafen.app.network.oaserver.contact.QueryAppGroupParam;
import com.zenvafen.app.network.oaserver.user.Principal;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 选择联系人
 * 可以设置 最多选择多少人
 */
public class SelectContactsDialog extends Dialog implements SelectContactsSearchDialog.SelectSearchContactsInterface, ContactDepartmentRecyclerViewAdapter.DepartmentClickInterface, DepartmentDeepRecyclerViewAdapter.OnDeepRecyclerViewListener,
        DepartmentRecyclerViewAdapter.OnDepartmentRecyclerViewListener, SelectContactRecyclerViewAdapter.ContactClickInterface, GroupRecyclerViewAdapter.OnGroupRecyclerViewListener, DelSelectedContactsDialog.DelConfirmInterface {
    /**
     * Log tag for network failures; it comes from the runtime class, so a subclass logs under its
     * own name.
     */
    protected String TAG = getClass().getSimpleName();

    @BindView(R.id.topBar)
    QMUITopBar topBar;

    @BindView(R.id.scrollLayout)
    NestedScrollView scrollLayout;
    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;
    @BindView(R.id.schoolLayout)
    RelativeLayout schoolLayout;
    @BindView(R.id.tvSchool)
    TextView tvSchool;
    @BindView(R.id.rvDept)
    RecyclerView rvDept;
    @BindView(R.id.rvCommonlyContacts)
    RecyclerView rvCommonlyContacts;

    @BindView(R.id.departmentContactLayout)
    NestedScrollView departmentContactLayout;
    @BindView(R.id.rvDeep)
    RecyclerView rvDeep;
    @BindView(R.id.rvDepartmentGroup)
    RecyclerView rvDepartmentGroup;
    @BindView(R.id.rvDepartmentContact)
    RecyclerView rvDepartmentContact;
    @BindView(R.id.tvSelectFinish)
    TextView tvSelectFinish;

    @BindView(R.id.dataLayout)
    LinearLayout dataLayout;
    @BindView(R.id.noDataLayout)
    RelativeLayout noDataLayout;
    @BindView(R.id.tvSelectCount)
    TextView tvSelectCount;
    @BindView(R.id.checkAllLayout)
    LinearLayout checkAllLayout;
    @BindView(R.id.ivCheckAll)
    ImageView ivCheckAll;
    /**
     * Built anew on each successful getMyDept over deptData; its taps come back through
     * DepartmentClick.
     */
    private ContactDepartmentRecyclerViewAdapter departmentListAdapter;//部门列表
    private DepartmentRecyclerViewAdapter selectDepartmentGroupAdapter;//部门分组列表
    /**
     * Stays null until the frequent-contacts request succeeds, which is why DelConfirmClick and
     * SearchContactsClick check it before notifying.
     */
    private SelectContactRecyclerViewAdapter contactListAdapter;

    /**
     * The selection being built, and the exact list handed to the finish callback and the delete
     * dialog. Entries are matched by user id, not identity, so a contact picked in one list is
     * recognised in another list whose object has the same id.
     */
    private List<ContactData> checkedContactsInfos = new ArrayList<>();//已选联系人
    /**
     * Preselected contacts from the two-argument constructor; copied into checkedContactsInfos in
     * initData and used to tick frequent contacts. With the one-argument constructor it stays an
     * empty list.
     */
    private List<ContactData> hasSelectInfos = new ArrayList<>();//已选联系人
    /**
     * Selection cap; additions are allowed only while size() < contactsCount. The default of
     * Integer.MAX_VALUE means no practical limit.
     */
    private int contactsCount = Integer.MAX_VALUE;//最多可选联系人
    /**
     * Mirrors the check-all icon; reset to false whenever another department is opened so the icon
     * never claims a new member list is all selected.
     */
    private boolean isCheckAll = false;
    // 0：主页面  1：表示展开部门   2：表示展开分组
    private int openWho = 0;

    /**
     * Replaced by getUserInfo when stored JSON exists; every request below sends this object's
     * user id, so it must be loaded before the first request.
     */
    private Principal userInfo = new Principal();
    private Activity context;
    private List<DeptData> deptData = new ArrayList<>();
    private List<ContactData> contacts = new ArrayList<>();//常用联系人
    /**
     * Breadcrumb entries; index 0 is always a synthetic back entry, which onDeepItemClick treats
     * as return to the main page.
     */
    private List<DeptData> deepInfos = new ArrayList<>();//标题导航
    /**
     * Sub-departments of the currently open department, shown in rvDepartmentGroup.
     */
    private List<DeptData> deepdeptInfos = new ArrayList<>();//部门分组
    /**
     * Members currently shown in rvDepartmentContact; the target of check-all and of contactClick
     * indices.
     */
    private List<ContactData> deepContactsInfos = new ArrayList<>();//部门内联系人

    private List<GroupData> groupDataList = new ArrayList<>();//分组列表
    /**
     * Raw members of the open group, converted into deepContactsInfos by
     * initDepartmentContacts(2).
     */
    private List<GroupFriendData> groupFriendDataList = new ArrayList<>();//分组员工列表


    /**
     * The Activity is kept for runOnUiThread, resources and the child dialogs this one opens.
     */
    public SelectContactsDialog(Activity context) {
        super(context, R.style.NoBGDialog);
        this.context = context;
    }

    /**
     * Stores the caller's list reference itself; initData copies its entries into the selection
     * and showContactList reads it again after the frequent contacts arrive.
     */
    public SelectContactsDialog(Activity context, List<ContactData> selectContacts) {
        super(context, R.style.NoBGDialog);
        this.context = context;
        this.hasSelectInfos = selectContacts;
    }

    private SelectFinishedInterface selectFinishedInterface;//完成选择

    /**
     * Receives checkedContactsInfos itself when finish is tapped with at least one contact
     * selected; the dialog then dismisses.
     */
    public interface SelectFinishedInterface {
        void selectFinishedReturn(List<ContactData> contactData);
    }

    /**
     * 完成选择接口
     */
    public void setSelectFinishedInterface(SelectFinishedInterface selectFinishedInterface) {
        this.selectFinishedInterface = selectFinishedInterface;
    }

    private SelectDismissInterface selectDismissInterface;// 取消对话框

    /**
     * Called only when the user confirms leaving through the top bar back button, after the
     * selection has been cleared.
     */
    public interface SelectDismissInterface {
        void selectDismiss();
    }

    /**
     * 取消对话框接口
     */
    public void setSelectDismissInterface(SelectDismissInterface selectDismissInterface) {
        this.selectDismissInterface = selectDismissInterface;
    }


    /**
     * Single click entry point bound by ButterKnife; dispatches on the tapped view's id.
     */
    @OnClick({R.id.schoolLayout, R.id.searchLayout, R.id.tvSelectFinish, R.id.tvSelectCount, R.id.groupLayout, R.id.checkAllLayout, R.id.ivCheckAll})
    void click(View view) {
        switch (view.getId()) {
            case R.id.checkAllLayout://全选点击
                // The flag and icon are toggled before checkAll because checkAll reads isCheckAll
                // to choose between selecting and unselecting, and may revert both if the cap
                // would be exceeded.
                if (isCheckAll) {
                    isCheckAll = false;
                    ivCheckAll.setBackgroundResource(R.drawable.ic_unchecked_black_24dp);
                } else {
                    isCheckAll = true;
                    ivCheckAll.setBackgroundResource(R.drawable.ic_check_blue_24dp);
                }
                checkAll();
                break;
            case R.id.schoolLayout://点击学校部门
                // Opens the department panel at its top level: hides the main page, sets mode 1,
                // detaches old adapters and clears the lists so stale content is not shown while
                // the request is pending, then requests with empty id and type.
                scrollLayout.setVisibility(View.GONE);
                departmentContactLayout.setVisibility(View.VISIBLE);
                openWho = 1;
                rvDepartmentGroup.setAdapter(null);
                rvDepartmentContact.setAdapter(null);
                deepInfos.clear();
                deepdeptInfos.clear();
                deepContactsInfos.clear();
                depts("", "");
                break;
            case R.id.groupLayout://点击分组
                // Same reset as the department branch, but sets mode 2 and loads the user's groups
                // instead.
                scrollLayout.setVisibility(View.GONE);
                departmentContactLayout.setVisibility(View.VISIBLE);

                rvDepartmentGroup.setAdapter(null);
                rvDepartmentContact.setAdapter(null);

                deepInfos.clear();
                deepdeptInfos.clear();
                deepContactsInfos.clear();
                openWho = 2;
                queryAppGroup();
                break;
            case R.id.searchLayout:
                // The search dialog reports its picks back through SearchContactsClick, which
                // merges them into the selection.
                SelectContactsSearchDialog selectContactsSearchDialog = new SelectContactsSearchDialog(context);
                selectContactsSearchDialog.setSelectSearchContactsInterface(this);
                selectContactsSearchDialog.show();
                break;

            case R.id.tvSelectCount:
                // The delete dialog receives the live selection; its confirmation arrives in
                // DelConfirmClick, which removes entries here and clears matching flags.
                if (checkedContactsInfos.size() > 0) {
                    DelSelectedContactsDialog dialog = new DelSelectedContactsDialog(context, checkedContactsInfos);
                    dialog.setDelConfirmInterface(this);
                    dialog.show();
                } else {
                    AppApplication.getInstance().showToast("请先选择联系人");
                }
                break;

            case R.id.tvSelectFinish:
                // Finishing needs at least one contact; otherwise a toast asks the user to select
                // first and the dialog stays open.
                if (checkedContactsInfos.size() > 0) {
                    selectFinishedInterface.selectFinishedReturn(checkedContactsInfos);
                    dismiss();
                } else {
                    AppApplication.getInstance().showToast("请先选择联系人");
                }
                break;
        }
    }


    /**
     * 设置 可选联系人数量
     * 若不设置 则默认最大数量
     *
     * @param contactsCount 最多几个联系人
     */
    public void setContactsCount(int contactsCount) {
        // Only limits further additions; contacts already selected beyond a lower cap stay
        // selected. Call it before the user starts selecting.
        this.contactsCount = contactsCount;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the navigation bar on creation; the listener reapplies the flags on every
        // visibility change so the bar hides again whenever the system shows it. KitKat and later
        // use sticky immersive mode, older versions low profile.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {

                int uiOptions;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                } else {
                    uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        });


        // The layout must be set before ButterKnife.bind, and binding must precede initData
        // because initData touches the bound views.
        this.setContentView(R.layout.dialog_select_contacts);
        // Panel window type, the fullscreen flag and MATCH_PARENT size together make the dialog
        // cover the whole screen.
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ButterKnife.bind(this);
        initData();
    }

    /**
     * 初始化加载数据
     */
    private void initData() {
        // Order matters: the service and user info must exist before getMyDept and getContact send
        // requests carrying the user id.
        tvSchool.setText(Settings.getInstance().schoolName());
        initTopBar();
        initRecyclerView();
        initService();
        getUserInfo();
        getMyDept();
        getContact();
        // The copy makes the preselection count immediately; ticking the matching frequent
        // contacts waits for the asynchronous getContact response in showContactList.
        if (hasSelectInfos != null) {
            checkedContactsInfos.addAll(hasSelectInfos);
            initSelectedCount();
        }
    }

    /**
     * 初始化导航栏
     */
    private void initTopBar() {
        //设置标题
        topBar.setTitle(context.getResources().getString(R.string.select_contacts));
        //添加左边图标
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks before leaving. Cancel keeps the dialog open; confirm clears the selection,
                // closes both dialogs and notifies the dismiss listener if one is set, so nothing
                // is returned through the finish callback.
                new QMUIDialog.MessageDialogBuilder(context)
                        .setTitle("提示")
                        .setMessage(R.string.hint_exit_select)
                        .addAction("取消", (dialog, index) -> {
                            dialog.dismiss();
                        })
                        .addAction("确定", (dialog, index) -> {
                            checkedContactsInfos.clear();
                            dialog.dismiss();
                            SelectContactsDialog.this.dismiss();
                            if (selectDismissInterface != null) {
                                selectDismissInterface.selectDismiss();
                            }
                        })
                        .setCanceledOnTouchOutside(false)
                        .create()
                        .show();
            }
        });
    }

    private void initRecyclerView() {
        // Each list sits inside a NestedScrollView, so its own vertical scrolling and nested
        // scrolling are turned off and it is not focusable; the outer view does all scrolling and
        // the list does not grab focus.
        rvDept.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvDept.setNestedScrollingEnabled(false);
        rvDept.setHasFixedSize(true);
        rvDept.setFocusable(false);

        rvCommonlyContacts.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvCommonlyContacts.setNestedScrollingEnabled(false);
        rvCommonlyContacts.setHasFixedSize(true);
        rvCommonlyContacts.setFocusable(false);

        //标题导航
        RecyclerView.LayoutManager linearLayoutManager2 = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        ((LinearLayoutManager) linearLayoutManager2).setOrientation(LinearLayoutManager.HORIZONTAL);// 横向

        rvDeep.setLayoutManager(linearLayoutManager2);
        rvDeep.setNestedScrollingEnabled(false);
        rvDeep.setHasFixedSize(true);
        rvDeep.setFocusable(false);

        rvDepartmentGroup.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvDepartmentGroup.setNestedScrollingEnabled(false);
        rvDepartmentGroup.setHasFixedSize(true);
        rvDepartmentGroup.setFocusable(false);

        rvDepartmentContact.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvDepartmentContact.setNestedScrollingEnabled(false);
        rvDepartmentContact.setHasFixedSize(true);
        rvDepartmentContact.setFocusable(false);

    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Reads the Principal stored as JSON under key app_principal; a missing or empty value
        // leaves the default Principal in place.
        SharedPreferences preferences = AppSPManager.share(context, "com.zenvafen.app.sjzkjgcxy.user_info");
        String userJsonStr = preferences.getString("app_principal", "");
        if (!TextUtils.isEmpty(userJsonStr)) {
            Gson gson = new Gson();
            userInfo = gson.fromJson(userJsonStr, Principal.class);
        }
    }

    private ContactService contactService;

    private void initService() {
        // Created once; every request method below uses this instance, so initService must run
        // before any of them.
        contactService = RetrofitManager.share.oaRetrofitV3(context).create(ContactService.class);
    }


    /**
     * 获取我的部门
     * */
    private void getMyDept() {
        // Loads the user's own departments for the main page; the adapter is built on the UI
        // thread after the data is stored.
        contactService.getMyDept(new MyDeptParam(userInfo.getUserId())).enqueue(new Callback<BasicConfigBackData<List<DeptData>>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<List<DeptData>>> call, Response<BasicConfigBackData<List<DeptData>>> response) {


                // When the helper reports the response unusable, the current department list is
                // left as it is.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    return;
                }
                // A null payload also leaves the list unchanged; only a non-null list replaces
                // deptData.
                if (response.body().getData() != null) {
                    deptData = response.body().getData();
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMyDepartmentList();

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<List<DeptData>>> call, Throwable t) {
                // Failures are handed to RetrofitManager.intentToLoginActivity with the throwable,
                // then logged.
                RetrofitManager.intentToLoginActivity(context, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    private void showMyDepartmentList() {
        departmentListAdapter = new ContactDepartmentRecyclerViewAdapter(context, deptData);
        departmentListAdapter.setDepartmentClickInterface(this);
        rvDept.setAdapter(departmentListAdapter);
    }

    /**
     * Opening one of the user's departments from the main page: switches to the panel in mode 1,
     * resets check-all, and requests that department's children by id and type.
     */
    @Override
    public void DepartmentClick(int position, DeptData deptData) {
        scrollLayout.setVisibility(View.GONE);
        departmentContactLayout.setVisibility(View.VISIBLE);
        openWho = 1;
        isCheckAll = false;
        ivCheckAll.setBackgroundResource(R.drawable.ic_unchecked_black_24dp);
        depts(deptData.getDeptId(), deptData.getType());
    }


    /**
     * 获取 常用联系人
     * */
    private void getContact() {
        // Loads frequent contacts and switches between the data and no-data layouts to match the
        // result.
        contactService.getContact(new ContactParam(userInfo.getUserId())).enqueue(new Callback<BasicConfigBackData<List<ContactData>>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<List<ContactData>>> call, Response<BasicConfigBackData<List<ContactData>>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    hasData(false);
                    return;
                }
                if (response.body().getData() != null) {
                    hasData(true);
                    contacts = response.body().getData();
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            showContactList();
                        }
                    });
                } else {
                    hasData(false);
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<List<ContactData>>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(context, t);
                Log.e(TAG, "网络请求出错", t);
                hasData(false);
            }
        });
    }

    private void showContactList() {

        // Ticks every frequent contact whose user id appears in the preselection; it only sets
        // flags to true and never clears them.
        if (hasSelectInfos != null) {
            for (int i = 0; i < hasSelectInfos.size(); i++) {
                for (int j = 0; j < contacts.size(); j++) {
                    if (hasSelectInfos.get(i).getUserId().equals(contacts.get(j).getUserId())) {
                        contacts.get(j).setChecked(true);
                    }
                }
            }

        }

        contactListAdapter = new SelectContactRecyclerViewAdapter(context, contacts);
        contactListAdapter.isCommonly();
        contactListAdapter.setContactClickInterface(this);
        rvCommonlyContacts.setAdapter(contactListAdapter);
    }

    /**
     * Tap on a frequent contact. Unchecked: added if under the cap, else a toast names the cap;
     * e.g. with contactsCount 3 and 3 already selected, a fourth tap only shows the toast and the
     * row stays unchecked. Checked: the matching selection entry is found by user id, removed, and
     * the flag flipped.
     */
    @Override
    public void commonlyContactClick(int index) {
        if (!contacts.get(index).isChecked()) {
            if (checkedContactsInfos.size() < contactsCount) {
                contacts.get(index).setChecked(!contacts.get(index).isChecked());
                checkedContactsInfos.add(contacts.get(index));
            } else {
                AppApplication.getInstance().showToast("最多选择" + contactsCount + "人");
            }
        } else {
            if (checkedContactsInfos != null && checkedContactsInfos.size() > 0) {
                for (int i = 0; i < checkedContactsInfos.size(); i++) {
                    if (checkedContactsInfos.get(i).getUserId().equals(contacts.get(index).getUserId())) {
                        contacts.get(index).setChecked(!contacts.get(index).isChecked());
                        checkedContactsInfos.remove(i);
                    }
                }
            }
        }

        // The adapter and counter are refreshed whichever branch ran, including the rejected case.
        contactListAdapter.notifyDataSetChanged();
        initSelectedCount();
    }


    /**
     * Fetches one department level: the path to it, its sub-departments and its members. Empty id
     * and type are sent for the top level.
     */
    private void depts(String deptId, String type) {
        contactService.depts(new DeptsParam(userInfo.getUserId(), deptId, type)).enqueue(new Callback<BasicConfigBackData<DeptsData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<DeptsData>> call, Response<BasicConfigBackData<DeptsData>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    hasData(false);
                    return;
                }
                if (response.body().getData() != null) {
                    hasData(true);


                    // Fresh lists are created rather than cleared, so adapters still holding the
                    // old lists keep them until showDeepList replaces the adapters. The back entry
                    // goes first, so breadcrumb position k ≥ 1 maps to item k-1 of the returned
                    // path.
                    deepInfos = new ArrayList<>();
                    DeptData deptData = new DeptData();
                    deptData.setDeptName("返回");
                    deepInfos.add(deptData);
                    deepInfos.addAll(response.body().getData().getDeep());

                    deepdeptInfos = new ArrayList<>();
                    deepdeptInfos.addAll(response.body().getData().getDeptIds());

                    deepContactsInfos = new ArrayList<>();
                    deepContactsInfos.addAll(response.body().getData().getMembers());


                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            // Check-all is offered only when the level has members to select.
                            if (deepContactsInfos.size() == 0) {
                                checkAllLayout.setVisibility(View.GONE);
                            } else {
                                checkAllLayout.setVisibility(View.VISIBLE);
                            }
                            showDeepList();
                        }
                    });
                } else {
                    hasData(false);
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<DeptsData>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(context, t);
                Log.e(TAG, "网络请求出错", t);
                hasData(false);
            }
        });
    }


    /**
     * Shows exactly one of the data and no-data layouts.
     */
    private void hasData(Boolean run) {
        if (run) {
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds breadcrumb, sub-department and member adapters; initDepartmentContacts(1) ticks
     * members already selected. When both lists are empty the no-data view is shown; otherwise the
     * lists are forced visible because group mode may have hidden them.
     */
    private void showDeepList() {
        initDepartmentTitleAdapter();
        initDepartmentGroupList();
        initDepartmentContacts(1);
        if (deepdeptInfos.size() == 0 && deepContactsInfos.size() == 0) {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            dataLayout.setVisibility(View.VISIBLE);
            rvDepartmentGroup.setVisibility(View.VISIBLE);
            rvDeep.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    private DepartmentDeepRecyclerViewAdapter titleNaviAdapter;

    /**
     * 初始化标题导航
     **/
    private void initDepartmentTitleAdapter() {
        // Bound to the current deepInfos instance; group mode appends to that same list and calls
        // notifyDataSetChanged, so the adapter and the list must stay paired.
        titleNaviAdapter = new DepartmentDeepRecyclerViewAdapter(context, deepInfos);
        titleNaviAdapter.setOnDeepRecyclerViewListener(this);
        rvDeep.setAdapter(titleNaviAdapter);
    }


    /**
     * Mode 1: position 0 returns to the main page and any other entry reloads that department.
     * Mode 2: position 0 returns to the main page and any other entry swaps back from members to
     * the group list without a request.
     */
    @Override
    public void onDeepItemClick(int position, DeptData deptData) {
        if (openWho == 1) {
            isCheckAll = false;
            ivCheckAll.setBackgroundResource(R.drawable.ic_unchecked_black_24dp);
            if (position == 0) {
                scrollLayout.setVisibility(View.VISIBLE);
                departmentContactLayout.setVisibility(View.GONE);
            } else {
                depts(deptData.getDeptId(), deptData.getType());
            }
        } else if (openWho == 2) {
            if (position == 0) {
                scrollLayout.setVisibility(View.VISIBLE);
                departmentContactLayout.setVisibility(View.GONE);
            } else {
                rvDepartmentGroup.setVisibility(View.VISIBLE);
                rvDepartmentContact.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Long presses on groups are ignored and reported as not consumed.
     */
    @Override
    public boolean onGroupItemLongClick(int position) {
        return false;
    }

    /**
     * 初始化部门分组
     **/
    private void initDepartmentGroupList() {
        // Sub-department adapter; its taps arrive in onDepartmentItemClick.
        selectDepartmentGroupAdapter = new DepartmentRecyclerViewAdapter(context, deepdeptInfos);
        selectDepartmentGroupAdapter.setOnDepartmentRecyclerViewListener(this);
        rvDepartmentGroup.setFocusable(false);
        rvDepartmentGroup.setAdapter(selectDepartmentGroupAdapter);
    }

    /**
     * Drilling into a sub-department; mode is set to 1 explicitly because rvDepartmentGroup is
     * also used for groups in mode 2.
     */
    @Override
    public void onDepartmentItemClick(int position, DeptData deptData) {
        isCheckAll = false;
        openWho = 1;
        ivCheckAll.setBackgroundResource(R.drawable.ic_unchecked_black_24dp);
        depts(deptData.getDeptId(), deptData.getType());
    }

    private SelectContactRecyclerViewAdapter selectContactsAdapter;


    /**
     * 初始化 部门内联系人
     *
     * @param type 1，部门内容     2，分组内容
     */
    private void initDepartmentContacts(int type) {
        // Type 1 ticks department members whose user id is already selected. Type 2 rebuilds
        // deepContactsInfos from the group members, each converted with user id, real name,
        // account and department id, and ticks them the same way when anything is selected. Both
        // types then drop duplicate ids and bind a new adapter.
        if (type == 1) {
            if (checkedContactsInfos.size() > 0 && deepContactsInfos.size() > 0) {
                for (int i = 0; i < checkedContactsInfos.size(); i++) {
                    for (int j = 0; j < deepContactsInfos.size(); j++) {
                        if (checkedContactsInfos.get(i).getUserId().equals((deepContactsInfos.get(j).getUserId()))) {
                            deepContactsInfos.get(j).setChecked(true);
                        }
                    }
                }
            }
        } else if (type == 2) {
            if (checkedContactsInfos.size() > 0) {
                deepContactsInfos = new ArrayList<>();
                for (GroupFriendData info : groupFriendDataList) {
                    ContactData contactData = new ContactData(info.getUserId(), info.getRealName(), info.getAccount(), info.getDeptId());
                    deepContactsInfos.add(contactData);
                }
                for (int i = 0; i < checkedContactsInfos.size(); i++) {
                    for (int j = 0; j < deepContactsInfos.size(); j++) {
                        if (checkedContactsInfos.get(i).getUserId().equals((deepContactsInfos.get(j).getUserId()))) {
                            deepContactsInfos.get(j).setChecked(true);
                        }
                    }
                }
            } else {
                deepContactsInfos = new ArrayList<>();
                for (GroupFriendData info : groupFriendDataList) {
                    ContactData contactData = new ContactData(info.getUserId(), info.getRealName(), info.getAccount(), info.getDeptId());
                    deepContactsInfos.add(contactData);
                }
            }
        }
        //去除重复的联系人
        removeDuplicate(deepContactsInfos);
        selectContactsAdapter = new SelectContactRecyclerViewAdapter(context, deepContactsInfos);
        selectContactsAdapter.setContactClickInterface(this);
        rvDepartmentContact.setFocusable(false);
        rvDepartmentContact.setVisibility(View.VISIBLE);
        rvDepartmentContact.setAdapter(selectContactsAdapter);
    }


    /**
     * Keeps the first occurrence of each user id. For each i, j runs from the end down to i+1, so
     * a removal never shifts an index still to be checked. Example ids [A,B,A,C,B]: i=0 removes
     * index 2 giving [A,B,C,B]; i=1 removes index 3 giving [A,B,C]. Lists of zero or one entry are
     * left unchanged.
     */
    private static void removeDuplicate(List<ContactData> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getUserId().equals(list.get(i).getUserId())) {

                    list.remove(j);
                }
            }
        }
    }

    /**
     * Same rules as commonlyContactClick, but applied to the open department or group members and
     * their adapter.
     */
    @Override
    public void contactClick(int index) {
        if (!deepContactsInfos.get(index).isChecked()) {
            if (checkedContactsInfos.size() < contactsCount) {
                deepContactsInfos.get(index).setChecked(!deepContactsInfos.get(index).isChecked());
                checkedContactsInfos.add(deepContactsInfos.get(index));
            } else {
                AppApplication.getInstance().showToast("最多选择" + contactsCount + "人");
            }
        } else {
            if (checkedContactsInfos != null && checkedContactsInfos.size() > 0) {
                for (int i = 0; i < checkedContactsInfos.size(); i++) {
                    if (checkedContactsInfos.get(i).getUserId().equals(deepContactsInfos.get(index).getUserId())) {
                        deepContactsInfos.get(index).setChecked(!deepContactsInfos.get(index).isChecked());
                        checkedContactsInfos.remove(i);
                    }
                }
            }
        }
        selectContactsAdapter.notifyDataSetChanged();
        initSelectedCount();
    }

    /**
     * 加载分组列表
     */
    private void queryAppGroup() {
        // Loads the user's groups. The breadcrumb becomes a back entry followed by a fixed group
        // label, so in mode 2 position 1 is that label and position 2 onward are group names added
        // by onGroupItemClick.
        contactService.queryAppGroup(new QueryAppGroupParam(userInfo.getUserId())).enqueue(new Callback<BasicConfigBackData2<List<GroupData>>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData2<List<GroupData>>> call, Response<BasicConfigBackData2<List<GroupData>>> response) {
                // Unlike the member requests, an unusable or null response leaves the panel as it
                // was without showing the no-data view.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    return;
                }
                if (response.body().getData() != null) {
                    deepInfos = new ArrayList<>();
                    DeptData deptData = new DeptData();
                    deptData.setDeptName("返回");
                    deepInfos.add(deptData);
                    DeptData deptData2 = new DeptData();
                    deptData2.setDeptName("分组");
                    deepInfos.add(deptData2);

                    groupDataList = response.body().getData();


                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            showGroupList();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData2<List<GroupData>>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(context, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    private GroupRecyclerViewAdapter adapter;

    /**
     * 展示分组列表
     */
    private void showGroupList() {
        // An empty group list shows the no-data view. Otherwise groups go into rvDepartmentGroup,
        // reused from department mode, check-all is hidden because groups are not selectable, and
        // the breadcrumb adapter is rebuilt over the new deepInfos.
        if (groupDataList.size() == 0) {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            checkAllLayout.setVisibility(View.GONE);
            rvDepartmentGroup.setVisibility(View.VISIBLE);

            adapter = new GroupRecyclerViewAdapter(context, groupDataList);
            adapter.setOnGroupRecyclerViewListener(this);
            rvDepartmentGroup.setAdapter(adapter);

            initDepartmentTitleAdapter();
        }
    }

    /**
     * Switches to the member view, appends a breadcrumb entry named after the group (left unnamed
     * if the name is empty), updates the breadcrumb in place, and requests the group's members.
     */
    @Override
    public void onGroupItemClick(int position) {
        rvDepartmentGroup.setVisibility(View.GONE);
        rvDepartmentContact.setVisibility(View.VISIBLE);
        checkAllLayout.setVisibility(View.VISIBLE);

        DeptData dept = new DeptData();
        if (!TextUtils.isEmpty(groupDataList.get(position).getName())) {
            dept.setDeptName(groupDataList.get(position).getName());
        }
        deepInfos.add(dept);
        titleNaviAdapter.notifyDataSetChanged();
        queryAppGroupFriend(groupDataList.get(position).getId());
    }


    /**
     * 查询分组的人员
     */
    private void queryAppGroupFriend(String id) {
        // An empty group id sends no request, so the member view keeps whatever it showed before.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        contactService.queryAppGroupFriend(new QueryAppGroupFriendParam(id)).enqueue(new Callback<BasicConfigBackData<List<GroupFriendData>>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<List<GroupFriendData>>> call, Response<BasicConfigBackData<List<GroupFriendData>>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    hasData(false);
                    return;
                }
                if (response.body().getData() != null) {
                    hasData(true);
                    groupFriendDataList = response.body().getData();
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            showGroupFriendList();
                        }
                    });
                } else {
                    hasData(false);
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<List<GroupFriendData>>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(context, t);
                Log.e(TAG, "网络请求出错", t);
                hasData(false);
            }
        });
    }


    /**
     * An empty group hides the member list and check-all and shows no-data; otherwise members are
     * converted and ticked through initDepartmentContacts(2).
     */
    private void showGroupFriendList() {
        if (groupFriendDataList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            rvDepartmentContact.setVisibility(View.GONE);
            checkAllLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            rvDepartmentContact.setVisibility(View.VISIBLE);
            initDepartmentContacts(2);
        }
    }


    /**
     * 选择 全部联系人
     **/
    private void checkAll() {
        // Select-all needs selected count plus all shown members to stay strictly below the cap;
        // members already selected count toward the sum. Example: cap 5, 2 selected, 3 members
        // gives 2+3=5, not below 5, so the icon reverts and a toast shows. Only unchecked members
        // are added, so none enters twice.
        if (isCheckAll) {
            if (checkedContactsInfos.size() + deepContactsInfos.size() < contactsCount) {
                for (int i = 0; i < deepContactsInfos.size(); i++) {
                    if (!deepContactsInfos.get(i).isChecked()) {
                        checkedContactsInfos.add(deepContactsInfos.get(i));
                    }
                    deepContactsInfos.get(i).setChecked(isCheckAll);
                }
                selectContactsAdapter.notifyDataSetChanged();
                isCheckAll = true;
                ivCheckAll.setBackgroundResource(R.drawable.ic_check_blue_24dp);
            } else {
                isCheckAll = false;
                ivCheckAll.setBackgroundResource(R.drawable.ic_unchecked_black_24dp);
                AppApplication.getInstance().showToast("最多选择" + contactsCount + "人");
            }

        } else {
            // Unselect-all clears every member flag and removes every selection entry with a
            // matching id; the backward loop lets removals happen without skipping the next entry.
            for (int i = 0; i < deepContactsInfos.size(); i++) {
                deepContactsInfos.get(i).setChecked(isCheckAll);
                for (int j = checkedContactsInfos.size() - 1; j >= 0; j--) {
                    if (checkedContactsInfos.get(j).getUserId().equals(deepContactsInfos.get(i).getUserId())) {
                        checkedContactsInfos.remove(j);
                    }
                }
            }
            selectContactsAdapter.notifyDataSetChanged();
        }
        initSelectedCount();
    }


    /**
     * For each contact deleted in the delete dialog, clears its flag in the frequent and current
     * member lists and removes it from the selection by id. An empty list changes nothing.
     */
    @Override
    public void DelConfirmClick(List<ContactData> delContactInfos) {
        if (delContactInfos.size() > 0) {
            for (int i = 0; i < delContactInfos.size(); i++) {
                for (int j = 0; j < contacts.size(); j++) {
                    if (contacts.get(j).getUserId().equals(delContactInfos.get(i).getUserId())) {
                        contacts.get(j).setChecked(false);
                    }
                }
                if (deepContactsInfos.size() > 0) {
                    for (int j = 0; j < deepContactsInfos.size(); j++) {
                        if (deepContactsInfos.get(j).getUserId().equals(delContactInfos.get(i).getUserId())) {
                            deepContactsInfos.get(j).setChecked(false);
                        }
                    }
                }

                for (int j = 0; j < checkedContactsInfos.size(); j++) {
                    if (checkedContactsInfos.get(j).getUserId().equals(delContactInfos.get(i).getUserId())) {
                        checkedContactsInfos.remove(j);
                    }
                }
            }
            if (contactListAdapter != null) {
                contactListAdapter.notifyDataSetChanged();
            }
            if (deepContactsInfos.size() > 0) {
                selectContactsAdapter.notifyDataSetChanged();
            }

            initSelectedCount();
        }
    }

    /**
     * Merges search picks one at a time, stopping with a toast once the cap is reached. An entry
     * with the same id is removed before the new object is appended, so a re-picked contact is not
     * counted twice. Example: cap 2, selected [A], picks [B,C]: B is added, then C hits the cap
     * and the loop ends.
     */
    @Override
    public void SearchContactsClick(List<ContactData> contactDataList) {
        for (int i = 0; i < contactDataList.size(); i++) {
            if (checkedContactsInfos.size() >= contactsCount) {
                AppApplication.getInstance().showToast("最多选择" + contactsCount + "人");
                break;
            }
            if (checkedContactsInfos.size() > 0) {
                for (int j = 0; j < checkedContactsInfos.size(); j++) {
                    if (checkedContactsInfos.get(j).getUserId().equals(contactDataList.get(i).getUserId())) {
                        checkedContactsInfos.remove(j);
                    }
                }
            }
            checkedContactsInfos.add(contactDataList.get(i));
            // The picked contact is also ticked in both visible lists so their rows match the
            // selection.
            for (ContactData contact : contacts) {
                if (contact.getUserId().equals(contactDataList.get(i).getUserId())) {
                    contact.setChecked(true);
                }
            }
            for (ContactData contact : deepContactsInfos) {
                if (contact.getUserId().equals(contactDataList.get(i).getUserId())) {
                    contact.setChecked(true);
                }
            }
            initSelectedCount();
        }
        if (contactListAdapter != null) {
            contactListAdapter.notifyDataSetChanged();
        }
        if (selectContactsAdapter != null) {
            selectContactsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化已选数量
     */
    private void initSelectedCount() {
        // Counter label with the current selection size; an empty selection shows 0.
        String selected;
        if (checkedContactsInfos.size() > 0) {
            selected = "已选  " + checkedContactsInfos.size();
        } else {
            selected = "已选  0";
        }
        tvSelectCount.setText(selected);
    }
}
