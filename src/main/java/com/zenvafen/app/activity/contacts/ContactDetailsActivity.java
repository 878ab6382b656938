/*
 * Shows one colleague's profile. The id passed to start is sent to the contact service together
 * with the signed-in user's id, which is read from stored preferences. The answer fills a name
 * label and a five-row list. contentClick relies on the row order set in showDetails, so the mail
 * and dial actions break if those indexes change. A failed or empty answer only shows a toast and
 * leaves the list with no adapter, so no row can be tapped.
 */
package com.zenvafen.app.activity.contacts;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.contact.ContactDetailsRecyclerViewAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.ContactService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.contact.ContactData;
import com.zenvafen.app.network.oaserver.contact.QueryBaseUserInfoByUserIdParam;
import com.zenvafen.app.network.oaserver.user.Principal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One colleague's details (account, dept, mail, phone, office phone); mail and phone rows open the
 * mail app or the dialer.
 */
public class ContactDetailsActivity extends AbsButterKnifeActivity implements ContactDetailsRecyclerViewAdapter.ContactContentClickInterface {

    /**
     * Extra key shared by start and mOnCreate; the id stored under it is the colleague to look up,
     * not the signed-in user.
     */
    private static final String KEY_USER_ID = "targetUserId";
    private TextView tvName;
    private RecyclerView rvContactDetails;
    /**
     * Starts empty and is replaced in showDetails; clicks come only from the adapter built there,
     * so contentClick always reads the list the rows were drawn from.
     */
    private List<String> contents = new ArrayList<>();

    public static void start(Context context, String userId) {
        context.startActivity(new Intent(context, ContactDetailsActivity.class).putExtra(KEY_USER_ID, userId));
    }

    @Override
    protected int contentId() {
        return R.layout.activity_contact_details;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        QMUITopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle("联系人详情");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        tvName = findViewById(R.id.tvContactName);
        rvContactDetails = findViewById(R.id.rvContactDetails);
        rvContactDetails.setLayoutManager(new LinearLayoutManager(this));

        String userInfoStr = AppSPManager.share(this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        // With nothing stored, an empty Principal is used, so the request still goes out with
        // whatever id that default holds instead of stopping here.
        Principal me = TextUtils.isEmpty(userInfoStr) ? new Principal() : new Gson().fromJson(userInfoStr, Principal.class);
        RetrofitManager.share.oaRetrofitV3(this).create(ContactService.class)
                .queryBaseUserInfoByUserId(new QueryBaseUserInfoByUserIdParam(me.getUserId(), getIntent().getStringExtra(KEY_USER_ID)))
                .enqueue(new Callback<BasicConfigBackData<ContactData>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<ContactData>> call, Response<BasicConfigBackData<ContactData>> response) {
                        // A bad HTTP answer and a body with null data both end here, which is why
                        // the later getData call needs no null check.
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context) || response.body().getData() == null) {
                            AppApplication.getInstance().showToast("获取联系人信息失败");
                            return;
                        }
                        showDetails(response.body().getData());
                    }

                    @Override
                    public void onFailure(Call<BasicConfigBackData<ContactData>> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(ContactDetailsActivity.this, t);
                        Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

    private void showDetails(ContactData data) {
        tvName.setText(data.getName());
        // Index order matters: 0 account, 1 department, 2 mail, 3 mobile, 4 office phone.
        // Arrays.asList gives a fixed-size list of these five values, and any of them may be null.
        contents = Arrays.asList(data.getAccount(), data.getDeptName(), data.getEmail(), data.getMobile(), data.getOfficePhone());
        ContactDetailsRecyclerViewAdapter adapter = new ContactDetailsRecyclerViewAdapter(this, contents);
        adapter.setContactContentClickInterface(this);
        rvContactDetails.setAdapter(adapter);
    }

    @Override
    public void contentClick(int position) {
        String value = contents.get(position);
        // Rows 0 and 1 carry no action, and an empty or null value is skipped, so tapping a blank
        // phone row does nothing.
        if (TextUtils.isEmpty(value) || position < 2) {
            return;
        }
        // Position 2 builds a mailto link and every higher position builds a tel link; for
        // example, tapping row 4 with value 12345 opens the dialer prefilled with 12345 without
        // placing the call.
        Intent intent = position == 2 ? new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + value))
                : new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
        // With no app for the scheme, startActivity throws; the exception becomes a toast instead
        // of a crash.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppApplication.getInstance().showToast("没有可以打开的应用");
        }
    }
}
