/*
 * Composes a mail message in one of three modes: a blank new mail, a server-side draft fetched by
 * mailbox id, or a relay of a message passed in as a Serializable. The static starters put the
 * mode and its argument into a Bundle under BUNDLE_NAME. mOnCreate reads that Bundle, loads the
 * user from shared preferences, builds the views and Retrofit services, then lets initData fill
 * the form. Attachments from the camera, gallery or file picker are added to selectImgList right
 * away and uploaded two seconds later, and each row becomes sendable once the upload returns its
 * server id. messageSave merges recipient ids, uploaded ids and the carried-over files of
 * messageData with the editor body converted to HTML, and posts them with flag "0" for a draft or
 * "1" for a send.
 */
package com.zenvafen.app.activity.mail;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.imagepicker.ImagePicker;
import com.example.imagepicker.utils.ImageSelector;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.lormetec.commonview.FlowTag.FlowTagView;
import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.FileShowActivity;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.contacts.selectcontacts.SelectContactsDialog;
import com.zenvafen.app.adapter.mail.MailDetailsFilesRecyclerViewAdapter;
import com.zenvafen.app.adapter.mail.MailEditAttachmentRecyclerViewAdapter;
import com.zenvafen.app.adapter.mail.RecipientListAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.FileService;
import com.zenvafen.app.network.oaserver.MailService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.contact.ContactData;
import com.zenvafen.app.network.oaserver.file.FileData;
import com.zenvafen.app.network.oaserver.mail.MailMessageData;
import com.zenvafen.app.network.oaserver.mail.MailMessageParam;
import com.zenvafen.app.network.oaserver.mail.MessageReadParam;
import com.zenvafen.app.network.oaserver.mail.MessageSaveParam;
import com.zenvafen.app.network.oaserver.mail.MessageSaveResultData;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.FileUtil;
import com.zenvafen.app.utils.FileUtil2;
import com.zenvafen.app.utils.ImageUtils;
import com.zenvafen.app.utils.URLEncoder;
import com.zenvafen.app.utils.URLImageParser;
import com.zenvafen.app.view.ClearableEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.lang.StringEscapeUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements four callback interfaces so the recipient adapter, the contact picker dialog and the
 * two attachment adapters can report clicks, deletions and selections back to this screen.
 */
public class MailEditActivity extends AbsButterKnifeActivity
        implements RecipientListAdapter.DelRecipientInterface,
        SelectContactsDialog.SelectFinishedInterface,
        MailDetailsFilesRecyclerViewAdapter.MailEditFileDelInterface,
        MailEditAttachmentRecyclerViewAdapter.MailEditAttachmentDelInterface {
    /**
     * Takes camera shots with cropping turned on in mOnCreate; its results come back through the
     * forwarding in onActivityResult and onRequestPermissionsResult, and then reach callback.
     */
    private ImagePicker imagePicker = new ImagePicker();
    /**
     * Posts the delayed upload runnables; it is bound to the looper of the thread that constructs
     * the activity.
     */
    private Handler handler = new Handler();
    /**
     * Compared with mailType; any other value, including null, is treated as a new mail.
     */
    protected static final String MAILTYPE_KEY_DRAFT = "draft";//草稿
    protected static final String MAILTYPE_KEY_RELAY = "relay";//转发
    /**
     * Kept after mOnCreate so initData can later read the mailbox id or the relayed message from
     * it.
     */
    private Bundle bundleExtra;
    //网络请求相关
    private MailService mailService;
    private FileService fileService;
    /**
     * Replaced on every messageSave call and cancelled on each exit path of that call and of its
     * callbacks.
     */
    private QMUITipDialog qmuiTipDialog;
    @BindView(R.id.topBar)
    QMUITopBar topBar;//标题栏
    @BindView(R.id.lvRecipient)
    FlowTagView lvRecipient;//收件人
    @BindView(R.id.etContent)
    EditText etContent;//内容
    @BindView(R.id.etTheme)
    ClearableEditText etTheme;//主题
    @BindView(R.id.rvFile)
    RecyclerView rvFile;//转发文件
    @BindView(R.id.rvImg)
    RecyclerView rvImg;//图片文件
    @BindView(R.id.ivAddPerson)
    ImageView ivAddPerson;//添加收件人
    @BindView(R.id.ivCamera)
    ImageView ivCamera;
    @BindView(R.id.ivImg)
    ImageView ivImg;
    @BindView(R.id.ivFile)
    ImageView ivFile;
    /**
     * The recipient-removal dialog; the close and delete handlers built in getView dismiss
     * whatever this field holds, which is the dialog opened most recently.
     */
    private Dialog dialog;

    /**
     * Overwritten in mOnCreate with the bundle value, which may be null; the comparisons put the
     * constant first or check isEmpty first, so null falls through to the new-mail branch.
     */
    private String mailType = "";//邮件类型
    /**
     * Server id of the draft being edited; while it is empty, getDraftMessage and messageRead
     * return at once.
     */
    private String mailboxId = "";//草稿
    /**
     * Set only by TextWatchers that are attached after the initial body has been put into
     * etContent, so loading a relayed or draft body does not count as an edit.
     */
    private boolean isContentChanged = false;
    /**
     * An empty message for new mail, later replaced by the relayed message or the fetched draft;
     * the file list of its inner message holds the carried-over attachments that messageSave
     * appends.
     */
    private MailMessageData messageData = new MailMessageData();

    /**
     * Ordered recipient list; the same list is handed to recipientListAdapter, and positions
     * reported by the adapter index into it.
     */
    private List<ContactData> selectedPersonInfos = new ArrayList<>();
    /**
     * Stays a freshly constructed Principal when no stored JSON exists; its user id goes into
     * every request.
     */
    private Principal userInfo = new Principal();
    /**
     * The starters and mOnCreate/initData must use these same keys, or the values are read back as
     * null.
     */
    protected static final String BUNDLE_NAME = "param";//启动Activity的参数Bundle
    protected static final String BUNDLE_KEY_MAILTYPE = "mailType";//启动Activity的参数key
    protected static final String BUNDLE_KEY_MAILBOXID = "mailboxId";//启动Activity的参数key
    protected static final String BUNDLE_KEY_MAILMESSAGE = "mailMessage";//启动Activity的参数key
    private RecipientListAdapter recipientListAdapter;
    private MailDetailsFilesRecyclerViewAdapter mailDetailsFilesListAdapter;
    private MailEditAttachmentRecyclerViewAdapter mailEditAttachmentRecyclerViewAdapter;

    //显示html格式内容
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    CharSequence charSequence = (CharSequence) msg.obj;
                    if (charSequence != null) {
                        // LinkMovementMethod is set last, so it replaces the scrolling one and is
                        // the method in effect; it makes links in the quoted body clickable.
                        etContent.setText(charSequence);
                        etContent.setMovementMethod(ScrollingMovementMethod.getInstance());
                        etContent.setMovementMethod(LinkMovementMethod.getInstance());
                        // Attached after setText so that placing the loaded text does not mark the
                        // body as changed.
                        etContent.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                isContentChanged = true;
                            }
                        });
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 设置已阅状态 默认已阅
     */
    private String readStatus = "1";
    /**
     * recipient, files and fileNames are rebuilt from scratch in each messageSave call, so entries
     * from an earlier attempt never pile up.
     */
    private List<String> recipient = new ArrayList<>();
    private List<String> files = new ArrayList<>();
    private List<String> fileNames = new ArrayList<>();

    @Override
    protected int contentId() {
        return R.layout.activity_mail_edit;
    }

    /**
     * editType = new
     *
     * @param context
     */
    public static void newStart(Context context, String mailType) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_MAILTYPE, mailType);
        Intent intent = new Intent(context, MailEditActivity.class);
        intent.putExtra(BUNDLE_NAME, bundle);
        context.startActivity(intent);

    }

    /**
     * editType = draft
     *
     * @param context
     * @param mailType
     * @param mailboxId
     */
    public static void draftStart(Context context, String mailType, String mailboxId) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_MAILTYPE, mailType);
        bundle.putString(BUNDLE_KEY_MAILBOXID, mailboxId);
        Intent intent = new Intent(context, MailEditActivity.class);
        intent.putExtra(BUNDLE_NAME, bundle);
        context.startActivity(intent);
    }

    /**
     * editType = relay
     *
     * @param context
     * @param mailType
     * @param mailMessage
     */
    public static void replyStart(Context context, String mailType, MailMessageData mailMessage) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_MAILTYPE, mailType);
        bundle.putSerializable(BUNDLE_KEY_MAILMESSAGE, mailMessage);
        Intent intent = new Intent(context, MailEditActivity.class);
        intent.putExtra(BUNDLE_NAME, bundle);
        context.startActivity(intent);
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // Precondition: the activity must be launched through one of the static starters, because
        // bundleExtra is used without a null check.
        bundleExtra = getIntent().getBundleExtra(BUNDLE_NAME);
        mailType = bundleExtra.getString(BUNDLE_KEY_MAILTYPE, null);
        // With cropping on, camera results are handled in callback.onCropImage; onPickImage does
        // nothing.
        imagePicker.setCropImage(true);

        // Order matters: initData needs the user id from getUserInfo, the services from
        // initService and the adapters from the init methods before it can fetch a draft or fill
        // lists.
        getUserInfo();
        initTopBar();
        initRecipientList();
        initRecyclerView();
        initService();
        initData();
    }

    /**
     * The title set here is overwritten by initData in relay and draft mode.
     */
    private void initTopBar() {
        topBar.setTitle(getResources().getString(R.string.text_newmail));
        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On back, the activity either finishes directly or asks whether to save a draft,
                // depending on whether the form differs from how it was opened.
                if (MAILTYPE_KEY_DRAFT.equals(mailType)) {
                    if (messageData != null) {
                        // Only the subject and the body-change flag are compared here; changing
                        // only the recipients or attachments finishes without the prompt.
                        if (!Objects.requireNonNull(etTheme.getText()).toString().equals(messageData.getMessage().getSubject()) || isContentChanged) {
                            confirmSaveDraftBox();
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else if (MAILTYPE_KEY_RELAY.equals(mailType)) {
                    // Finishes silently only when the subject equals the original message's
                    // subject, the body watcher never fired and selectImgList is empty; anything
                    // else shows the save prompt.
                    if (Objects.requireNonNull(etTheme.getText()).toString().equals(messageData.getMessage().getSubject()) && !isContentChanged && selectImgList.size() <= 0) {
                        finish();
                    } else {
                        confirmSaveDraftBox();
                    }
                } else {
                    // For new mail, a blank trimmed subject, a blank trimmed body and no
                    // attachment rows mean there is nothing to save.
                    if (TextUtils.isEmpty(Objects.requireNonNull(etTheme.getText()).toString().trim()) && TextUtils.isEmpty(etContent.getText().toString().trim()) && selectImgList.size() <= 0) {
                        finish();
                    } else {
                        confirmSaveDraftBox();
                    }
                }

            }
        });
        topBar.addRightImageButton(R.drawable.ic_send_white_24dp, R.id.top_bar_right_btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending goes through checkMessage's validation; a draft saved from
                // confirmSaveDraftBox calls messageSave directly and skips it.
                checkMessage("1");
            }
        });
    }

    /**
     * 获取用户数据
     */
    private void getUserInfo() {
        // The Principal is stored as JSON in a named preference file; when nothing is stored,
        // parsing is skipped and the default Principal stays.
        String principal = AppSPManager.share(this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        if (!TextUtils.isEmpty(principal)) {
            userInfo = new Gson().fromJson(principal, Principal.class);
        }
    }

    private void initRecipientList() {
        recipientListAdapter = new RecipientListAdapter(this);
        recipientListAdapter.setDelRecipientInterface(this);
        lvRecipient.setAdapter(recipientListAdapter);

    }

    @OnClick({R.id.ivAddPerson, R.id.ivCamera, R.id.ivImg, R.id.ivFile})
    void click(View view) {
        switch (view.getId()) {
            case R.id.ivAddPerson:
                // Chosen contacts come back through selectFinishedReturn.
                SelectContactsDialog selectContactsDialog = new SelectContactsDialog(this);//选择联系人弹窗
                selectContactsDialog.setSelectFinishedInterface(this);
                selectContactsDialog.show();

                break;
            case R.id.ivCamera:
                imagePicker.startCamera(this, callback);
                break;
            case R.id.ivImg:
                // The selected paths come back in onActivityResult under REQUEST_CODE as the
                // "select_result" string list.
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(false)
                        .setMaxSelectCount(0)
                        .start(this, REQUEST_CODE);
                break;
            case R.id.ivFile:
                chooseFile();
                break;
            default:
                break;
        }

    }

    /**
     * 移除弹窗提示
     *
     * @param position
     * @param item
     */
    @Override
    public void DelRecipientClick(int position, ContactData item) {
        delRecipientDialog(position, item);
    }

    /**
     * After show, the decor padding is zeroed and the window width set to MATCH_PARENT so the
     * dialog spans the screen.
     */
    private void delRecipientDialog(int position, ContactData item) {
        dialog = new Dialog(this, R.style.NoBGDialog);
        dialog.setContentView(getView(position, item), new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * The parameter userInfo hides the field of the same name. The avatar shows the last two
     * characters of the name: "ABCD" gives index 4 - 2 = 2, so "CD"; names of one or two
     * characters are shown whole, and an empty name shows "--" with a blank avatar.
     */
    private View getView(int pos, ContactData userInfo) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_del_recipient, null);
        ImageView ivClose = view.findViewById(R.id.ivClose);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        CircleRelativeLayout iconLayout = (CircleRelativeLayout) view.findViewById(R.id.iconLayout);
        TextView tvContactTitle = (TextView) view.findViewById(R.id.tvContactTitle);
        TextView tvContactName = (TextView) view.findViewById(R.id.tvContactName);
        TextView tvRecDel = (TextView) view.findViewById(R.id.tvRecDel);
        iconLayout.setColor(getResources().getColor(R.color.app_color_main_theme));
        if (!TextUtils.isEmpty(userInfo.getName())) {
            tvContactName.setText(userInfo.getName());
            if (userInfo.getName().length() > 2) {
                int tvAvatarIndex = userInfo.getName().length() - 2;
                tvContactTitle.setText(userInfo.getName().substring(tvAvatarIndex));
            } else {
                tvContactTitle.setText(userInfo.getName());
            }
        } else {
            tvContactName.setText("--");
            tvContactTitle.setText("");

        }

        tvRecDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pos was captured when the dialog opened, so the list must not change while the
                // dialog is open, or a different recipient is removed.
                selectedPersonInfos.remove(pos);
                recipientListAdapter.setCheckIndex(-1);
                recipientListAdapter.notifyDataSetChanged();
                if (selectedPersonInfos.size() == 0) {
                    // INVISIBLE keeps the list's layout space, unlike the GONE used for the
                    // attachment lists.
                    lvRecipient.setVisibility(View.INVISIBLE);
                }
                dialog.dismiss();
            }
        });

        return view;
    }

    /**
     * rvFile lists the carried-over files, and its adapter is attached later by initData or
     * showDraftData. rvImg lists new attachments and is bound now to selectImgList itself, so any
     * change to that list followed by notifyDataSetChanged shows up.
     */
    private void initRecyclerView() {
        rvFile.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvFile.setLayoutManager(layoutManager);

        rvImg.setHasFixedSize(true);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvImg.setLayoutManager(layoutManager2);

        mailEditAttachmentRecyclerViewAdapter = new MailEditAttachmentRecyclerViewAdapter(this, selectImgList);
        mailEditAttachmentRecyclerViewAdapter.setMailEditAttachmentDelInterface(this);

        rvImg.setAdapter(mailEditAttachmentRecyclerViewAdapter);
    }

    /**
     * Both services are created from the same oaRetrofitV3 setup and so use the same base
     * configuration.
     */
    private void initService() {
        mailService = RetrofitManager.share
                .oaRetrofitV3(this)
                .create(MailService.class);
        fileService = RetrofitManager.share
                .oaRetrofitV3(this)
                .create(FileService.class);
    }

    /**
     * In relay mode the subject gets a forward prefix and the body becomes a quoted header
     * (sender, send time formatted by DateUtils.stampToDate, subject) followed by the original
     * HTML. The header is added only when the original body is not empty.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mailType) && mailType.equals(MAILTYPE_KEY_RELAY)) {
            topBar.setTitle("转发邮件");
            // The message is taken from the Bundle rather than fetched, so relay mode needs no
            // mailbox id.
            messageData = (MailMessageData) bundleExtra.getSerializable(BUNDLE_KEY_MAILMESSAGE);
            if (messageData != null) {
                if (!TextUtils.isEmpty(messageData.getMessage().getSubject()))
                    etTheme.setText("转发：" + messageData.getMessage().getSubject());

                if (!TextUtils.isEmpty(messageData.getMessage().getContent())) {
                    setMailContent("<br><br><br>" +
                            "<div style=\"font-size: 12px;font-family: Arial Narrow;padding:2px 0 2px 0;\">------------------&nbsp;原始邮件&nbsp;------------------</div>" +
                            "<div style=\"font-size: 12px;background:#efefef;padding:8px;\">" +
                            "<div><b>发件人:</b>&nbsp;" + messageData.getMessage().getFromUserName() + "</div>" +
                            "<div><b>发送时间:</b>&nbsp;" + DateUtils.stampToDate(messageData.getMessage().getSendTime()) + "</div>" +
                            "<div></div>" +
                            "<div><b>主题:</b>&nbsp;" + messageData.getMessage().getSubject() + "</div>" +
                            "</div>" +
                            "<br><br><br>" + messageData.getMessage().getContent()
                    );
                }


                // The delete button edits messageData's own file list, which messageSave later
                // reads; getFiles() is expected to be non-null here.
                if (messageData.getMessage().getFiles().size() > 0) {
                    rvFile.setVisibility(View.VISIBLE);
                    mailDetailsFilesListAdapter = new MailDetailsFilesRecyclerViewAdapter(this, messageData.getMessage().getFiles());
                    mailDetailsFilesListAdapter.setShowDelFile(true);
                    mailDetailsFilesListAdapter.setMailEditFileDelInterface(this);
                    rvFile.setAdapter(mailDetailsFilesListAdapter);
                }

            }
        } else if (!TextUtils.isEmpty(mailType) && mailType.equals(MAILTYPE_KEY_DRAFT)) {
            // The draft is loaded asynchronously, and the form stays empty until showDraftData
            // runs.
            topBar.setTitle("草稿");
            mailboxId = bundleExtra.getString(BUNDLE_KEY_MAILBOXID);
            if (!TextUtils.isEmpty(mailboxId)) {
                getDraftMessage();
            }
        }
    }

    /**
     * Html.fromHtml calls the image getter synchronously for each img tag, so parsing runs on a
     * new worker thread and the result is posted to mHandler.
     */
    private void setMailContent(final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Html.ImageGetter imageGetter = new Html.ImageGetter() {

                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = ImageUtils.getImageNetwork(source);
                        if (drawable != null) {
                            // Bounds are twice the drawable's minimum size: a 50 x 30 image is
                            // laid out as 100 x 60. A null drawable is returned as it is.
                            drawable.setBounds(0, 0,
                                    2 * drawable.getMinimumWidth(), 2 * drawable
                                            .getMinimumHeight());
                        } else if (drawable == null) {
                            drawable = null;
                        }
                        return drawable;
                    }
                };
                // The content is trimmed first, and no tag handler is given, so unknown tags are
                // handled by Html's default rules.
                Spanned spanned = Html.fromHtml(content.trim(), imageGetter, null);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = spanned;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Fetches the draft with the user id and mailbox id. A rejected response or null data leaves
     * the form empty; otherwise the draft is marked read when its flag is "0" and then shown.
     */
    private void getDraftMessage() {
        if (TextUtils.isEmpty(mailboxId))
            return;
        mailService.mailMessage(new MailMessageParam(userInfo.getUserId(), mailboxId)).enqueue(new Callback<BasicConfigBackData<MailMessageData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<MailMessageData>> backDataCall,
                                   Response<BasicConfigBackData<MailMessageData>> response) {
                // Stops here whenever RetrofitManager's check flags the response.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context))
                    return;
                if (response.body().getData() != null) {
                    messageData = response.body().getData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if ("0".equals(messageData.getFlagReaded())) {
                                messageRead();
                            }
                            showDraftData();
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call<BasicConfigBackData<MailMessageData>> backDataCall, Throwable tr) {
                // Each network failure in this class is passed to
                // RetrofitManager.intentToLoginActivity with the throwable and then logged.
                RetrofitManager.intentToLoginActivity(MailEditActivity.this, tr);
                Log.e(TAG, "网络请求出错", tr);
            }
        });
    }


    /**
     * 设置已阅
     */
    private void messageRead() {
        if (TextUtils.isEmpty(mailboxId))
            return;
        List<String> ids = new ArrayList<>();
        ids.add(mailboxId);
        mailService.messageRead(new MessageReadParam(userInfo.getUserId(), ids, readStatus))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context))
                            return;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                messageData.setFlagReaded(readStatus);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable tr) {
                        RetrofitManager.intentToLoginActivity(MailEditActivity.this, tr);
                        Log.e(TAG, "网络请求出错", tr);
                    }
                });
    }

    /**
     * Recipients are appended to selectedPersonInfos as (userId, name) pairs rather than replacing
     * it. The body is parsed on the main thread with a URLImageParser bound to etContent, and the
     * change watcher is attached after setText. Carried-over files get the same deletable list as
     * in relay mode.
     */
    private void showDraftData() {
        if (messageData.getRecipients().size() > 0) {
            lvRecipient.setVisibility(View.VISIBLE);
            for (int i = 0; i < messageData.getRecipients().size(); i++)
                selectedPersonInfos.add(new ContactData(messageData.getRecipients().get(i).getUserId(), messageData.getRecipients().get(i).getName()));
            recipientListAdapter.setItems(selectedPersonInfos);
        }
        if (!TextUtils.isEmpty(messageData.getMessage().getSubject()))
            etTheme.setText(messageData.getMessage().getSubject());
        if (!TextUtils.isEmpty(messageData.getMessage().getContent())) {
            etContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            etContent.setMovementMethod(LinkMovementMethod.getInstance());
            etContent.setText(Html.fromHtml(messageData.getMessage().getContent(), new URLImageParser(this, etContent), null));
            etContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    isContentChanged = true;
                }
            });
        }
        if (messageData.getMessage().getFiles().size() > 0) {
            rvFile.setVisibility(View.VISIBLE);
            mailDetailsFilesListAdapter = new MailDetailsFilesRecyclerViewAdapter(this, messageData.getMessage().getFiles());
            mailDetailsFilesListAdapter.setShowDelFile(true);
            mailDetailsFilesListAdapter.setMailEditFileDelInterface(this);
            rvFile.setAdapter(mailDetailsFilesListAdapter);
        }
    }

    /**
     * 保存弹窗提示
     */

    private void confirmSaveDraftBox() {
        // Cannot be dismissed by touching outside. Cancel finishes without saving; confirm saves
        // with flag "0", and the activity closes only if the server answers with success.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("确定保存到草稿箱？")
                .addAction("取消", (dialog, index) -> {
                    finish();
                    dialog.dismiss();

                })
                .addAction("确定", (dialog, index) -> {
                    messageSave("0");
                    dialog.dismiss();

                }).setCanceledOnTouchOutside(false).create().show();
    }

    /**
     * Validation order: recipients first, then a trimmed non-empty subject; the body may be empty.
     */
    private void checkMessage(String flag) {
        if (selectedPersonInfos.size() == 0) {
            AppApplication.getInstance().showToast("请添加收件人！");
        } else if (TextUtils.isEmpty(etTheme.getText().toString().trim())) {
            AppApplication.getInstance().showToast("请输入主题！");
        } else {
            messageSave(flag);
        }

    }

    /**
     * Builds the whole request from current state: recipient ids in list order, then new
     * attachment ids, then carried-over file ids, with the editor text as HTML.
     */
    private void messageSave(String draft) {
        if (draft.equals("0")) {
            qmuiTipDialog = new QMUITipDialog.Builder(this)
                    .setTipWord("正在保存...")
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .create(false);
        } else {
            qmuiTipDialog = new QMUITipDialog.Builder(this)
                    .setTipWord("正在发送...")
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .create(false);
        }
        qmuiTipDialog.show();
        recipient = new ArrayList<>();
        for (int i = 0; i < selectedPersonInfos.size(); i++) {
            recipient.add(selectedPersonInfos.get(i).getUserId());
        }

        files = new ArrayList<>();
        fileNames = new ArrayList<>();

        // Every row must have finished uploading: with three rows where the second is still
        // uploading, a toast appears, the dialog is cancelled and nothing is sent.
        if (selectImgList.size() > 0) {
            for (int i = 0; i < selectImgList.size(); i++) {
                if (selectImgList.get(i).isUploadFinish == false) {
                    AppApplication.getInstance().showToast("有文件上传中或上传失败，请重新上传或取消！");
                    qmuiTipDialog.cancel();
                    return;
                }
                files.add(selectImgList.get(i).getId());
                fileNames.add(selectImgList.get(i).getName());
            }
            if (files.size() == 0) {
                AppApplication.getInstance().showToast("文件上传中或上传失败，请重新上传或取消！");
                qmuiTipDialog.cancel();
                return;
            }
        }

        // files and fileNames are parallel lists, so the id at index i belongs to the name at
        // index i; new uploads come first, carried-over files after them.
        if (messageData.getMessage() != null)
            if (messageData.getMessage().getFiles() != null && messageData.getMessage().getFiles().size() > 0) {
                for (int i = 0; i < messageData.getMessage().getFiles().size(); i++) {
                    files.add(messageData.getMessage().getFiles().get(i).getFileId());
                    fileNames.add(messageData.getMessage().getFiles().get(i).getName());
                }
            }

        //富文本编辑框转html时最外层会多出dir="ltr"，在此去除
        String content = StringEscapeUtils.unescapeHtml(Html.toHtml(etContent.getText())//转换为html格式
                .replace(" dir=\"ltr\"", "")//去除多出来的 dir="ltr"
                .replace("\n", "<br>"));//换行符替换为<br>
        // Html.toHtml writes non-ASCII characters as numeric entities, such as a Chinese character
        // becoming an ampersand-hash code; unescapeHtml turns them back into characters before
        // sending.
        mailService.messageSave(new MessageSaveParam(userInfo.getUserId(),
                etTheme.getText().toString(),
                content,
                recipient,
                files,
                fileNames,
                draft))
                .enqueue(new Callback<MessageSaveResultData>() {
                    @Override
                    public void onResponse(Call<MessageSaveResultData> call,
                                           Response<MessageSaveResultData> response) {
                        qmuiTipDialog.cancel();
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context))
                            return;

                        // The dialog was cancelled above for every response; code 2000 counts as
                        // success and closes the screen, and any other code shows the server's
                        // err_msg.
                        if (response.body().getErr_code() == 2000) {
                            AppApplication.getInstance().showToast("发送成功！");
                            finish();
                        } else {
                            AppApplication.getInstance().showToast("" + response.body().getErr_msg());
                        }

                    }

                    @Override
                    public void onFailure(Call<MessageSaveResultData> call, Throwable tr) {
                        RetrofitManager.intentToLoginActivity(MailEditActivity.this, tr);
                        Log.e(TAG, "网络请求出错", tr);
                        // The toast includes the throwable's toString text.
                        AppApplication.getInstance().showToast("发送失败" + tr);
                        qmuiTipDialog.cancel();
                    }
                });
    }

    /**
     * 选择联系人
     *
     * @param data
     */
    @Override
    public void selectFinishedReturn(List<ContactData> data) {

        // Existing entries whose userId appears in data are removed and then data is appended, so
        // a re-picked contact moves to the end: [A,B,C] with data [B,D] becomes [A,C] and then
        // [A,C,B,D]. i-- keeps the index on the element that shifted into the removed slot.
        if (selectedPersonInfos.size() > 0) {
            for (int i = 0; i < selectedPersonInfos.size(); i++) {
                for (int j = 0; j < data.size(); j++) {
                    if (selectedPersonInfos.get(i).getUserId().equals(data.get(j).getUserId())) {
                        selectedPersonInfos.remove(i);
                        i--;
                        break;
                    }
                }

            }
        }

        // Shown even when data is empty.
        lvRecipient.setVisibility(View.VISIBLE);
        selectedPersonInfos.addAll(data);
        recipientListAdapter.setItems(selectedPersonInfos);

    }

    /**
     * Request code for the multi-image gallery selector; REQUEST_CODE_FILE below is for the
     * document picker, and the two must differ.
     */
    private static final int REQUEST_CODE = 17;

    private static final int REQUEST_CODE_FILE = 3940;


    /**
     * 支持的文件格式
     */
    private static final String DOC = "application/msword";
    private static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    private static final String PDF = "application/pdf";
    private static final String PPT = "application/vnd.ms-powerpoint";
    private static final String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    private static final String XLS = "application/vnd.ms-excel";
    private static final String XLS1 = "application/x-excel";
    private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    private static final String TXT = "text/plain";


    /**
     * A gallery result is handled when data is present and is not checked for RESULT_OK. A
     * document result needs RESULT_OK. Any other RESULT_OK result goes to imagePicker, which then
     * reports through callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择图片

        if (requestCode == REQUEST_CODE && data != null) {
            // Each path becomes a row at once with only its Uri set, so the list shows it before
            // the upload starts.
            final ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
            rvImg.setVisibility(View.VISIBLE);
            for (int i = 0; i < pathList.size(); i++) {
                Uri uri = Uri.parse(pathList.get(i));
                final Uri finalUri = uri;
                MessageFileInfo messageFileInfo = new MessageFileInfo();
                messageFileInfo.setUri(uri);
                selectImgList.add(messageFileInfo);
                mailEditAttachmentRecyclerViewAdapter.notifyDataSetChanged();
                // Each row's upload starts about 2000 ms later on handler, and uploads for a
                // multi-selection run side by side.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UploadFile(true, finalUri);
                    }
                }, 2000);
            }

        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FILE) {
            rvImg.setVisibility(View.VISIBLE);
            // The picker returns a content or file Uri, which UploadFile resolves to a filesystem
            // path.
            final Uri uri = data.getData();// 得到uri，后面就是将uri转化成file的过程
            MessageFileInfo messageFileInfo = new MessageFileInfo();
            messageFileInfo.setUri(uri);
            selectImgList.add(messageFileInfo);
            mailEditAttachmentRecyclerViewAdapter.notifyDataSetChanged();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UploadFile(false, uri);
                }
            }, 2000);
            Log.i(TAG, "------->" + uri.getPath());
        } else {
            if (resultCode != RESULT_OK) {
                Log.e(TAG, "onActivityResult() error, resultCode: " + resultCode);
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
            imagePicker.onActivityResult(this, requestCode, resultCode, data);
        }


    }

    /**
     * Holds pending and uploaded attachments for rvImg. Rows are matched by Uri in UploadFile, so
     * two rows with equal Uris both receive the same upload result.
     */
    private List<MessageFileInfo> selectImgList = new ArrayList<>();

    //图片选择
    ImagePicker.Callback callback = new ImagePicker.Callback() {
        @Override
        public void onPickImage(Uri imageUri) {

        }

        @Override
        public void onCropImage(final Uri imageUri) {

            rvImg.setVisibility(View.VISIBLE);
            MessageFileInfo messageFileInfo = new MessageFileInfo();
            messageFileInfo.setUri(imageUri);
            selectImgList.add(messageFileInfo);
            mailEditAttachmentRecyclerViewAdapter.notifyDataSetChanged();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UploadFile(true, imageUri);
                }
            }, 2000);
        }
    };

    /**
     * Resolves a path before uploading. Images use FileUtil.getPath, and a null path removes the
     * row. Documents use the file scheme's own path, FileUtil2.getPath above KitKat, or
     * getRealPathFromURI otherwise, and must pass the extension check on the lowercased path
     * ("Report.PDF" checks as "report.pdf"). A rejected document keeps its row with isUploadFinish
     * false, which blocks messageSave until that row is deleted.
     */
    protected void UploadFile(Boolean isImageFile, final Uri fileUri) {
        String path;
        if (isImageFile) {
            path = FileUtil.getPath(this, fileUri);
            if (path == null) {
                for (int i = 0; i < selectImgList.size(); i++) {
                    if (selectImgList.get(i).getUri().equals(fileUri)) {
                        selectImgList.remove(i);
                    }
                }
                mailEditAttachmentRecyclerViewAdapter.notifyDataSetChanged();
                AppApplication.getInstance().showToast("文件解析失败，请选择其他文件！");
                return;
            }
        } else {
            if ("file".equalsIgnoreCase(fileUri.getScheme())) //使用第三方应用打开
            {
                path = fileUri.getPath();
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                path = FileUtil2.getPath(this, fileUri);
            } else {//4.4以下下系统调用方法
                path = FileUtil2.getRealPathFromURI(this, fileUri);
            }
            if (!checkFileType(path.toLowerCase())) {
                Toast.makeText(MailEditActivity.this, "暂不支持文件类型", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        File file = new File(path);
        // Sent as a multipart part named "file", with the file name passed through
        // URLEncoder.getValueEncoded.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/otcet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", URLEncoder.getValueEncoded(file.getName()), requestBody);
        fileService.file(body).enqueue(new Callback<BasicConfigBackData<FileData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<FileData>> backDataCall,
                                   Response<BasicConfigBackData<FileData>> response) {
                // A flagged response removes the row with this Uri; otherwise every matching row
                // gets the server id and filename and is marked finished, which is what
                // messageSave and MailEditAttachmentClick check.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < selectImgList.size(); i++) {
                                if (selectImgList.get(i).getUri().equals(fileUri)) {
                                    selectImgList.remove(i);
                                }
                            }
                            mailEditAttachmentRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    });

                    return;
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < selectImgList.size(); i++) {
                                if (selectImgList.get(i).getUri().equals(fileUri)) {
                                    selectImgList.get(i).setId(response.body().getData().getId());
                                    selectImgList.get(i).setName(response.body().getData().getFilename());
                                    selectImgList.get(i).setUploadFinish(true);
                                }
                            }
                            mailEditAttachmentRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<FileData>> backDataCall, Throwable tr) {
                // A transport failure also removes the row, so the user has to pick the file
                // again.
                RetrofitManager.intentToLoginActivity(MailEditActivity.this, tr);
                Log.e(TAG, "网络请求出错", tr);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < selectImgList.size(); i++) {
                            if (selectImgList.get(i).getUri().equals(fileUri)) {
                                selectImgList.remove(i);
                            }
                        }
                        mailEditAttachmentRecyclerViewAdapter.notifyDataSetChanged();
                    }
                });
            }
        });


    }


    /**
     * Permission results are forwarded so that camera requests started by imagePicker can
     * continue.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * The broad setType is narrowed by the MIME-type extra (the value of Intent.EXTRA_MIME_TYPES)
     * to the supported formats; when no app can handle the intent, a toast is shown. The MIME list
     * and fileSuffix have to be kept in step when a format is added.
     */
    private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {DOC, DOCX, PDF, PPT, PPTX, XLS, XLS1, XLSX, TXT};
        intent.setType("application/*;*.xls");
        intent.putExtra("android.intent.extra.MIME_TYPES", mimeTypes);
        // 开启Sub Activity
        try {
            startActivityForResult(intent, REQUEST_CODE_FILE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MailEditActivity.this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Matched with endsWith, so ".docx" needs its own entry because ".doc" is not a suffix of it;
     * the order does not matter.
     */
    private final String[] fileSuffix = {".pptx", ".ppt", ".xlsx", ".docx", ".xls", ".doc", ".pdf", ".txt",};

    /**
     * Returns true on the first matching suffix and false when none matches.
     */
    private boolean checkFileType(String filePath) {
        boolean mightok = false;
        for (String aFileSuffix : fileSuffix) {
            if (filePath.endsWith(aFileSuffix))
                return true;
        }
        return mightok;
    }

    /**
     * 点击查看文件详情
     *
     * @param filePos
     */
    @Override
    public void MailEditFileClick(int filePos) {
        // The host comes from preferences, falling back to Settings, and gets
        // "filecenter/file/{id}" appended; since the template always holds {id}, the replace
        // branch is taken, so host value H/ with file id 42 gives H/filecenter/file/42.
        String defUrl = AppSPManager.share(this).getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3()) + "filecenter/file/{id}";
        String fileUrl = defUrl.indexOf("{id}") == -1 ? defUrl : defUrl.replace("{id}", messageData.getMessage().getFiles().get(filePos).getFileId());
        FileShowActivity.start(this, fileUrl, messageData.getMessage().getFiles().get(filePos).getName());
    }

    @Override
    public void MailEditFileDelClick(int filePos) {
        // Removing from messageData's list means messageSave no longer sends this carried-over
        // file.
        messageData.getMessage().getFiles().remove(filePos);
        mailDetailsFilesListAdapter.notifyDataSetChanged();
        if (messageData.getMessage().getFiles().size() == 0) {
            rvFile.setVisibility(View.GONE);
        }

    }

    @Override
    public void MailEditAttachmentClick(int imgPos) {

        String defUrl = AppSPManager.share(this).getString("company_oa_host_v3", Settings.getInstance().defaultOaHostV3()) + "filecenter/file/{id}";
        // A null id means the upload has not returned yet.
        if (selectImgList.get(imgPos).getId() == null) {
            AppApplication.getInstance().showToast("文件上传中或上传失败，请重新上传或取消！");
            return;
        }
        String fileUrl = defUrl.indexOf("{id}") == -1 ? defUrl : defUrl.replace("{id}", selectImgList.get(imgPos).getId());
        FileShowActivity.start(this, fileUrl, selectImgList.get(imgPos).getName());
    }

    @Override
    public void MailEditAttachmentDelClick(int imgPos) {
        // If a row is removed before its upload returns, the delayed upload still runs, but its
        // response finds no matching Uri and changes nothing.
        selectImgList.remove(imgPos);
        mailEditAttachmentRecyclerViewAdapter.notifyDataSetChanged();
        if (selectImgList.size() == 0) {
            rvImg.setVisibility(View.GONE);
        }

    }


    /**
     * One attachment row: uri is set on selection, and id, name and isUploadFinish are filled in
     * by the upload response; the outer class reads isUploadFinish directly as a field.
     */
    public class MessageFileInfo {
        private String id;
        private String name;
        private Uri uri;
        private boolean isUploadFinish = false;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Uri getUri() {
            return uri;
        }

        public void setUri(Uri uri) {
            this.uri = uri;
        }

        public boolean isUploadFinish() {
            return isUploadFinish;
        }

        public void setUploadFinish(boolean uploadFinish) {
            isUploadFinish = uploadFinish;
        }
    }
}
