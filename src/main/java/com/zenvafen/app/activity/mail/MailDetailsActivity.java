/*
 * Shows one mail, fetched from the mail service by its mailbox id, and runs the actions a reader
 * can take on it: step to the previous or next mail, mark it as followed, switch read state, tag,
 * move, delete, reply and open attachments. mOnCreate loads the stored login user, sets up the
 * attachment list and the Retrofit service, then calls getMessage; its response replaces
 * messageData, and showMessageData draws it. Each request method sends the shared mailboxId, and
 * the move and remove callbacks advance mailboxId to the next mail and fetch again. Mail HTML is
 * parsed on a worker thread and handed back through mHandler, so the content view is only updated
 * on the main thread.
 */
package com.zenvafen.app.activity.mail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.FileShowActivity;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.mail.MailDetailsFilesRecyclerViewAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MailService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.mail.MailMessageData;
import com.zenvafen.app.network.oaserver.mail.MailMessageParam;
import com.zenvafen.app.network.oaserver.mail.MessageFavoriteParam;
import com.zenvafen.app.network.oaserver.mail.MessageMoveParam;
import com.zenvafen.app.network.oaserver.mail.MessageReadParam;
import com.zenvafen.app.network.oaserver.mail.MessageRemoveParam;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.ImageUtils;
import com.zenvafen.app.view.CustomView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the listener for two widgets: the attachment adapter calls MailEditFileClick with the
 * tapped file's index, and the bottom menu popup calls BottomMenuListClick with the index of the
 * chosen entry.
 */
public class MailDetailsActivity extends AbsButterKnifeActivity implements MailDetailsFilesRecyclerViewAdapter.MailEditFileDelInterface, BottomMenuPopupWindow.BottomMenuClickInterface {


    /**
     * start() nests a Bundle under this extra name, and mOnCreate reads the same Bundle back, so
     * both keys must stay in step.
     */
    protected static final String BUNDLE_NAME = "param";
    protected static final String BUNDLE_KEY_MAILBOXID = "mailboxId";

    private MailService mailService;
    /**
     * Id of the mail on screen. Previous/next navigation and the move and remove callbacks replace
     * it, and every request method sends it as the single id in its list.
     */
    private String mailboxId = "";
    /**
     * Move target sent by MoveTo. The delete confirmation sets it to "4" and the hint_moveto_spam
     * confirmation sets it to "5", each just before calling MoveTo.
     */
    private String type = "4";
    private String folderId = "";


    @BindView(R.id.gridlayout)
    GridLayout gridLayout;
    @BindView(R.id.ivPrevious)
    ImageView ivPrevious;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivMoreMenu)
    ImageView ivMoreMenu;
    @BindView(R.id.tvSubject)
    TextView tvSubject;
    @BindView(R.id.tvMailAffiliatedPerson)
    TextView tvMailAffiliatedPerson;
    @BindView(R.id.ivReply)
    ImageView ivReply;
    @BindView(R.id.ivFollowed)
    ImageView ivFollowed;
    @BindView(R.id.tvFromUserName)
    TextView tvFromUserName;
    @BindView(R.id.tvSendTime)
    TextView tvSendTime;
    @BindView(R.id.tvMailContent)
    TextView tvMailContent;
    @BindView(R.id.rvFile)
    RecyclerView rvFile;
    @BindView(R.id.iconLayout)
    CircleRelativeLayout iconLayout;
    @BindView(R.id.tvUserNameTitle)
    TextView tvUserNameTitle;
    @BindView(R.id.replyAllLayout)
    LinearLayout replyAllLayout;
    @BindView(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @BindView(R.id.ivDelete)
    ImageView ivDel;


    /**
     * Starts as an empty Principal and is replaced by getUserInfo when a stored principal exists.
     * Its user id is the first argument of every request.
     */
    private Principal userInfo = new Principal();
    /**
     * Starts as an empty object, so taps before the first load find no previous or next id. Each
     * successful getMessage response replaces it.
     */
    private MailMessageData messageData = new MailMessageData();

    /**
     * Built as an activity field, so it handles messages on the main thread. setMailContent's
     * worker thread posts parsed content here with what = 1.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            CharSequence content;
            switch (msg.what) {
                case 1:
                    content = (CharSequence) msg.obj;
                    // A null obj leaves the old content on screen.
                    if (content != null) {
                        tvMailContent.setText(content);
                        tvMailContent.setMovementMethod(ScrollingMovementMethod.getInstance());
                        // A TextView keeps one movement method, so this second call is the one
                        // that stays in effect. LinkMovementMethod makes the parsed links tappable
                        // and still scrolls the text.
                        tvMailContent.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    break;
            }

        }

    };


    // 网络请求图片
    final Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                drawable = Drawable.createFromStream(url.openStream(), ""); // 获取网路图片
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            drawable.setBounds(0, 0,
                    drawable.getIntrinsicWidth() * 2,
                    drawable.getIntrinsicHeight() * 2);//显示大小，默认对应图片大小，这里设置为原来的2倍
            return drawable;
        }
    };
    /**
     * Read flag that messageRead sends. Navigation and the move and remove callbacks reset it to
     * "1" before loading the next mail, so that mail is marked read when it opens unread.
     */
    private String readStatus = "1";
    /**
     * Computed in messageFavorite before its request and read again in the callback, so the local
     * flag and the icon match what was sent.
     */
    private String favoriteStatus = "";

    @OnClick({R.id.ivPrevious, R.id.ivNext, R.id.ivBack, R.id.ivMoreMenu, R.id.tvMailAffiliatedPerson, R.id.ivReply, R.id.replyAllLayout, R.id.ivDelete})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ivPrevious:
                // The arrow does nothing when there is no neighbouring mail; showMessageData also
                // shows a different drawable for that case.
                if (TextUtils.isEmpty(messageData.getPreviousMessageId())) {
                    return;
                }
                mailboxId = messageData.getPreviousMessageId();
                // The tag grid is cleared and hidden before the fetch, so the old mail's tag dots
                // don't stay on screen while the next mail loads.
                readStatus = "1";
                gridLayout.removeAllViews();
                gridLayout.setVisibility(View.GONE);
                getMessage();
                break;
            case R.id.ivNext:
                if (TextUtils.isEmpty(messageData.getNextMessageId())) {
                    return;
                }
                mailboxId = messageData.getNextMessageId();
                readStatus = "1";
                gridLayout.removeAllViews();
                gridLayout.setVisibility(View.GONE);
                getMessage();
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivMoreMenu:
                // The popup gets the current messageData and reports the chosen entry back through
                // BottomMenuListClick.
                BottomMenuPopupWindow bottomMenuPopupWindow = new BottomMenuPopupWindow(this, messageData);
                bottomMenuPopupWindow.setBottomMenuClickInterface(this);
                bottomMenuPopupWindow.showAtLocation(bottomLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                WindowManager.LayoutParams bottomMenuParams = getWindow().getAttributes();
                // Dims the activity window to half opacity while the popup is open. The dismiss
                // listener restores alpha 1 on the same params object.
                bottomMenuParams.alpha = 0.5f;
                getWindow().setAttributes(bottomMenuParams);
                bottomMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        bottomMenuParams.alpha = 1f;
                        getWindow().setAttributes(bottomMenuParams);
                    }
                });
                break;

            case R.id.tvMailAffiliatedPerson:
                // Both label texts set in showMessageData lead here, with the mail id and the
                // sender's id and name.
                MailAffiliatedPersonActivity.start(this, messageData.getMessageId(), messageData.getMessage().getFromUserId(), messageData.getMessage().getFromUserName());
                break;
            case R.id.ivReply:
                MailEditActivity.replyStart(this, "relay", messageData);
                break;
            case R.id.replyAllLayout:
                new ReplyDialog(this, messageData, "Reply").show();
                break;
            case R.id.ivDelete:
                // Delete only moves the mail: confirming sets type to "4" and calls MoveTo. The
                // permanent-looking remove call is reached only from menu entry 9.
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage(R.string.hint_del_msg)
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction("确定", (dialog, index) -> {
                            type = "4";
                            MoveTo();
                            dialog.dismiss();
                        })
                        .setCanceledOnTouchOutside(false)
                        .create()
                        .show();
                break;
        }
    }

    @Override
    protected int contentId() {
        return R.layout.activity_maildetails;
    }

    /**
     * Entry point for other screens. The caller passes the id of the mail to show, and mOnCreate
     * expects exactly this extra layout.
     */
    public static void start(Context context, String mailboxId) {
        Bundle b = new Bundle();
        b.putString(BUNDLE_KEY_MAILBOXID, mailboxId);
        context.startActivity(new Intent(context, MailDetailsActivity.class).putExtra(BUNDLE_NAME, b));
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // Assumes the activity was started through start(); the bundle extra is read without a
        // null check.
        Bundle b = getIntent().getBundleExtra(BUNDLE_NAME);
        mailboxId = b.getString(BUNDLE_KEY_MAILBOXID, null);
        Log.e(TAG, "mOnCreate: mailboxId = " + mailboxId);
        // The order matters: getMessage needs userInfo for the user id and mailService for the
        // call, so both are set up first.
        getUserInfo();
        initRecyclerView();
        initService();
        getMessage();
    }

    /**
     * 获取当前登录的用户信息
     */
    private void getUserInfo() {
        // The principal is stored as JSON in a named preference file. When the value is empty,
        // userInfo keeps its default empty Principal.
        String value = AppSPManager.share(this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        if (!TextUtils.isEmpty(value)) {
            userInfo = new Gson().fromJson(value, Principal.class);
        }
    }


    private void initRecyclerView() {
        // Attachments are laid out in one horizontal row, and the adapter is attached later in
        // showMessageData once the files are known.
        rvFile.setHasFixedSize(true);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFile.setLayoutManager(layout);
    }

    private void initService() {
        mailService = RetrofitManager.share.oaRetrofitV3(this).create(MailService.class);
    }

    /**
     * 获取邮件正文
     */
    protected void getMessage() {
        // Returns without a request when there is no mail id. This is also how the move and remove
        // callbacks stop after the last mail, once the empty next id has been copied into
        // mailboxId.
        if (TextUtils.isEmpty(mailboxId)) {
            return;
        }
        mailService.mailMessage(new MailMessageParam(userInfo.getUserId(), mailboxId))
                .enqueue(new retrofit2.Callback<BasicConfigBackData<MailMessageData>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<MailMessageData>> call, Response<BasicConfigBackData<MailMessageData>> response) {
                        // On an unsuccessful response or a missing body the helper handles the
                        // error and the screen keeps the previous mail. A body with null data is
                        // ignored the same way.
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            return;
                        }
                        if (response.body().getData() != null) {
                            messageData = response.body().getData();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An unread mail is marked read on the server when it is
                                    // opened. readStatus is "1" unless the menu toggle changed it
                                    // for this mail.
                                    if ("0".equals(messageData.getFlagReaded())) {
                                        messageRead();
                                    }
                                    showMessageData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicConfigBackData<MailMessageData>> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(MailDetailsActivity.this, t);
                        Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

    /**
     * Renders messageData into the views. It assumes getMessage() is non-null and that the tag and
     * file lists are non-null, since their sizes are read directly.
     */
    private void showMessageData() {
        iconLayout.setColor(getResources().getColor(R.color.app_color_main_theme));
        // The f8 drawables stand for a missing neighbour, and the plain ones for an existing one.
        // The same rule applies to the next arrow below.
        if (TextUtils.isEmpty(messageData.getPreviousMessageId())) {
            ivPrevious.setBackgroundResource(R.drawable.ic_expand_less_white_f8_48dp);
        } else {
            ivPrevious.setBackgroundResource(R.drawable.ic_expand_less_white_48dp);
        }
        if (TextUtils.isEmpty(messageData.getNextMessageId())) {
            ivNext.setBackgroundResource(R.drawable.ic_expand_more_white_f8_48dp);
        } else {
            ivNext.setBackgroundResource(R.drawable.ic_expand_more_white_48dp);
        }
        tvSubject.setText(messageData.getMessage().getSubject());
        // Both ids are trimmed before comparing. When the login user sent the mail the label reads
        // as send status, otherwise as mail participants.
        if (userInfo.getUserId().trim().equals(messageData.getMessage().getFromUserId().trim())) {
            tvMailAffiliatedPerson.setText("发送状态");
        } else {
            tvMailAffiliatedPerson.setText("邮件参与人");
        }
        if (messageData.getFlagFavorite().equals("1")) {
            ivFollowed.setVisibility(View.VISIBLE);
        } else {
            ivFollowed.setVisibility(View.GONE);
        }
        // Each tag becomes a 15 by 15 pixel colour dot with 2 pixel side margins. The column count
        // equals the tag count, so all dots sit in one row; three tags give three columns.
        if (messageData.getTags().size() > 0) {
            gridLayout.setVisibility(View.VISIBLE);
            if (gridLayout != null) {
                gridLayout.removeAllViews();
            }
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(15, 15);
            layoutParam.setMargins(2, 0, 2, 0);
            gridLayout.setColumnCount(messageData.getTags().size());
            for (int i = 0; i < messageData.getTags().size(); i++) {
                CustomView customView = new CustomView(this);
                // The tag colour must be a string that Color.parseColor accepts, such as
                // "#RRGGBB"; any other format makes it throw.
                customView.setBackgroundColor(Color.parseColor(messageData.getTags().get(i).getColor()));
                gridLayout.addView(customView, layoutParam);
            }
        } else {
            gridLayout.removeAllViews();
            gridLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(messageData.getMessage().getFromUserName())) {
            tvFromUserName.setText(messageData.getMessage().getFromUserName());
            // The avatar circle shows the last two characters of the sender name. For a
            // five-character name, len is 5 and substring(3) keeps characters 3 and 4; names of
            // two characters or fewer are shown whole.
            if (messageData.getMessage().getFromUserName().length() > 2) {
                int len = messageData.getMessage().getFromUserName().length();
                tvUserNameTitle.setText(messageData.getMessage().getFromUserName().substring(len - 2));
            } else {
                tvUserNameTitle.setText(messageData.getMessage().getFromUserName());
            }
        }
        if (!TextUtils.isEmpty(messageData.getMessage().getSendTime())) {
            // The send time arrives as a timestamp string and is formatted by DateUtils before
            // display.
            tvSendTime.setText(DateUtils.stampToLongDate(messageData.getMessage().getSendTime()));
        }
        if (!TextUtils.isEmpty(messageData.getMessage().getContent())) {
            // An empty body clears the view at once. A non-empty body is filled in later, when the
            // worker thread posts the parsed result.
            setMailContent(messageData.getMessage().getContent());
        } else {
            tvMailContent.setText("");
        }
        //设置附件列表
        if (messageData.getMessage().getFiles().size() > 0) {
            rvFile.setVisibility(View.VISIBLE);
            // A new adapter is built for each rendered mail. It calls back into this activity when
            // an attachment is tapped.
            MailDetailsFilesRecyclerViewAdapter adapter = new MailDetailsFilesRecyclerViewAdapter(this, messageData.getMessage().getFiles());
            adapter.setMailEditFileDelInterface(this);
            rvFile.setAdapter(adapter);
        } else {
            rvFile.setVisibility(View.GONE);
        }
    }

    /**
     * 设置邮件正文内容
     */
    private void setMailContent(String content) {
        // Parsing runs on a new thread because the image getter downloads each image synchronously
        // while Html.fromHtml walks the markup. A new thread is started for every mail shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Html.ImageGetter imageGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        // A failed download returns null, and Html.fromHtml then renders the image
                        // as a placeholder instead of dropping the text.
                        Drawable drawable = ImageUtils.getImageNetwork(source);
                        if (drawable != null) {
                            drawable.setBounds(0, 0,
                                    drawable.getMinimumWidth() * 2,
                                    drawable.getMinimumHeight() * 2);//显示大小，默认对应图片大小，这里设置为原来的2倍
                        } else if (drawable == null) {
                            return null;
                        }
                        return drawable;
                    }
                };
                // The body is trimmed before parsing, so leading or trailing whitespace does not
                // add empty lines.
                String emailContent = content.trim();
                Spanned spanned = Html.fromHtml(emailContent, imageGetter, null);
                Message m = Message.obtain();
                // Must match the case handled in mHandler; any other value would be ignored there.
                m.what = 1;//筛选条件
                m.obj = spanned;
                mHandler.sendMessage(m);
            }
        }).start();
    }

    @Override
    public void MailEditFileClick(int position) {
        // The download URL is the configured OA host, or the default from Settings when none is
        // stored, plus a file-centre path whose {id} placeholder is filled with the tapped file's
        // id. Host "H/" and file id "7" give "H/filecenter/file/7".
        String fileUrl = AppSPManager.share(this).getString("company_oa_host_v3",
                Settings.getInstance().defaultOaHostV3())
                + "filecenter/file/{id}";
        if (fileUrl.indexOf("{id}") != -1) {
            fileUrl = fileUrl.replace("{id}", messageData.getMessage().getFiles().get(position).getFileId());
        }
        // The viewer gets the built URL and the attachment's display name at the same position in
        // the file list.
        FileShowActivity.start(this, fileUrl, messageData.getMessage().getFiles().get(position).getName());
    }

    @Override
    public void MailEditFileDelClick(int position) {

    }

    @Override
    public void BottomMenuListClick(int position) {
        // Each menu index maps to one action: 0 tags, 1 follow toggle, 2 move, 3 read toggle, 4
        // spam move, 5 reply, 6 reply all, 7 forward, 8 delete to folder, 9 remove.
        switch (position) {
            case 0:
                // TagSelectActivity gets the current tags; onRestart reloads the mail afterwards,
                // so tag changes show up on return.
                TagSelectActivity.start(this, mailboxId, messageData.getTags());
                break;
            case 1:
                messageFavorite();
                break;
            case 2:
                // MoveToActivity takes a list of ids, so the single current mail is wrapped in
                // one.
                ArrayList<String> mailboxIds = new ArrayList<>();
                mailboxIds.add(mailboxId);
                MoveToActivity.start(this, mailboxIds);
                break;
            case 3:
                // Sends the opposite of the current flag: a read mail ("1") is sent "0", any other
                // value is sent "1".
                if (messageData.getFlagReaded().equals("1")) {
                    readStatus = "0";
                } else {
                    readStatus = "1";
                }
                messageRead();
                break;
            case 4:
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage(R.string.hint_moveto_spam)
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction("确定", (dialog, index) -> {
                            type = "5";
                            MoveTo();
                            dialog.dismiss();
                        })
                        .setCanceledOnTouchOutside(false)
                        .create()
                        .show();
                break;
            case 5:
                new ReplyDialog(this, messageData, "Reply").show();
                break;
            case 6:
                new ReplyDialog(this, messageData, "ReplyAll").show();
                break;
            case 7:
                MailEditActivity.replyStart(this, "relay", messageData);
                break;
            case 8:
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage(R.string.hint_del_msg)
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction("确定", (dialog, index) -> {
                            type = "4";
                            MoveTo();
                            dialog.dismiss();
                        })
                        .setCanceledOnTouchOutside(false)
                        .create()
                        .show();
                break;
            case 9:
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage(R.string.hint_delete_msg)
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction("确定", (dialog, index) -> {
                            messageRemove();
                            dialog.dismiss();
                        })
                        .setCanceledOnTouchOutside(false)
                        .create()
                        .show();
                break;
        }
    }

    /**
     * Refetches the mail whenever the activity comes back to the front, so changes made in screens
     * opened from here, such as tags or moves, show on return.
     */
    @Override
    protected void onRestart() {
        getMessage();
        super.onRestart();
    }

    /**
     * 标记邮件为读取/未读
     */
    private void messageRead() {
        // Sends readStatus for the current mail only. The local flag is updated only after the
        // server accepts it, so a failed call leaves the menu toggle unchanged.
        if (TextUtils.isEmpty(mailboxId)) {
            return;
        }
        List<String> messageIds = new ArrayList<>();
        messageIds.add(mailboxId);
        mailService.messageRead(new MessageReadParam(userInfo.getUserId(), messageIds, readStatus))
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageData.setFlagReaded(readStatus);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(MailDetailsActivity.this, t);
                        Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

    /**
     * 邮件标记关注
     */
    protected void messageFavorite() {
        if (TextUtils.isEmpty(mailboxId)) {
            return;
        }
        // Mirrors the read toggle: "1" becomes "0" and any other value becomes "1". The icon and
        // toast are shown only after a successful response.
        if (messageData.getFlagFavorite().equals("1")) {
            favoriteStatus = "0";
        } else {
            favoriteStatus = "1";
        }
        List<String> messageIds = new ArrayList<>();
        messageIds.add(mailboxId);
        mailService.messageFavorite(new MessageFavoriteParam(userInfo.getUserId(), messageIds, favoriteStatus))
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageData.setFlagFavorite(favoriteStatus);
                                // Only "0" counts as un-following, and any other value shows the
                                // icon. This matches the two values set just above.
                                if (favoriteStatus.equals("0")) {
                                    AppApplication.getInstance().showToast("取消关注成功");
                                    ivFollowed.setVisibility(View.GONE);
                                } else {
                                    AppApplication.getInstance().showToast("关注成功");
                                    ivFollowed.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(MailDetailsActivity.this, t);
                        Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

    /**
     * 邮件移动(或者邮件删除)
     */
    protected void MoveTo() {
        // Sends the current mail with type and folderId. Callers must set type first, as both
        // confirmation dialogs do.
        if (TextUtils.isEmpty(mailboxId)) {
            return;
        }
        List<String> mailboxIds = new ArrayList<>();
        mailboxIds.add(mailboxId);
        mailService.messageMove(new MessageMoveParam(userInfo.getUserId(), mailboxIds, type, folderId))
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            return;
                        }
                        // Only type "4" gets the deleted-folder toast; every other type, such as
                        // "5" from the spam entry, gets the generic moved toast.
                        if (type.equals("4")) {
                            AppApplication.getInstance().showToast("删除成功，暂存<已删除>文件夹");
                        } else {
                            AppApplication.getInstance().showToast("移动成功");
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // After a move the screen advances to the next mail, or finishes
                                // when there is none. In that case mailboxId becomes empty and the
                                // getMessage call below returns without a request.
                                if (TextUtils.isEmpty(messageData.getNextMessageId())) {
                                    finish();
                                }
                                mailboxId = messageData.getNextMessageId();
                                readStatus = "1";
                                getMessage();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(MailDetailsActivity.this, t);
                        Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

    /**
     * 邮件删除
     */
    protected void messageRemove() {
        // Calls the remove endpoint rather than the move endpoint, and is reached only through the
        // hint_delete_msg confirmation in menu entry 9.
        if (TextUtils.isEmpty(mailboxId)) {
            return;
        }
        List<String> messageIds = new ArrayList<>();
        messageIds.add(mailboxId);
        mailService.messageRemove(new MessageRemoveParam(userInfo.getUserId(), messageIds))
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same follow-up as after a move: load the next mail, or finish
                                // the activity when the removed mail was the last one.
                                if (TextUtils.isEmpty(messageData.getNextMessageId())) {
                                    finish();
                                }
                                mailboxId = messageData.getNextMessageId();
                                readStatus = "1";
                                getMessage();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(MailDetailsActivity.this, t);
                        Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

}
