/*
 * Shows the current user's mail blacklist in a RecyclerView, lets them add contacts through a
 * contact-picker dialog, and lets them remove entries they tick in an edit mode. mOnCreate reads
 * the stored principal, sets up the list and the MailService, then requests the list; each
 * successful response replaces blackListDataList, and showBlackList attaches a new adapter. isEdit
 * switches taps between opening contact details and collecting ids into blackUserIds, which the
 * header button then counts and deletes. Save and remove both send the owner's user id plus
 * blackUserIds, and on success they leave edit mode, empty the list and reload it.
 */
package com.zenvafen.app.activity.mail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.contacts.ContactDetailsActivity;
import com.zenvafen.app.activity.contacts.selectcontacts.SelectContactsDialog;
import com.zenvafen.app.adapter.mail.BlackListRecyclerViewAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MailService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.contact.ContactData;
import com.zenvafen.app.network.oaserver.mail.BlackListData;
import com.zenvafen.app.network.oaserver.mail.BlackListParam;
import com.zenvafen.app.network.oaserver.mail.BlackListRemoveOrSaveParam;
import com.zenvafen.app.network.oaserver.user.Principal;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 黑名单
 */
public class BlackListActivity extends AbsButterKnifeActivity implements BlackListRecyclerViewAdapter.SelectBlackContactInterface, SelectContactsDialog.SelectFinishedInterface {

    /**
     * Filled in by BlackListActivity_ViewBinding, which also sends clicks on ivBack,
     * tvEditAndDelete and addBlackListLayout to click.
     */
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvEditAndDelete)
    TextView tvEditAndDelete;

    @BindView(R.id.rvBlackList)
    RecyclerView rvBlackList;

    @BindView(R.id.addBlackListLayout)
    LinearLayout addBlackListLayout;
    /**
     * False means browse mode, where a row tap opens contact details; true means selection mode,
     * where taps tick rows and the header button deletes the ticked ones.
     */
    private boolean isEdit = false;
    private BlackListRecyclerViewAdapter blackListRecyclerViewAdapter;
    private MailService mailService;
    /**
     * Shared buffer of target ids for both the remove and the save request; it is replaced by a
     * new list on entering edit mode and when the picker returns, so each request carries only its
     * own ids.
     */
    private List<String> blackUserIds = new ArrayList<>();

    @Override
    protected int contentId() {
        return R.layout.activity_blacklist;
    }

    @OnClick({R.id.ivBack, R.id.tvEditAndDelete, R.id.addBlackListLayout})
    void click(View view) {
        // While editing, back leaves edit mode and restores the add row instead of closing the
        // screen.
        switch (view.getId()) {
            case R.id.ivBack:
                if (isEdit) {
                    addBlackListLayout.setVisibility(View.VISIBLE);
                    isEdit = false;
                    tvEditAndDelete.setText(R.string.text_edit);
                    // Edit mode is entered only once the adapter exists (see editOrDelete).
                    blackListRecyclerViewAdapter.setEditMode(isEdit);
                } else {
                    finish();
                }
                break;
            case R.id.tvEditAndDelete:
                editOrDelete();
                break;
            case R.id.addBlackListLayout:
                // The picked contacts come back through selectFinishedReturn, which saves them
                // straight away.
                SelectContactsDialog selectContactsDialog = new SelectContactsDialog(this);
                selectContactsDialog.setSelectFinishedInterface(BlackListActivity.this);
                selectContactsDialog.show();
                break;
        }
    }

    /**
     * Starts as an empty Principal so getUserId can still be called when no stored user is found.
     */
    private Principal userInfo = new Principal();

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // Order matters: getBlackList needs both userInfo's id and the mailService built in
        // initService.
        getUserInfo();
        initRecyclerView();
        initService();
        getBlackList();
    }

    private void getUserInfo() {
        // The principal is stored as JSON under app_principal; an empty result keeps the default
        // Principal.
        String app_principal = AppSPManager.share(BlackListActivity.this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        if (!TextUtils.isEmpty(app_principal)) {
            userInfo = new Gson().fromJson(app_principal, Principal.class);
        }
    }

    private void initRecyclerView() {
        rvBlackList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BlackListActivity.this);
        rvBlackList.setLayoutManager(linearLayoutManager);
    }

    /**
     * The header button has two roles: outside edit mode it enters it, and inside edit mode it
     * asks to delete the ticked contacts.
     */
    private void editOrDelete() {
        if (isEdit) {
            // With nothing ticked, a toast asks for a selection and no request is sent.
            if (blackUserIds.size() > 0) {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
                builder.setTitle("提示")
                        .setMessage(R.string.hint_removeblacklist)
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                // Removal runs only from the confirm action; touching outside
                                // cannot close the dialog, so one of the two actions must be
                                // chosen.
                                removeBlackList();
                            }
                        })
                        .setCanceledOnTouchOutside(false)
                        .create()
                        .show();
            } else {
                AppApplication.getInstance().showToast("请选择要删除的联系人！");
            }
        } else {
            // Before the first load has built an adapter there is nothing to edit, so the tap is
            // ignored.
            if (blackListRecyclerViewAdapter == null) {
                return;
            }
            addBlackListLayout.setVisibility(View.GONE);
            if (blackListDataList != null && blackListDataList.size() > 0) {
                // Clears old ticks so every row starts unselected, matching the new empty
                // blackUserIds.
                for (int i = 0; i < blackListDataList.size(); i++) {
                    blackListDataList.get(i).setSelected(false);
                }
            }
            blackUserIds = new ArrayList<>();
            // The label becomes the delete text plus the count, for example the btn_del string
            // followed by "(0)".
            tvEditAndDelete.setText(getResources().getString(R.string.btn_del) + "(" + blackUserIds.size() + ")");
            isEdit = !isEdit;
            blackListRecyclerViewAdapter.setEditMode(isEdit);
        }
    }

    private void initService() {
        mailService = RetrofitManager.share.oaRetrofitV3(this).create(MailService.class);
    }

    private void getBlackList() {
        mailService.blackList(new BlackListParam(userInfo.getUserId())).enqueue(new Callback<BasicConfigBackData<List<BlackListData>>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<List<BlackListData>>> call, Response<BasicConfigBackData<List<BlackListData>>> response) {
                // When the helper reports an unusable response, the callback stops and the shown
                // list is left unchanged.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    return;
                }
                // Null data keeps the previous list and adapter.
                if (response.body().getData() != null) {
                    blackListDataList = response.body().getData();
                    // showBlackList is posted through runOnUiThread so the adapter is created and
                    // attached on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showBlackList();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<List<BlackListData>>> call, Throwable t) {
                // On failure the throwable goes to RetrofitManager.intentToLoginActivity and is
                // logged; the list stays as it was.
                RetrofitManager.intentToLoginActivity(BlackListActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Replaced by each successful load, and set to an empty list before each reload after a save
     * or removal.
     */
    private List<BlackListData> blackListDataList = new ArrayList<>();

    /**
     * A fresh adapter on each load also resets its edit flag, which setEditMode must restore
     * if needed.
     */
    private void showBlackList() {
        blackListRecyclerViewAdapter = new BlackListRecyclerViewAdapter(this, blackListDataList);
        blackListRecyclerViewAdapter.setSelectBlackContactInterface(this);
        rvBlackList.setAdapter(blackListRecyclerViewAdapter);
    }


    /**
     * Called by the adapter with isSelect as the row's new state.
     */
    @Override
    public void BlackContactClick(BlackListData info, int position, boolean isSelect) {
        if (isEdit) {
            if (isSelect) {
                // Ticking appends the id; unticking removes the matching entries.
                blackUserIds.add(info.getBlackUserId());
            } else {
                if (blackUserIds != null && blackUserIds.size() > 0) {
                    for (int i = 0; i < blackUserIds.size(); i++) {
                        if (blackUserIds.get(i).equals(info.getBlackUserId())) {
                            blackUserIds.remove(i);
                        }
                    }
                }
            }
            // Mirrors the new state onto the row's data, redraws the list and refreshes the count,
            // so three ticked rows show "(3)".
            blackListDataList.get(position).setSelected(isSelect);
            blackListRecyclerViewAdapter.notifyDataSetChanged();
            tvEditAndDelete.setText(getResources().getString(R.string.btn_del) + "(" + blackUserIds.size() + ")");
        } else {
            // Outside edit mode a tap opens the blacklisted user's contact details.
            ContactDetailsActivity.start(this, info.getBlackUserId());
        }
    }

    private void removeBlackList() {
        // Sends the owner's id with the ticked ids.
        mailService.blackListRemove(new BlackListRemoveOrSaveParam(userInfo.getUserId(), blackUserIds)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    return;
                }

                // This request is reached only from the confirm action shown while editing, so
                // flipping isEdit here turns edit mode off before the list is emptied and
                // reloaded.
                addBlackListLayout.setVisibility(View.VISIBLE);
                isEdit = !isEdit;
                tvEditAndDelete.setText(R.string.text_edit);
                blackListRecyclerViewAdapter.setEditMode(isEdit);
                blackListDataList = new ArrayList<>();
                getBlackList();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(BlackListActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    @Override
    public void selectFinishedReturn(List<ContactData> contactDataList) {
        // Replaces the buffer with the picked contacts' user ids; for example, two picked contacts
        // give a two-element list for blackListSave.
        blackUserIds = new ArrayList<>();
        for (int i = 0; i < contactDataList.size(); i++) {
            blackUserIds.add(contactDataList.get(i).getUserId());
        }
        addBlackList();
    }

    private void addBlackList() {
        mailService.blackListSave(new BlackListRemoveOrSaveParam(userInfo.getUserId(), blackUserIds)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    return;
                }

                // Sets isEdit to false directly rather than toggling it; the adapter check covers
                // a save that finishes before the first load has built one.
                isEdit = false;
                tvEditAndDelete.setText(R.string.text_edit);
                if (blackListRecyclerViewAdapter != null) {
                    blackListRecyclerViewAdapter.setEditMode(isEdit);
                }
                // Empties the list and reloads it so the newly added entries show up.
                blackListDataList = new ArrayList<>();
                getBlackList();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(BlackListActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as ivBack: it leaves edit mode if active, otherwise
        // it finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isEdit) {
                addBlackListLayout.setVisibility(View.VISIBLE);
                isEdit = !isEdit;
                tvEditAndDelete.setText(R.string.text_edit);
                blackListRecyclerViewAdapter.setEditMode(isEdit);
            } else {
                finish();
            }
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

}
