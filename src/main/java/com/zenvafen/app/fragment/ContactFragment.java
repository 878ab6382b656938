/*
 * Shows the contacts tab: a school entry, shortcuts to search, phone contacts, friends, groups and
 * roles, and two server-loaded lists of departments and contacts. onViewCreated reads the stored
 * user JSON first. It then either swaps in the no-permission view or sets up the lists, builds the
 * Retrofit service and fires the department and contact requests in parallel. Each callback stores
 * the returned list in a field and builds a fresh adapter on the UI thread. Pull-to-refresh reruns
 * both requests. Opening phone contacts goes through an EasyPermissions READ_CONTACTS check whose
 * outcome comes back through the PermissionCallbacks methods.
 */
package com.zenvafen.app.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.contacts.ContactDetailsActivity;
import com.zenvafen.app.activity.contacts.ContactSearchActivity;
import com.zenvafen.app.activity.contacts.DeptActivity;
import com.zenvafen.app.activity.contacts.MyFriendsActivity;
import com.zenvafen.app.activity.contacts.MyGroupsActivity;
import com.zenvafen.app.activity.contacts.MyRoleActivity;
import com.zenvafen.app.activity.contacts.PhoneContactActivity;
import com.zenvafen.app.adapter.contact.ContactDepartmentRecyclerViewAdapter;
import com.zenvafen.app.adapter.contact.ContactRecyclerViewAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.fragment.base.BaseFragment;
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

/**
 * Registers itself with both list adapters, so department and contact row taps arrive in
 * DepartmentClick and contactClick.
 */
public class ContactFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks, SwipeRefreshLayout.OnRefreshListener, ContactDepartmentRecyclerViewAdapter.DepartmentClickInterface, ContactRecyclerViewAdapter.ContactClickInterface {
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
    private ContactDepartmentRecyclerViewAdapter departmentListAdapter;
    private ContactRecyclerViewAdapter contactListAdapter;

    /**
     * Starts as an empty Principal, so reading the user type or id never dereferences null when
     * nothing is stored; getUserInfo replaces it only when a non-empty JSON string is found.
     */
    private Principal userInfo = new Principal();

    private ContactService contactService;

    /**
     * Replaced wholesale by each successful department response, then handed to a newly built
     * adapter.
     */
    private List<DeptData> deptData = new ArrayList<>();

    /**
     * Replaced by each contact response, pruned in place by showContactList and cleared by
     * hasData(false); contactClick indexes into this same list by adapter position.
     */
    private List<ContactData> contacts = new ArrayList<>();

    @Override
    protected int fragmentLayoutId() {
        return R.layout.fragment_contact;
    }

    /**
     * Single handler for all six entries, dispatched on the clicked view's id.
     */
    @OnClick({R.id.searchLayout, R.id.phoneLayout, R.id.friendLayout, R.id.groupLayout, R.id.roleLayout, R.id.schoolLayout})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchLayout:
                startActivity(ContactSearchActivity.class);
                break;
            case R.id.phoneLayout:
                String[] perms = { Manifest.permission.READ_CONTACTS};
                // If READ_CONTACTS is already held, the activity opens at once; otherwise a
                // request with code 0 is made and the user's answer is delivered to
                // onPermissionsGranted or onPermissionsDenied.
                if (EasyPermissions.hasPermissions(Objects.requireNonNull(getActivity()), perms)) {
                    startActivity(PhoneContactActivity.class);
                } else {
                    EasyPermissions.requestPermissions(this,
                            "为了您有更好的体验，请App允许使用读取联系人权限！",
                            0, perms);
                }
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
                // Opens the department screen at school level, with the school name and empty id
                // and type; DepartmentClick instead passes one department's values.
                DeptActivity.start(getActivity(), Settings.getInstance().schoolName(), "", "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvSchool.setText(Settings.getInstance().schoolName());
        refreshLayout.setColorSchemeResources(R.color.app_color_main_theme);
        refreshLayout.setOnRefreshListener(this);
        // Must run before the user-type check and before either request, since both read userInfo.
        getUserInfo();
        // users of type 20 get the no-permission view instead of the contact lists
        if (userInfo.getUserType() == 20) {
            searchLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            noPowerLayout.setVisibility(View.VISIBLE);
        } else {
            // The order matters: initService must precede getMyDept and getContact, which
            // dereference contactService. On the no-permission branch the refresh layout is
            // hidden, so onRefresh cannot fire with no service.
            initRecyclerView();
            initService();
            getMyDept();
            getContact();
        }
    }

    /**
     * Both layout managers refuse vertical scrolling, and nested scrolling and focus are off, so
     * neither list scrolls by itself.
     */
    private void initRecyclerView() {
        rvDept.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvDept.setNestedScrollingEnabled(false);
        rvDept.setHasFixedSize(true);
        rvDept.setFocusable(false);
        rvContacts.setLayoutManager(new LinearLayoutManager(getActivity()) {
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
        // Reads the principal JSON from a named preferences file; the empty default leaves the
        // initial userInfo in place.
        String userInfoStr = AppSPManager.share(getActivity(), "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfo = new Gson().fromJson(userInfoStr, Principal.class);
        }
    }

    private void initService() {
        contactService = RetrofitManager.share.oaRetrofitV3(getActivity()).create(ContactService.class);
    }

    private void getMyDept() {
        contactService.getMyDept(new MyDeptParam(userInfo.getUserId())).enqueue(new Callback<BasicConfigBackData<List<DeptData>>>() {
            @Override
            public void onResponse(@NonNull Call<BasicConfigBackData<List<DeptData>>> call, @NonNull Response<BasicConfigBackData<List<DeptData>>> response) {
                // The helper returns true for a failed status or a missing body; the department
                // list then stays as it was, with no empty view shown.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    return;
                }
                if (response.body().getData() != null) {
                    deptData = response.body().getData();
                    // The response can arrive after the fragment has detached, when getActivity()
                    // is null, so the UI update is skipped then.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(ContactFragment.this::showMyDepartmentList);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BasicConfigBackData<List<DeptData>>> call, @NonNull Throwable t) {
                // On failure the throwable is passed to the login-redirect helper and logged; the
                // department list is left unchanged.
                RetrofitManager.intentToLoginActivity(mContext, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    private void showMyDepartmentList() {
        // A new adapter is built on every load, so a refresh replaces the old one instead of
        // updating it.
        departmentListAdapter = new ContactDepartmentRecyclerViewAdapter(getActivity(), deptData);
        departmentListAdapter.setDepartmentClickInterface(this);
        rvDept.setAdapter(departmentListAdapter);
    }

    @Override
    public void DepartmentClick(int position, DeptData item) {
        DeptActivity.start(getActivity(), item.getDeptName(), item.getDeptId(), item.getType());
    }

    private void getContact() {
        // There are three outcomes. A failed or body-less response, or null data, shows the empty
        // view. Data of [] first calls hasData(true), then switches to the empty view on the UI
        // thread. A non-empty list goes to showContactList.
        contactService.getContact(new ContactParam(userInfo.getUserId())).enqueue(new Callback<BasicConfigBackData<List<ContactData>>>() {
            @Override
            public void onResponse(@NonNull Call<BasicConfigBackData<List<ContactData>>> call,
                                   @NonNull Response<BasicConfigBackData<List<ContactData>>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, getActivity())) {
                    hasData(false);
                    return;
                }
                if (response.body().getData() != null) {
                    hasData(true);
                    contacts = response.body().getData();
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(() -> {
                        if (contacts != null && contacts.size() > 0) {
                            showContactList();
                        } else {
                            hasData(false);
                        }
                    });
                } else {
                    hasData(false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<BasicConfigBackData<List<ContactData>>> call, @NonNull Throwable t) {
                RetrofitManager.intentToLoginActivity(mContext, t);
                Log.e(TAG, "网络请求出错", t);
                hasData(false);
            }
        });
    }

    /**
     * Passing true shows the list and hides the empty view. Passing false also clears contacts, so
     * a later contactClick finds no entry at that position.
     */
    private void hasData(Boolean hasData) {
        if (hasData) {
            noDataLayout.setVisibility(View.GONE);
            rvContacts.setVisibility(View.VISIBLE);
        } else {
            contacts.clear();
            rvContacts.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showContactList() {
        try {
            // Drops contacts with an empty userId; the i-- re-checks the index after the tail
            // shifts left. With ids ["a", "", "", "b"], i=1 removes one, the loop re-checks index
            // 1, removes the other, and the result is ["a", "b"].
            for (int i = 0; i < contacts.size(); i++) {
                if (TextUtils.isEmpty(contacts.get(i).getUserId())) {
                    contacts.remove(i);
                    i--;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        contactListAdapter = new ContactRecyclerViewAdapter(getActivity(), contacts);
        contactListAdapter.setContactClickInterface(this);
        rvContacts.setAdapter(contactListAdapter);
    }

    @Override
    public void contactClick(int position) {
        try {
            // Rows without a userId open nothing; the catch absorbs an out-of-range position, for
            // example after hasData(false) has cleared the list.
            if (!TextUtils.isEmpty(contacts.get(position).getUserId())) {
                ContactDetailsActivity.start(getActivity(), contacts.get(position).getUserId());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Overload that takes an activity class and wraps it in an explicit Intent.
     */
    private void startActivity(Class clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    @Override
    public void onRefresh() {
        // Reissues both requests; the spinner is stopped after a fixed 2000 ms whether or not the
        // responses have arrived.
        getMyDept();
        getContact();
        // The Handler is created on the thread running onRefresh, the main thread for
        // SwipeRefreshLayout callbacks, so the delayed stop runs there.
        new Handler().postDelayed(() -> {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Reached only after the READ_CONTACTS request is granted; the request code is not
        // checked.
        startActivity(PhoneContactActivity.class);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // On denial, a dialog that cannot be dismissed by tapping outside offers two actions. The
        // first opens the system app-details settings screen, and the second just closes the
        // dialog.
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage("信任是美好的开始，请授权相关权限，让我们更好的为你服务！")
                .addAction("去授权", (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package" scheme Uri selects which app's details screen the settings
                    // action opens.
                    Uri uri = Uri.fromParts("package", "com.zenvafen.app.sjzkjgcxy", null);
                    intent.setData(uri);
                    startActivity(intent);
                    dialog.dismiss();
                })
                .addAction("关闭", (dialog, which) -> dialog.dismiss())
                .setCanceledOnTouchOutside(false)
                .create()
                .show();
    }
}
