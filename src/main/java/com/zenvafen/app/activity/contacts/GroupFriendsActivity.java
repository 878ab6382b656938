/*
 * Shows the members of one contact group in a list and lets the user add members through a contact
 * picker or remove one by long-pressing it. Launching goes through start, which nests the group id
 * and name in a bundle; mOnCreate unpacks that bundle, builds the top bar and list, and fires the
 * first query. Every successful add or delete runs a fresh query. Each query response replaces
 * groupFriendDataList and builds a new adapter over it, so click positions index straight into
 * that list. hasData switches between the list and the empty-state layout, and it empties the list
 * whenever it shows the empty state.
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

import butterknife.BindView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.contacts.selectcontacts.SelectContactsDialog;
import com.zenvafen.app.adapter.contact.GroupFriendRecyclerViewAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.ContactService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.contact.ContactData;
import com.zenvafen.app.network.oaserver.contact.DelAppGroupFriendParam;
import com.zenvafen.app.network.oaserver.contact.GroupFriendData;
import com.zenvafen.app.network.oaserver.contact.QueryAppGroupFriendParam;
import com.zenvafen.app.network.oaserver.contact.SaveAppGroupFriendParam;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.view.EditAndDeleteDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupFriendsActivity extends AbsButterKnifeActivity implements GroupFriendRecyclerViewAdapter.OnGroupFriendRecyclerViewListener,
        SelectContactsDialog.SelectFinishedInterface {

    /**
     * Key of the nested bundle that start stores and mOnCreate reads; the two keys below live
     * inside that bundle, not directly on the intent.
     */
    protected static final String BUNDLE_NAME = "param";
    protected static final String BUNDLE_KEY_GROUPID = "groupId";
    protected static final String BUNDLE_KEY_GROUPNAME = "groupName";
    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.rvGroupFriend)
    RecyclerView rvGroupFriend;
    @BindView(R.id.noDataLayout)
    RelativeLayout noDataLayout;

    private GroupFriendRecyclerViewAdapter groupFriendRecyclerViewAdapter;
    private ContactService contactService;
    private String groupId, groupName;
    /**
     * Entry most recently long-pressed; delAppGroupFriend reads its user id, so
     * onFriendItemLongClick must set it first.
     */
    private GroupFriendData groupFriendData = new GroupFriendData();
    /**
     * Stays an empty Principal when no saved user JSON is found.
     */
    private Principal userInfo = new Principal();

    /**
     * Shared with the adapter built in showGroupFriendsList, so clearing or replacing it changes
     * what positions in the click callbacks refer to.
     */
    private List<GroupFriendData> groupFriendDataList = new ArrayList<>();


    /**
     * Packs the group id and name into one bundle stored under BUNDLE_NAME; mOnCreate expects
     * exactly this layout.
     */
    public static void start(Context context, String groupId, String groupName) {
        Bundle param = new Bundle();
        param.putString(BUNDLE_KEY_GROUPID, groupId);
        param.putString(BUNDLE_KEY_GROUPNAME, groupName);
        Intent intent = new Intent(context, GroupFriendsActivity.class);
        intent.putExtra(BUNDLE_NAME, param);
        context.startActivity(intent);
    }

    @Override
    protected int contentId() {
        return R.layout.activity_groupfriends;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // Requires the activity to be launched with the bundle that start builds; either string
        // defaults to null when it is absent.
        Bundle param = getIntent().getBundleExtra(BUNDLE_NAME);
        groupId = param.getString(BUNDLE_KEY_GROUPID, null);
        groupName = param.getString(BUNDLE_KEY_GROUPNAME, null);
        initTopBar();
        initRecyclerView();
        getUserInfo();
        // Must run before queryGroupFriend, which enqueues its call on contactService.
        initService();
        queryGroupFriend();
    }

    private void initTopBar() {
        // Without a group name the top bar keeps its existing title.
        if (!TextUtils.isEmpty(groupName)) {
            topBar.setTitle(groupName);
        }
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.addRightImageButton(R.drawable.ic_add_white_24dp, R.id.top_bar_right_add_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker reports its result back through selectFinishedReturn on this
                // activity.
                SelectContactsDialog contactsDialog = new SelectContactsDialog(GroupFriendsActivity.this);
                contactsDialog.setSelectFinishedInterface(GroupFriendsActivity.this);
                contactsDialog.show();
            }
        });
    }

    private void initRecyclerView() {
        rvGroupFriend.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvGroupFriend.setLayoutManager(linearLayoutManager);
    }

    private void getUserInfo() {
        // Reads the signed-in user as JSON from the named preferences file under key
        // app_principal, defaulting to an empty string.
        String userInfoStr = AppSPManager.share(this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        if (!TextUtils.isEmpty(userInfoStr)) {
            userInfo = new Gson().fromJson(userInfoStr, Principal.class);
        }
    }

    private void initService() {
        contactService = RetrofitManager.share.oaRetrofitV3(this).create(ContactService.class);
    }

    private void queryGroupFriend() {
        // Without a group id nothing is requested and the views stay as they are.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        QueryAppGroupFriendParam queryAppGroupFriendParam = new QueryAppGroupFriendParam(groupId);
        contactService.queryAppGroupFriend(queryAppGroupFriendParam).enqueue(new Callback<BasicConfigBackData<List<GroupFriendData>>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<List<GroupFriendData>>> call, Response<BasicConfigBackData<List<GroupFriendData>>> response) {
                // A failed code or a missing body shows the empty state, which also clears the
                // list.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    hasData(false);
                    return;
                }
                if (response.body().getData() != null) {
                    hasData(true);
                    // The server list replaces the old one instead of being merged into it.
                    groupFriendDataList = response.body().getData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showGroupFriendsList();
                        }
                    });
                } else {
                    hasData(false);
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<List<GroupFriendData>>> call, Throwable t) {
                // Passes the error to RetrofitManager, which may route to the login screen, then
                // logs it and shows the empty state.
                RetrofitManager.intentToLoginActivity(GroupFriendsActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
                hasData(false);
            }
        });
    }

    /**
     * True shows the list and hides the empty layout; false does the reverse and also empties
     * groupFriendDataList, so no stale entries stay behind it.
     */
    private void hasData(Boolean hasData) {
        if (hasData) {
            rvGroupFriend.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            groupFriendDataList.clear();
            rvGroupFriend.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called on the UI thread after a query; filters the fetched list in place and then attaches a
     * fresh adapter to it.
     */
    private void showGroupFriendsList() {
        // Drop entries without a user id
        for (int i = 0; i < groupFriendDataList.size(); i++) {
            if (TextUtils.isEmpty(groupFriendDataList.get(i).getUserId())) {
                groupFriendDataList.remove(i);
            }
            // Also drops the last entry whenever its user id is empty.
            if (!groupFriendDataList.isEmpty()
                    && TextUtils.isEmpty(groupFriendDataList.get(groupFriendDataList.size() - 1).getUserId())) {
                groupFriendDataList.remove(groupFriendDataList.size() - 1);
            }
        }
        // A new adapter is built on every refresh instead of notifying the old one.
        groupFriendRecyclerViewAdapter = new GroupFriendRecyclerViewAdapter(this, groupFriendDataList);
        groupFriendRecyclerViewAdapter.setOnGroupFriendRecyclerViewListener(this);
        rvGroupFriend.setAdapter(groupFriendRecyclerViewAdapter);
    }

    @Override
    public void onFriendItemClick(int position) {
        // Entries with an empty user id are ignored, so no details screen opens for them.
        if (!TextUtils.isEmpty(groupFriendDataList.get(position).getUserId())) {
            ContactDetailsActivity.start(this, groupFriendDataList.get(position).getUserId());
        }
    }

    @Override
    public boolean onFriendItemLongClick(int position) {
        // The entry is stored now because the delete button callback runs only later, after the
        // dialog is shown.
        groupFriendData = groupFriendDataList.get(position);
        final EditAndDeleteDialog editAndDeleteDialog = new EditAndDeleteDialog(this);
        editAndDeleteDialog.hideRenameButton();
        editAndDeleteDialog.setDelButton(getResources().getString(R.string.btn_del), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAndDeleteDialog.dismiss();
                delAppGroupFriend();
            }
        });
        editAndDeleteDialog.show();
        // Returning true marks the long press as handled.
        return true;
    }

    private void delAppGroupFriend() {
        List<String> userIds = new ArrayList<>();
        // The delete request carries a one-element list holding only the long-pressed member.
        userIds.add(groupFriendData.getUserId());
        DelAppGroupFriendParam delAppGroupFriendParam = new DelAppGroupFriendParam(groupId, userIds);
        contactService.delAppGroupFriend(delAppGroupFriendParam).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    hasData(false);
                    return;
                }
                // On success the list is reloaded from the server rather than edited locally.
                queryGroupFriend();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure the list stays as it was; only the error is passed on and logged.
                RetrofitManager.intentToLoginActivity(GroupFriendsActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }


    @Override
    public void selectFinishedReturn(List<ContactData> selectedUsers) {
        // A null or empty selection sends no request.
        if (selectedUsers != null && selectedUsers.size() > 0) {
            saveAppGroupFriend(selectedUsers);
        }
    }

    private void saveAppGroupFriend(List<ContactData> selectedUsers) {
        List<String> userIds = new ArrayList<>();
        // Each selected contact adds its user id in selection order; duplicate or empty ids are
        // passed on unchanged.
        for (ContactData contactData : selectedUsers) {
            String userId = contactData.getUserId();
            userIds.add(userId);
        }
        SaveAppGroupFriendParam saveAppGroupFriendParam = new SaveAppGroupFriendParam(groupId, userIds);
        contactService.saveAppGroupFriend(saveAppGroupFriendParam).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    hasData(false);
                    return;
                }
                // Re-query so the newly added members appear.
                queryGroupFriend();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(GroupFriendsActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }
}
