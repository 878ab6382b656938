/*
 * Contacts home screen that shows the school name, a department list and a contact list for the
 * saved user, with pull-to-refresh to reload them. mOnCreate reads the user from shared
 * preferences first, because both requests send that user's id. It also creates the service before
 * getMyDept and getContact run. The two Retrofit calls are independent: their results go into
 * deptData and contacts, which the adapters display and the click callbacks look up. The phone
 * entry is gated on the read-contacts permission, and EasyPermissions reports the result through
 * the two permission callbacks at the end.
 */
package com.zenvafen.app.activity.contacts;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.contact.ContactDepartmentRecyclerViewAdapter;
import com.zenvafen.app.adapter.contact.ContactRecyclerViewAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.ContactService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.contact.ContactData;
import com.zenvafen.app.network.oaserver.contact.ContactParam;
import com.zenvafen.app.network.oaserver.contact.DeptData;
import com.zenvafen.app.network.oaserver.contact.MyDeptParam;
import com.zenvafen.app.network.oaserver.user.Principal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactsMainActivity extends AbsButterKnifeActivity
        implements EasyPermissions.PermissionCallbacks, SwipeRefreshLayout.OnRefreshListener, ContactDepartmentRecyclerViewAdapter.DepartmentClickInterface, ContactRecyclerViewAdapter.ContactClickInterface {

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;
    @BindView(R.id.phoneLayout)
    LinearLayout phoneLayout;
    @BindView(R.id.friendLayout)
    LinearLayout friendLayout;
    @BindView(R.id.groupLayout)
    LinearLayout groupLayout;
    @BindView(R.id.roleLayout)
    LinearLayout roleLayout;
    @BindView(R.id.schoolLayout)
    RelativeLayout schoolLayout;
    @BindView(R.id.tvSchool)
    TextView tvSchool;
    @BindView(R.id.rvDept)
    RecyclerView rvDept;
    @BindView(R.id.rvContacts)
    RecyclerView rvContacts;
    @BindView(R.id.noDataLayout)
    RelativeLayout noDataLayout;
    @BindView(R.id.noPowerLayout)
    RelativeLayout noPowerLayout;


    /**
     * Set in initService only. It stays null on the user-type-20 path in mOnCreate, but the
     * refresh layout is hidden on that path too.
     */
    private ContactService contactService;
    private ContactDepartmentRecyclerViewAdapter departmentListAdapter;
    private ContactRecyclerViewAdapter contactListAdapter;


    /**
     * Starts as an empty Principal, so the user-type check and the requests always have an object
     * to read even when nothing was saved.
     */
    private Principal userInfo = new Principal();
    /**
     * Replaced as a whole by each non-null department response, after which showMyDepartmentList
     * builds a new adapter around it.
     */
    private List<DeptData> deptData = new ArrayList<>();
    /**
     * Replaced by each contact response and pruned in place by showContactList. contactClick looks
     * positions up in this field, which is the list last given to the adapter.
     */
    private List<ContactData> contacts = new ArrayList<>();

    /**
     * Handles taps on the six entry rows bound in the generated binding. Most rows open a screen
     * directly, but the phone row first checks the read-contacts permission.
     */
    @OnClick({R.id.phoneLayout, R.id.searchLayout, R.id.friendLayout, R.id.groupLayout, R.id.roleLayout, R.id.schoolLayout})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.phoneLayout:
                String[] perm = {Manifest.permission.READ_CONTACTS};
                if (EasyPermissions.hasPermissions(Objects.requireNonNull(this), perm)) {
                    startActivity(PhoneContactActivity.class);
                }else {
                    // Request code 0. The outcome arrives in onPermissionsGranted or
                    // onPermissionsDenied below.
                    EasyPermissions.requestPermissions(this, "为了您有更好的体验，请App允许使用读取联系人权限！", 0, perm);
                }
                break;
            case R.id.searchLayout:
                startActivity(ContactSearchActivity.class);
                break;
            case R.id.friendLayout:
                startActivity(MyFriendsActivity.class);
                break;
            case R.id.groupLayout:
                startActivity(MyGroupsActivity.class);
                break;
            case R.id.roleLayout:
                startActivity(MyRoleActivity.class);
                break;
            case R.id.schoolLayout:
                // Opens the department screen at school level with an empty department id and
                // type, whereas DepartmentClick passes a real department's id and type.
                DeptActivity.start(ContactsMainActivity.this, Settings.getInstance().schoolName(), "", "");
                break;
        }
    }

    /**
     * Starts the given screen with a plain intent that carries no extras.
     */
    private void startActivity(Class c) {
        startActivity(new Intent(this, c));
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {

        initTopBar();
        tvSchool.setText(Settings.getInstance().schoolName());


        refreshLayout.setColorSchemeResources(R.color.app_color_main_theme);
        refreshLayout.setOnRefreshListener(this);
        // Must run before the user-type check and before both requests, which read the user type
        // and id from userInfo.
        getUserInfo();

        // For user type 20 the search and refresh areas give way to the no-permission layout and
        // the method returns. The lists, the service and the requests are then never set up.
        if (userInfo.getUserType() == 20) {
            searchLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            noPowerLayout.setVisibility(View.VISIBLE);
            return;
        }
        initRecyclerView();
        initService();
        getMyDept();
        getContact();


    }

    private void initTopBar() {

        topBar.setTitle("联系人");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    private void initRecyclerView() {
        // Vertical scrolling inside each list is switched off and nested scrolling disabled. Focus
        // is also turned off so the lists do not take focus.
        rvDept.setLayoutManager(new LinearLayoutManager(ContactsMainActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvDept.setNestedScrollingEnabled(false);
        rvDept.setHasFixedSize(true);
        rvDept.setFocusable(false);

        rvContacts.setLayoutManager(new LinearLayoutManager(ContactsMainActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvContacts.setNestedScrollingEnabled(false);
        rvContacts.setHasFixedSize(true);
        rvContacts.setFocusable(false);
    }

    private void getUserInfo() {
        // The principal is stored as JSON under app_principal. A missing or empty value keeps the
        // default empty Principal.
        String user_info = AppSPManager.share(this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        if (!TextUtils.isEmpty(user_info)) {
            userInfo = new Gson().fromJson(user_info, Principal.class);
        }
    }

    private void initService() {
        contactService = RetrofitManager.share.oaRetrofitV3(this).create(ContactService.class);
    }

    private void getMyDept() {
        contactService.getMyDept(new MyDeptParam(userInfo.getUserId()))
                .enqueue(new Callback<BasicConfigBackData<List<DeptData>>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<List<DeptData>>> call, Response<BasicConfigBackData<List<DeptData>>> response) {
                        // When the helper reports the response unusable, the call ends here and
                        // the previously shown department list stays as it was.
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ContactsMainActivity.this))
                            return;
                        // A null payload also leaves the old list in place. Otherwise the field is
                        // swapped and the adapter rebuilt on the UI thread.
                        if (response.body().getData() != null) {
                            deptData = response.body().getData();
                            runOnUiThread(() -> showMyDepartmentList());
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicConfigBackData<List<DeptData>>> call, Throwable t) {
                        // The throwable is handed to RetrofitManager and logged; the department
                        // list is left unchanged.
                        RetrofitManager.intentToLoginActivity(ContactsMainActivity.this, t);
                        Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

    private void showMyDepartmentList() {
        // A new adapter is built for every response rather than updating the old one, so the click
        // interface is attached again each time.
        departmentListAdapter = new ContactDepartmentRecyclerViewAdapter(this, deptData);
        departmentListAdapter.setDepartmentClickInterface(this);
        rvDept.setAdapter(departmentListAdapter);
    }

    @Override
    public void DepartmentClick(int position, DeptData deptData) {
        DeptActivity.start(ContactsMainActivity.this, deptData.getDeptName(), deptData.getDeptId(), deptData.getType());

    }

    private void getContact() {
        contactService.getContact(new ContactParam(userInfo.getUserId()))
                .enqueue(new Callback<BasicConfigBackData<List<ContactData>>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<List<ContactData>>> call, Response<BasicConfigBackData<List<ContactData>>> response) {
                        // Every unusable outcome ends in hasData(false): a bad response, null
                        // data, an empty list or a network failure. That shows the empty-state
                        // layout and clears contacts.
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, ContactsMainActivity.this)) {
                            hasData(false);
                            return;
                        }
                        if (response.body().getData() != null) {
                            // The list is made visible before its size is checked. An empty list
                            // then switches back to the empty state inside the posted block.
                            hasData(true);
                            contacts = response.body().getData();
                            runOnUiThread(() -> {
                                if (null != contacts && contacts.size() > 0) {
                                    showContactList();
                                } else hasData(false);
                            });

                        } else {
                            hasData(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicConfigBackData<List<ContactData>>> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(ContactsMainActivity.this, t);
                        Log.e(TAG, "网络请求出错", t);
                        hasData(false);
                    }
                });
    }

    /**
     * Switches between the contact list and the empty-state layout. The false branch also empties
     * contacts, so positions from the old list no longer resolve in contactClick.
     */
    private void hasData(Boolean data) {
        if (data) {
            noDataLayout.setVisibility(View.GONE);
            rvContacts.setVisibility(View.VISIBLE);
        } else {
            contacts.clear();
            rvContacts.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Drops entries whose user id is empty before display, so every row the adapter shows can open
     * contact details. Example with ids [a, (empty), (empty), b]: at i=1 the first empty entry is
     * removed and i drops to 0. The loop's i++ brings it back to 1, the second empty entry is
     * removed the same way, and the list ends as [a, b].
     */
    private void showContactList() {
        try {
            for (int i = 0; i < contacts.size(); i++) {
                if (TextUtils.isEmpty(contacts.get(i).getUserId())) {
                    contacts.remove(i);
                    // stay on this index, the next element has shifted into it
                    i--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        contactListAdapter = new ContactRecyclerViewAdapter(this, contacts);
        contactListAdapter.setContactClickInterface(this);
        rvContacts.setAdapter(contactListAdapter);
    }

    @Override
    public void contactClick(int position) {
        // The position comes from the adapter, and the try block catches any index that falls
        // outside contacts. A row with an empty user id opens nothing.
        try {
            if (!TextUtils.isEmpty(contacts.get(position).getUserId())) {
                ContactDetailsActivity.start(this, contacts.get(position).getUserId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int contentId() {
        return R.layout.activity_contacts_main;
    }

    @Override
    public void onRefresh() {
        getMyDept();
        getContact();
        new Handler().postDelayed(() -> {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        startActivity(PhoneContactActivity.class);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // On denial, shows a dialog that touching outside cannot dismiss. It offers to open the
        // system app-details page, where the permission can be granted, or to close.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("信任是美好的开始，请授权相关权限，让我们更好的为你服务！")
                .addAction("去授权", (dialog, index) -> {
                    Intent intent = new Intent();
                    // The NEW_TASK flag, the app-details settings action and a package URI for the
                    // package named below together open the system's details page for that
                    // package.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", "com.zenvafen.app.sjzkjgcxy", null);
                    intent.setData(uri);
                    startActivity(intent);
                    dialog.dismiss();
                })
                .addAction("关闭", (dialog, index) -> dialog.dismiss())
                .setCanceledOnTouchOutside(false)
                .create().show();
    }
}
