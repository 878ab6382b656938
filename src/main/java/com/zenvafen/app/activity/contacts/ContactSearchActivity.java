/*
 * Runs a name search against the contact service after every edit of the search box, keeping at
 * most one request alive: each edit cancels the previous call before sending the next. Results, an
 * empty query and every failure all go through showContacts, which swaps the no-data view with the
 * list and rebuilds the adapter. contacts always holds the list the current adapter draws, so a
 * tap resolves its position against the same data and opens the details screen for that user id.
 */
package com.zenvafen.app.activity.contacts;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.contact.ContactRecyclerViewAdapter;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.ContactService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.contact.ContactData;
import com.zenvafen.app.network.oaserver.contact.QueryBaseUserInfoByNameParam;
import com.zenvafen.app.view.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches colleagues by name as the user types; a tap opens the contact's details.
 */
public class ContactSearchActivity extends AbsButterKnifeActivity implements ContactRecyclerViewAdapter.ContactClickInterface {

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.mClearEditText)
    ClearableEditText mClearEditText;
    @BindView(R.id.rvContact)
    RecyclerView rvContact;
    @BindView(R.id.noDataLayout)
    RelativeLayout noDataLayout;

    /**
     * Built once in mOnCreate; search assumes it exists, so no text can be handled before that.
     */
    private ContactService contactService;
    private List<ContactData> contacts = new ArrayList<>();
    /**
     * The most recent search request, or null before the first one; kept so that the next edit can
     * cancel it.
     */
    private Call<BasicConfigBackData<List<ContactData>>> searchCall;

    @Override
    protected int contentId() {
        return R.layout.activity_contact_search;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        topBar.setTitle("搜索联系人");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        rvContact.setLayoutManager(new LinearLayoutManager(this));
        contactService = RetrofitManager.share.oaRetrofitV3(this).create(ContactService.class);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so leading or trailing spaces alone count as an empty query and send no
                // request.
                search(s.toString().trim());
            }
        });
    }

    private void search(String name) {
        // Only the answer to the latest text is shown.
        if (searchCall != null) {
            searchCall.cancel();
        }
        // An empty query still cancels the pending call above, then clears the list at once
        // without asking the server.
        if (TextUtils.isEmpty(name)) {
            showContacts(new ArrayList<>());
            return;
        }
        searchCall = contactService.queryBaseUserInfoByName(new QueryBaseUserInfoByNameParam(name));
        searchCall.enqueue(new Callback<BasicConfigBackData<List<ContactData>>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<List<ContactData>>> call, Response<BasicConfigBackData<List<ContactData>>> response) {
                // A bad answer or null data shows the no-data view rather than keeping the
                // previous results.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context) || response.body().getData() == null) {
                    showContacts(new ArrayList<>());
                    return;
                }
                showContacts(response.body().getData());
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<List<ContactData>>> call, Throwable t) {
                // A cancelled call reports here; returning early stops the older search from
                // clearing results or redirecting to login after a newer one has been sent.
                if (call.isCanceled()) {
                    return;
                }
                RetrofitManager.intentToLoginActivity(ContactSearchActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
                showContacts(new ArrayList<>());
            }
        });
    }

    private void showContacts(List<ContactData> list) {
        // Replaced rather than filled in, so the adapter built below and contactClick share one
        // list.
        contacts = list;
        noDataLayout.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        rvContact.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        ContactRecyclerViewAdapter adapter = new ContactRecyclerViewAdapter(this, contacts);
        adapter.setContactClickInterface(this);
        rvContact.setAdapter(adapter);
    }

    @Override
    public void contactClick(int position) {
        ContactDetailsActivity.start(this, contacts.get(position).getUserId());
    }
}
