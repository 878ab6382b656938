/*
 * Searches contacts by name over the network in a full-screen dialog. The user can check and
 * uncheck the matches, and the checked contacts are returned through SelectSearchContactsInterface
 * when OK is pressed. A query is sent with the trimmed text on every text change that is not
 * blank, and on every keyboard search action. A response with data replaces the shown list and
 * builds a new adapter. An error, a failed call or null data clears the list and shows the empty
 * layout. Selections are kept across searches, so the OK count includes contacts checked in
 * earlier results.
 */
package com.zenvafen.app.activity.contacts.selectcontacts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.contact.SelectContactRecyclerViewAdapter;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.ContactService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.contact.ContactData;
import com.zenvafen.app.network.oaserver.contact.QueryBaseUserInfoByNameParam;
import com.zenvafen.app.view.ClearableEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectContactsSearchDialog extends Dialog implements SelectContactRecyclerViewAdapter.ContactClickInterface {

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.mClearEditText)
    ClearableEditText mClearEditText;
    @BindView(R.id.rvSearchContacts)
    RecyclerView rvSearchContacts;
    @BindView(R.id.noDataLayout)
    RelativeLayout noDataLayout;
    @BindView(R.id.tvOk)
    TextView tvOk;

    /**
     * Kept as an Activity because the response callback needs runOnUiThread, and the failure path
     * needs it to go to login.
     */
    private Activity context;
    protected String TAG = getClass().getSimpleName();
    private ContactService contactService;

    /**
     * The current search results; each successful response replaces this list, and hasData(false)
     * clears it.
     */
    private List<ContactData> contacts = new ArrayList<>();
    /**
     * The contacts selected over all searches; this same list is handed to the callback, not a
     * copy.
     */
    private List<ContactData> selectContactsInfos = new ArrayList<>();
    private SelectContactRecyclerViewAdapter contactListAdapter;

    private SelectSearchContactsInterface selectSearchContactsInterface;

    public SelectContactsSearchDialog(Activity context) {
        super(context, R.style.NoBGDialog);
        this.context = context;
    }

    public void setSelectSearchContactsInterface(SelectSearchContactsInterface selectSearchContactsInterface) {
        this.selectSearchContactsInterface = selectSearchContactsInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selectcontacts_search);

        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        ButterKnife.bind(this);

        initTopBar();
        initRecyclerView();
        // The service is created last, but no query can run before this, because queries only
        // start from user input after onCreate has finished.
        initService();
    }

    private void initTopBar() {

        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mClearEditText.setHintTextColor(context.getResources().getColor(R.color.white));
        mClearEditText.addTextChangedListener(new MyTextWatcher());

        //设置软键盘回车监听
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search action is consumed even when the text is blank, and then it sends
                // nothing; any other action returns false so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(mClearEditText.getText().toString().trim())) {
                        queryBaseUserInfoByName();
                    }
                    return true;
                }
                return false;
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection must not be empty before the listener is called; an empty
                // selection keeps the dialog open and shows a hint.
                if(selectContactsInfos.size() > 0){
                    selectSearchContactsInterface.SearchContactsClick(selectContactsInfos);
                    dismiss();
                }else {
                    AppApplication.getInstance().showToast(context.getResources().getString(R.string.hint_select_friend));
                }
            }
        });

    }

    private void initRecyclerView() {
        rvSearchContacts.setHasFixedSize(true);
        rvSearchContacts.setFocusable(false);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rvSearchContacts.setLayoutManager(mLayoutManager);
    }

    private void initService() {
        contactService = RetrofitManager.share.oaRetrofitV3(context).create(ContactService.class);
    }

    private void queryBaseUserInfoByName() {
        //搜索前先隐藏软键盘
        toggleSoftKeyboard(context, mClearEditText, false);
        // Each request is sent with the text as it is at this moment. When several requests are in
        // flight, the list ends up showing whichever response is handled last.
        contactService.queryBaseUserInfoByName(new QueryBaseUserInfoByNameParam(mClearEditText.getText().toString().trim())).enqueue(new Callback<BasicConfigBackData<List<ContactData>>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<List<ContactData>>> call, Response<BasicConfigBackData<List<ContactData>>> response) {
                // The helper takes over error handling; a true result here means there is no
                // usable body, so the empty state is shown.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    hasData(false);
                    return;
                }

                if (response.body().getData() != null) {
                    //显示有数据的列表
                    hasData(true);
                    // The visibility is switched before the data changes; the adapter is then
                    // rebuilt on the UI thread from the new list.
                    contacts = response.body().getData();
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showContactList();
                        }
                    });
                } else {
                    //解析为空显示无数据图片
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

    /**
     * With false, the list is cleared as well as hidden, so positions from the old adapter no
     * longer point at any contacts.
     */
    private void hasData(Boolean isContactDataNonEmpty) {
        if (isContactDataNonEmpty) {
            noDataLayout.setVisibility(View.GONE);
            rvSearchContacts.setVisibility(View.VISIBLE);
        } else {
            //显示无数据图片
            contacts.clear();
            rvSearchContacts.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showContactList() {
        // A fresh adapter is built over the contacts list for each result; contactClick uses
        // positions from this adapter to index that list.
        contactListAdapter = new SelectContactRecyclerViewAdapter(context, contacts);
        contactListAdapter.setContactClickInterface(this);
        rvSearchContacts.setAdapter(contactListAdapter);
    }

    /**
     * 创建子类并实现TextWatcher接口
     */
    private class MyTextWatcher implements TextWatcher {

        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(editable.toString().trim())) {
                queryBaseUserInfoByName();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    @Override
    public void contactClick(int position) {
        // The checked flag lives on the contact object itself; the new state then decides whether
        // the contact is added to the selection or removed from it.
        contacts.get(position).setChecked(!contacts.get(position).isChecked());
        contactListAdapter.notifyDataSetChanged();

        if (contacts.get(position).isChecked()) {
            selectContactsInfos.add(contacts.get(position));
        } else {
            if (selectContactsInfos != null && selectContactsInfos.size() > 0) {
                // Unchecking compares user ids rather than objects, so a contact selected from an
                // earlier search with the same id is removed too.
                for (int i = 0; i < selectContactsInfos.size(); i++) {
                    if (selectContactsInfos.get(i).getUserId().equals(contacts.get(position).getUserId())) {
                        selectContactsInfos.remove(i);
                    }
                }
            }
        }

        // Duplicates are judged by ContactData's equals and hashCode, and the list is rebuilt in
        // HashSet iteration order, so the selection order can change.
        removeDuplicate(selectContactsInfos);

        // The button shows the count, for example the OK label followed by "(2)" when two contacts
        // are selected.
        tvOk.setText(context.getResources().getString(R.string.btn_ok) + "(" + selectContactsInfos.size() + ")");

    }


    /**
     * 去重
     */
    public static List removeDuplicate(List list) {
        // Works in place: the caller's list is cleared, refilled from the set and returned, so the
        // returned value is the same list object.
        Set set = new HashSet(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * 切换软键盘状态，绑定软键盘状态到控件view
     * view 控件
     * isShowOrHide true 显示软键盘 ； false 影藏软键盘
     */
    public static void toggleSoftKeyboard(Context context, View view, boolean isShowOrHide) {
        // Showing the keyboard focuses the view first, because the input method serves the focused
        // view; hiding it only needs the view's window token.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShowOrHide) {
            //显示键盘
            view.requestFocus();
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            //隐藏键盘
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Left empty; this list has no commonly used contacts section, and the method exists only
     * because the interface requires it.
     */
    @Override
    public void commonlyContactClick(int position) {

    }

    public interface SelectSearchContactsInterface {
        //搜索联系人后回调此方法
        void SearchContactsClick(List<ContactData> contacts);
    }
}
