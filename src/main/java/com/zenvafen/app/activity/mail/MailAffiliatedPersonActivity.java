/*
 * Shows who a mail message went to and each recipient's status, together with a sender header and
 * the message's withdraw state. start packs the message id, sender id and sender name into one
 * Bundle. mOnCreate unpacks them, loads the logged-in user from shared preferences, fills the
 * header, prepares the list and service, and then requests recipient status. Each status response
 * replaces recipientStatusData and rebuilds the list adapter. When backStatus is "0", tapping the
 * withdraw text sends a withdraw request and, on success, fetches the status again.
 */
package com.zenvafen.app.activity.mail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.contacts.ContactDetailsActivity;
import com.zenvafen.app.adapter.mail.RecipientsStatusRecyclerViewAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MailService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.mail.MessageBackParam;
import com.zenvafen.app.network.oaserver.mail.MessageRecipientParam;
import com.zenvafen.app.network.oaserver.mail.RecipientData;
import com.zenvafen.app.network.oaserver.mail.RecipientStatusData;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.utils.RecycleViewDivider;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 关联人状态查看页面
 */
public class MailAffiliatedPersonActivity extends AbsButterKnifeActivity implements RecipientsStatusRecyclerViewAdapter.RecipientClickInterface {

    /**
     * Keys inside the nested Bundle. All three values travel together in one Bundle stored under
     * BUNDLE_NAME, so a reader must fetch that Bundle before reading any key.
     */
    protected static final String BUNDLE_KEY_MESSAGEID = "messageId";
    protected static final String BUNDLE_KEY_SENDUSERID = "sendUserId";
    protected static final String BUNDLE_KEY_SENDUSERNAME = "sendUserName";
    protected static final String BUNDLE_NAME = "param";

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    //发件人名字
    @BindView(R.id.tvContactName)
    TextView tvLinkManName;
    //头像
    @BindView(R.id.iconLayout)
    CircleRelativeLayout iconLayout;
    //发件人栏
    @BindView(R.id.send_mail_layout)
    LinearLayout send_mail_layout;
    //撤回状态
    @BindView(R.id.tvWithdraw)
    TextView tvWithdraw;

    @BindView(R.id.addresser_read_text)
    TextView addresser_read_text;

    @BindView(R.id.rvRecipients)
    RecyclerView rvRecipients;

    private RecipientsStatusRecyclerViewAdapter recipientAdapter;

    private String messageId = "";
    private String sendUserId = "";
    private String sendUserName = "";
    /**
     * True only when the logged-in user is the sender. It is passed to the adapter each time the
     * list is rebuilt.
     */
    private boolean isCanLook = false;
    /**
     * Starts as an empty Principal so initSendUserData can call getUserId even when no stored
     * login data exists.
     */
    private Principal userInfo = new Principal();//登录当前用户info

    private MailService mailService;

    /**
     * Non-null from the start so click() can call getBackStatus before any response arrives. Each
     * successful status response replaces it wholesale.
     */
    private RecipientStatusData recipientStatusData = new RecipientStatusData();

    /**
     * Example: start(ctx, "m1", "u1", "name") puts the three strings into a Bundle and sends that
     * Bundle as the "param" extra.
     */
    public static void start(Context context, String messageId, String sendUserId, String sendUserName) {
        Bundle param = new Bundle();
        param.putString(BUNDLE_KEY_MESSAGEID, messageId);
        param.putString(BUNDLE_KEY_SENDUSERID, sendUserId);
        param.putString(BUNDLE_KEY_SENDUSERNAME, sendUserName);
        Intent intent = new Intent(context, MailAffiliatedPersonActivity.class);
        intent.putExtra(BUNDLE_NAME, param);
        context.startActivity(intent);
    }

    @OnClick({R.id.tvWithdraw})
    void click(View v) {
        switch (v.getId()) {
            case R.id.tvWithdraw:
                //仅在邮件未撤回时可撤回
                if ("0".equals(recipientStatusData.getBackStatus())) {
                    withDraw();
                }
                break;
        }
    }

    @Override
    protected int contentId() {
        return R.layout.activity_mail_affiliated_person;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // Launch only through start(). The Bundle must be present, and sendUserId must be non-null
        // because initSendUserData calls equals on it.
        Bundle param = getIntent().getBundleExtra(BUNDLE_NAME);
        messageId = param.getString(BUNDLE_KEY_MESSAGEID, null);
        sendUserId = param.getString(BUNDLE_KEY_SENDUSERID, null);
        sendUserName = param.getString(BUNDLE_KEY_SENDUSERNAME, null);

        // Order matters here. userInfo must be loaded before initSendUserData compares the sender
        // id with it, and the service must exist before getRecipientStatus uses it.
        getUserInfo();
        initSendUserData();

        initTopBar();

        initRecyclerView();
        initService();

        getRecipientStatus();
    }

    private void initTopBar() {
        topBar.setTitle(getResources().getString(R.string.text_affiliated_person));
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * 获取登录用户信息
     */
    private void getUserInfo() {
        // Reads the JSON saved under app_principal. If nothing is stored, the default Principal
        // stays in place.
        String app_principal = AppSPManager.share(this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        if (!TextUtils.isEmpty(app_principal))
            userInfo = new Gson().fromJson(app_principal, Principal.class);
    }

    /**
     * 发件人信息
     */
    private void initSendUserData() {
        if (!TextUtils.isEmpty(sendUserName))
            tvLinkManName.setText(sendUserName);
        iconLayout.setColor(getResources().getColor(R.color.app_color_main_theme));
        //如果是发件人自己
        if (sendUserId.equals(userInfo.getUserId())) {
            tvWithdraw.setVisibility(View.VISIBLE);
            addresser_read_text.setVisibility(View.VISIBLE);
            isCanLook = true;
        }
        send_mail_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactDetailsActivity.start(MailAffiliatedPersonActivity.this, sendUserId);
            }
        });
    }

    private void initRecyclerView() {
        rvRecipients.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.gray_divider_c)));
        // The list never scrolls by itself, and nested scrolling is off. Any scrolling must come
        // from an enclosing container.
        rvRecipients.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvRecipients.setNestedScrollingEnabled(false);
        rvRecipients.setHasFixedSize(true);
        rvRecipients.setFocusable(false);
    }

    private void initService() {
        mailService = RetrofitManager.share.oaRetrofitV3(this).create(MailService.class);
    }

    /**
     * 获取信件关联人状态
     */
    protected void getRecipientStatus() {
        mailService.messageRecipient(new MessageRecipientParam(messageId)).enqueue(new Callback<BasicConfigBackData<RecipientStatusData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<RecipientStatusData>> call, Response<BasicConfigBackData<RecipientStatusData>> response) {
                // Stops on a non-success code or a missing body. A response with null data is also
                // ignored, leaving the previous status and list on screen.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) return;
                if (response.body().getData() != null) {
                    recipientStatusData = response.body().getData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the status that was just stored, inside the posted runnable,
                            // so the text and the list are built from the same response.
                            String backStatus = recipientStatusData.getBackStatus();
                            // A null backStatus is treated as empty. Any value other than "0",
                            // "1" or "2" leaves the withdraw text unchanged.
                            switch (backStatus == null ? "" : backStatus) {
                                case "0":
                                    tvWithdraw.setText("邮件未撤回（已读人员不可撤回）");
                                    break;
                                case "1":
                                    tvWithdraw.setText("邮件已全部撤回");
                                    break;
                                case "2":
                                    // For status "2" the text starts with getUnbackCount(), so a
                                    // count of 3 gives "3" followed by the rest of the message.
                                    tvWithdraw.setText(recipientStatusData.getUnbackCount() + "人已读，部分撤回成功");
                                    break;
                            }
                            // Each successful response builds a fresh adapter, so after a withdraw
                            // the list shows the refreshed per-recipient status.
                            showRecipients();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<RecipientStatusData>> call, Throwable t) {
                // Hands the throwable to the login redirect helper and then logs it. The screen
                // keeps its previous state.
                RetrofitManager.intentToLoginActivity(MailAffiliatedPersonActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * 展示关联人数据
     */
    private void showRecipients() {
        // recipientClick indexes the same recipient list that this adapter is built from, so a row
        // position maps directly to a RecipientData entry.
        recipientAdapter = new RecipientsStatusRecyclerViewAdapter(this, recipientStatusData.getRecipients(), isCanLook);
        recipientAdapter.setRecipientClickInterface(this);
        rvRecipients.setAdapter(recipientAdapter);
    }

    /**
     * 关联人点击
     *
     * @param position 位置
     */
    @Override
    public void recipientClick(int position) {
        // Casts the list element to RecipientData and opens that user's contact details.
        ContactDetailsActivity.start(this, ((RecipientData) recipientStatusData.getRecipients().get(position)).getUserId());
    }

    /**
     * 撤回
     */
    protected void withDraw() {
        // The progress text is replaced only when the follow-up status fetch succeeds. After a
        // failed or rejected withdraw, it stays on screen.
        tvWithdraw.setText("正在撤回...");
        mailService.messageBack(new MessageBackParam(messageId)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) return;
                // On success the status is fetched again instead of being updated locally, so the
                // withdraw text and the list come from the server's new state.
                getRecipientStatus();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MailAffiliatedPersonActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

}
