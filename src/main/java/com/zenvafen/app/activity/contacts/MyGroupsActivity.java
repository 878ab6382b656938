/*
 * Manages the signed-in user's contact groups through the contact service. queryGroups loads the
 * list and showGroups rebuilds the adapter and the no-data view. Every change (create, rename,
 * delete) is built as a call, passed through update and followed by a full reload on success, so
 * groups are never edited locally. Names come from one shared dialog, inputName, which hands a
 * trimmed, non-empty name to a callback. The user id read once in mOnCreate and the contactService
 * built there are used by every later request, so both must be set before queryGroups runs.
 */
package com.zenvafen.app.activity.contacts;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.contact.GroupRecyclerViewAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.ContactService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData2;
import com.zenvafen.app.network.oaserver.contact.DelGroupParam;
import com.zenvafen.app.network.oaserver.contact.EditGroupParam;
import com.zenvafen.app.network.oaserver.contact.GroupData;
import com.zenvafen.app.network.oaserver.contact.QueryAppGroupParam;
import com.zenvafen.app.network.oaserver.contact.SaveGroupParam;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.view.EditAndDeleteDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's contact groups: "+" adds one, a long press renames or deletes it, a tap opens its
 * members. The list is fetched again after each change.
 */
public class MyGroupsActivity extends AbsButterKnifeActivity implements GroupRecyclerViewAdapter.OnGroupRecyclerViewListener {

    private RecyclerView rvGroup;
    private View noDataLayout;
    private ContactService contactService;
    /**
     * The default empty Principal is kept when nothing is stored, so requests go out with that
     * object's user id.
     */
    private Principal userInfo = new Principal();
    /**
     * Replaced on each load; tap and long-press positions index into it, matching the adapter
     * built from the same list.
     */
    private List<GroupData> groups = new ArrayList<>();

    @Override
    protected int contentId() {
        return R.layout.activity_my_groups;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        QMUITopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle("我的群组");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // The add button opens the name dialog with no default text and saves the entered name
        // under the current user; the reload in update then shows the new group.
        topBar.addRightImageButton(R.drawable.ic_add_white_24dp, R.id.top_bar_right_add_item)
                .setOnClickListener(v -> inputName("新建群组", null, name -> update(contactService.saveGroup(new SaveGroupParam(userInfo.getUserId(), name)))));
        rvGroup = findViewById(R.id.rvGroup);
        noDataLayout = findViewById(R.id.noDataLayout);
        rvGroup.setLayoutManager(new LinearLayoutManager(this));
        String userInfoStr = AppSPManager.share(this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfo = new Gson().fromJson(userInfoStr, Principal.class);
        }
        contactService = RetrofitManager.share.oaRetrofitV3(this).create(ContactService.class);
        // Must follow the lines above, because the request needs both the stored user id and
        // contactService.
        queryGroups();
    }

    private void queryGroups() {
        contactService.queryAppGroup(new QueryAppGroupParam(userInfo.getUserId())).enqueue(new Callback<BasicConfigBackData2<List<GroupData>>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData2<List<GroupData>>> call, Response<BasicConfigBackData2<List<GroupData>>> response) {
                // A bad answer is turned into null, and null data from a good answer is handled
                // the same way, so either case shows the no-data view.
                List<GroupData> data = RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context) ? null : response.body().getData();
                showGroups(data == null ? new ArrayList<>() : data);
            }

            @Override
            public void onFailure(Call<BasicConfigBackData2<List<GroupData>>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MyGroupsActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
                // On failure the list is cleared rather than left stale, after the shared handler
                // decides whether to send the user to login.
                showGroups(new ArrayList<>());
            }
        });
    }

    private void showGroups(List<GroupData> list) {
        groups = list;
        noDataLayout.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        rvGroup.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        GroupRecyclerViewAdapter adapter = new GroupRecyclerViewAdapter(this, groups);
        adapter.setOnGroupRecyclerViewListener(this);
        rvGroup.setAdapter(adapter);
    }

    /**
     * Sends a save, rename or delete and reloads the list when it succeeds.
     */
    private void update(Call<BasicConfigBackData2> call) {
        // The raw BasicConfigBackData2 type lets save, edit and delete calls share this one
        // callback; only the status is checked, and the body data is never read.
        call.enqueue(new Callback<BasicConfigBackData2>() {
            @Override
            public void onResponse(Call<BasicConfigBackData2> call, Response<BasicConfigBackData2> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    AppApplication.getInstance().showToast("操作失败，请重试！");
                    return;
                }
                queryGroups();
            }

            @Override
            public void onFailure(Call<BasicConfigBackData2> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MyGroupsActivity.this, t);
                // A failed change leaves the list as it was, with no reload.
                AppApplication.getInstance().showToast("操作失败，请检查网络！");
            }
        });
    }

    /**
     * Receives the name only after the dialog has trimmed it and checked that it is not empty.
     */
    private interface NameListener {
        void named(String name);
    }

    private void inputName(String title, String defaultName, NameListener listener) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle(title).setPlaceholder("群组名称");
        // Null means a new group, so the box starts empty; a rename passes in the current name to
        // edit.
        if (defaultName != null) {
            builder.setDefaultText(defaultName);
        }
        builder.addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    String name = builder.getEditText().getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        AppApplication.getInstance().showToast("请输入群组名称");
                        // Returning before dismiss keeps the dialog open for another try; a name
                        // made only of spaces is rejected the same way.
                        return;
                    }
                    dialog.dismiss();
                    listener.named(name);
                })
                .create().show();
    }

    @Override
    public void onGroupItemClick(int position) {
        GroupFriendsActivity.start(this, groups.get(position).getId(), groups.get(position).getName());
    }

    @Override
    public boolean onGroupItemLongClick(int position) {
        // The group is captured now, so the rename or delete acts on this id even if the list is
        // reloaded while the dialog is open.
        GroupData group = groups.get(position);
        EditAndDeleteDialog dialog = new EditAndDeleteDialog(this);
        dialog.setRenameButton("重命名", v -> {
            dialog.dismiss();
            inputName("重命名群组", group.getName(), name -> update(contactService.editGroup(new EditGroupParam(group.getId(), name))));
        });
        dialog.setDelButton(getResources().getString(R.string.btn_del), v -> {
            dialog.dismiss();
            update(contactService.delGroup(new DelGroupParam(group.getId())));
        });
        dialog.show();
        return true;
    }
}
