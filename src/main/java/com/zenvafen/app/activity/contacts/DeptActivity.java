/*
 * Shows one level of a department tree: a horizontal breadcrumb of ancestor departments, a list of
 * child departments and a list of members. On creation it reads the department name, id and type
 * from the launch bundle, loads the stored user, builds the Retrofit service and sends the first
 * depts request. Each response replaces deptsData and rebuilds all three adapters. Tapping a
 * breadcrumb or child department stores its id and type and calls depts again, so navigation stays
 * inside this one activity instead of starting new ones. The three filter tabs only change which
 * lists are visible.
 */
package com.zenvafen.app.activity.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.contact.ContactRecyclerViewAdapter;
import com.zenvafen.app.adapter.contact.DepartmentDeepRecyclerViewAdapter;
import com.zenvafen.app.adapter.contact.DepartmentRecyclerViewAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.ContactService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.contact.ContactData;
import com.zenvafen.app.network.oaserver.contact.DeptData;
import com.zenvafen.app.network.oaserver.contact.DeptsData;
import com.zenvafen.app.network.oaserver.contact.DeptsParam;
import com.zenvafen.app.network.oaserver.user.Principal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for all three adapters; each callback gets a position that indexes
 * into the lists of the current deptsData.
 */
public class DeptActivity extends AbsButterKnifeActivity implements DepartmentDeepRecyclerViewAdapter.OnDeepRecyclerViewListener, DepartmentRecyclerViewAdapter.OnDepartmentRecyclerViewListener, ContactRecyclerViewAdapter.ContactClickInterface {
    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;
    @BindView(R.id.tv_dept_all)
    TextView tvDeptAll;
    @BindView(R.id.tv_dept_group)
    TextView tvDeptGroup;
    @BindView(R.id.tv_dept_personal)
    TextView tvDeptPersonal;
    @BindView(R.id.rvDeep)
    RecyclerView rvDeep;
    @BindView(R.id.rvDept)
    RecyclerView rvDept;
    @BindView(R.id.rvContact)
    RecyclerView rvContact;
    @BindView(R.id.noDataLayout)
    RelativeLayout noDataLayout;
    private ContactService contactService;
    /**
     * Starts as an empty Principal so userInfo.getUserId() can be called without a null check;
     * getUserInfo replaces it only when a saved value exists.
     */
    private Principal userInfo = new Principal();
    private DepartmentDeepRecyclerViewAdapter deepAdapter;
    private DepartmentRecyclerViewAdapter deptAdapter;
    private ContactRecyclerViewAdapter contactListAdapter;
    /**
     * Current department; deptId and type go into every depts request and are overwritten by the
     * click callbacks before they reload.
     */
    private String deptName;
    private String deptId;
    private String type;
    /**
     * Latest response data; the click callbacks index into its deep, deptIds and members lists, so
     * it has to match what the adapters are showing.
     */
    private DeptsData deptsData = new DeptsData();
    /**
     * Key under which start nests its bundle; mOnCreate reads the three values back from that
     * nested bundle, so both sides must use these same keys.
     */
    protected static final String BUNDLE_NAME = "param";
    protected static final String BUNDLE_KEY_DEPTNAME = "deptName";
    protected static final String BUNDLE_KEY_DEPTID = "deptId";
    protected static final String BUNDLE_KEY_TYPE = "type";

    /**
     * Search opens a separate screen; the three tabs pass 0, 1 or 2 to screenData, meaning
     * everything, departments only, or members only.
     */
    @OnClick({R.id.searchLayout, R.id.tv_dept_all, R.id.tv_dept_group, R.id.tv_dept_personal})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchLayout:
                startActivity(new Intent(DeptActivity.this, ContactSearchActivity.class));
                break;
            case R.id.tv_dept_all:
                screenData(0);
                break;
            case R.id.tv_dept_group:
                screenData(1);
                break;
            case R.id.tv_dept_personal:
                screenData(2);
                break;
        }
    }

    /**
     * Builds the nested bundle that mOnCreate expects; passing a null or empty deptName makes the
     * title fall back to the school name.
     */
    public static void start(Context context, String deptName, String deptId, String type) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_DEPTNAME, deptName);
        bundle.putString(BUNDLE_KEY_DEPTID, deptId);
        bundle.putString(BUNDLE_KEY_TYPE, type);
        Intent intent = new Intent(context, DeptActivity.class);
        intent.putExtra(BUNDLE_NAME, bundle);
        context.startActivity(intent);
    }

    /**
     * Order matters: getUserInfo must run before depts because the request uses the user id, and
     * initService must create contactService before depts enqueues on it.
     */
    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra(BUNDLE_NAME);
        deptName = bundle.getString(BUNDLE_KEY_DEPTNAME, null);
        deptId = bundle.getString(BUNDLE_KEY_DEPTID, null);
        type = bundle.getString(BUNDLE_KEY_TYPE, null);

        initTopBar();
        initRecyclerView();
        getUserInfo();
        initService();
        depts();
    }

    private void initTopBar() {
        // An empty or null name titles the bar with the configured school name.
        if (TextUtils.isEmpty(deptName)) {
            topBar.setTitle(Settings.getInstance().schoolName());
        } else {
            topBar.setTitle(deptName);
        }
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Resets all three tabs to the gray style, then highlights the chosen one and sets list
     * visibility; for example 1 shows rvDept and hides rvContact. Any other value leaves every tab
     * gray and visibility unchanged.
     */
    private void screenData(int postion) {
        tvDeptAll.setBackground(getResources().getDrawable(R.drawable.bg_round_gray_divider));
        tvDeptAll.setTextColor(getResources().getColor(R.color.black));
        tvDeptGroup.setBackground(getResources().getDrawable(R.drawable.bg_round_gray_divider));
        tvDeptGroup.setTextColor(getResources().getColor(R.color.black));
        tvDeptPersonal.setBackground(getResources().getDrawable(R.drawable.bg_round_gray_divider));
        tvDeptPersonal.setTextColor(getResources().getColor(R.color.black));
        switch (postion) {
            case 0:
                tvDeptAll.setBackground(getResources().getDrawable(R.drawable.bg_round_blue_divider));
                tvDeptAll.setTextColor(getResources().getColor(R.color.app_color_main_theme));
                rvDept.setVisibility(View.VISIBLE);
                rvContact.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvDeptGroup.setBackground(getResources().getDrawable(R.drawable.bg_round_blue_divider));
                tvDeptGroup.setTextColor(getResources().getColor(R.color.app_color_main_theme));
                rvDept.setVisibility(View.VISIBLE);
                rvContact.setVisibility(View.GONE);
                break;
            case 2:
                tvDeptPersonal.setBackground(getResources().getDrawable(R.drawable.bg_round_blue_divider));
                tvDeptPersonal.setTextColor(getResources().getColor(R.color.app_color_main_theme));
                rvDept.setVisibility(View.GONE);
                rvContact.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * rvDeep scrolls sideways for the breadcrumb; rvDept and rvContact get layout managers that
     * refuse vertical scrolling and have nested scrolling off, so neither list scrolls on its own.
     */
    private void initRecyclerView() {
        rvDeep.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(DeptActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvDeep.setLayoutManager(layoutManager);

        rvDept.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止现滚动
                return false;
            }
        });
        rvDept.setNestedScrollingEnabled(false);
        rvDept.setHasFixedSize(true);
        rvDept.setFocusable(false);

        rvContact.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止现滚动
                return false;
            }
        });
        rvContact.setNestedScrollingEnabled(false);
        rvContact.setHasFixedSize(true);
        rvContact.setFocusable(false);
    }

    private void getUserInfo() {
        // The user is stored as JSON in shared preferences; an empty value keeps the default empty
        // Principal.
        String infoValue = AppSPManager.share(DeptActivity.this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        if (!TextUtils.isEmpty(infoValue)) {
            userInfo = new Gson().fromJson(infoValue, Principal.class);
        }
    }

    private void initService() {
        contactService = RetrofitManager.share.oaRetrofitV3(DeptActivity.this).create(ContactService.class);
    }

    private void depts() {
        // Sends the user id, deptId and type; a non-success or bodiless response, a null data
        // payload, or a request failure shows the empty view instead of rvDept.
        contactService.depts(new DeptsParam(userInfo.getUserId(), deptId, type)).enqueue(new Callback<BasicConfigBackData<DeptsData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<DeptsData>> call, Response<BasicConfigBackData<DeptsData>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    hasData(false);
                    return;
                }
                if (response.body().getData() != null) {
                    hasData(true);
                    deptsData = response.body().getData();
                    // showDepts runs after hasData(true) has already made rvDept visible.
                    DeptActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDepts();
                        }
                    });
                } else {
                    hasData(false);
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<DeptsData>> call, Throwable t) {
                // The failure is handed to RetrofitManager.intentToLoginActivity before it is
                // logged and the empty view is shown.
                RetrofitManager.intentToLoginActivity(DeptActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
                hasData(false);
            }
        });
    }

    /**
     * Toggles only rvDept and the empty layout; rvContact and the breadcrumb keep whatever they
     * last showed.
     */
    private void hasData(Boolean data) {
        if (data) {
            rvDept.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            rvDept.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds new adapters from deptsData on every response instead of updating the old ones.
     */
    private void showDepts() {
        deepAdapter = new DepartmentDeepRecyclerViewAdapter(this, deptsData.getDeep());
        deepAdapter.setOnDeepRecyclerViewListener(this);
        rvDeep.setAdapter(deepAdapter);
        deptAdapter = new DepartmentRecyclerViewAdapter(this, deptsData.getDeptIds());
        deptAdapter.setOnDepartmentRecyclerViewListener(this);
        rvDept.setAdapter(deptAdapter);

        // drop members without a user id, walking backwards so removals don't skip entries
        for (int i = deptsData.getMembers().size() - 1; i >= 0; i--) {
            // Example: user ids [a, "", b]. At i=2 b is kept, at i=1 the blank entry is removed,
            // at i=0 a is kept, leaving [a, b] for the adapter.
            if (TextUtils.isEmpty(deptsData.getMembers().get(i).getUserId())) {
                deptsData.getMembers().remove(i);
            }
        }
        // Because members is filtered in place, the positions that contactClick receives index the
        // same filtered list the adapter shows.
        contactListAdapter = new ContactRecyclerViewAdapter(this, deptsData.getMembers());
        contactListAdapter.setContactClickInterface(this);
        rvContact.setAdapter(contactListAdapter);
    }

    @Override
    public void onDeepItemClick(int position, DeptData deapData) {
        if (!TextUtils.isEmpty(deptsData.getDeep().get(position).getDeptName())) {
            topBar.setTitle(deptsData.getDeep().get(position).getDeptName());
        }
        deptId = deptsData.getDeep().get(position).getDeptId();
        type = deptsData.getDeep().get(position).getType();
        depts();
    }

    @Override
    public void onDepartmentItemClick(int position, DeptData deapData) {
        if (!TextUtils.isEmpty(deptsData.getDeptIds().get(position).getDeptName())) {
            topBar.setTitle(deptsData.getDeptIds().get(position).getDeptName());
        }
        deptId = deptsData.getDeptIds().get(position).getDeptId();
        type = deptsData.getDeptIds().get(position).getType();
        depts();
    }

    @Override
    public void contactClick(int view) {
        if (!TextUtils.isEmpty(deptsData.getMembers().get(view).getUserId())) {
            ContactDetailsActivity.start(DeptActivity.this, deptsData.getMembers().get(view).getUserId());
        }
    }

    @Override
    protected int contentId() {
        return R.layout.activity_dept;
    }
}
