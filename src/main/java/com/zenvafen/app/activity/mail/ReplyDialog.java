/*
 * Shows a reply box for one mail message where the user types a reply or picks a saved phrase,
 * chooses between replying to the sender or to everyone, and sends the reply as HTML through
 * MailService. onCreate builds the views, loads the saved phrases into str_list, binds that list
 * to the adapter, reads the logged-in user from shared preferences and creates the service, in
 * that order. ReplyType is shared state: the constructor sets it, initData normalises it, the
 * small chooser dialog switches it, and MessageSave reads it at send time. Saved phrases are
 * written back under the "mail_normalword" key whenever one is added or deleted.
 */
package com.zenvafen.app.activity.mail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.adapter.mail.NormalWordRecyclerViewAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MailService;
import com.zenvafen.app.network.oaserver.mail.MailMessageData;
import com.zenvafen.app.network.oaserver.mail.MessageSaveParam;
import com.zenvafen.app.network.oaserver.mail.MessageSaveResultData;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.utils.KeyboardChangeListener;
import com.zenvafen.app.utils.ListDataSave;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener, keyboard listener and phrase-click callback, so every
 * interaction is routed back into this one dialog instance.
 */
public class ReplyDialog extends Dialog implements View.OnClickListener, KeyboardChangeListener.KeyBoardListener, NormalWordRecyclerViewAdapter.WordClickInterface {
    /**
     * The hosting activity, used for inflating views, building the QMUI dialogs, reaching system
     * services and creating the Retrofit service.
     */
    private Activity context;
    // 父布局
    private LinearLayout replyAllLayout;

    protected String TAG = getClass().getSimpleName();
    //回复类型：回复全部 or 回复
    private TextView tvReplyTypeName;
    //回复内容栏目
    private EditText etReplyContent;
    //切换键盘图标
    private ImageView ivKeyBoard;
    /**
     * Tracks whether the soft keyboard is believed to be up; both the icon tap and
     * onKeyboardChange update it.
     */
    private boolean isShowKeyBoard = false;
    //回复/回复全部  文本
    private TextView tvReplyAll;
    //常用语
    private RecyclerView rvNormalWord;
    //添加常用语
    private LinearLayout addWordLayout;
    private ListDataSave listDataSave;
    private String mailNormalWord;
    private NormalWordRecyclerViewAdapter adapter;
    private KeyboardChangeListener mKeyboardChangeListener;
    //回复类型  Reply：回复；ReplyAll：回复全部
    private String ReplyType = "Reply";
    /**
     * The single backing list for the phrase adapter; it is changed in place, so the adapter sees
     * edits once notifyDataSetChanged is called.
     */
    private List<String> str_list = new ArrayList<>();



    /**
     * The reply-type chooser dialog, kept in a field so DialogReplyTypeOnClickListener can dismiss
     * it after a choice.
     */
    private Dialog dialog;
    //回复全部
    private LinearLayout btnReplyAll;
    // 回复
    private LinearLayout btnReply;
    // 转发
    private TextView btnRelay;
    private TextView tvReplyAllName;
    private TextView tvReplyName;


    //用户信息、请求接口
    private Principal userInfo = new Principal();
    private MailService mailService;

    //邮件内容
    private MailMessageData messageInfo;
    /**
     * Recipient ids, attachment ids and attachment names are rebuilt as new lists on each send, so
     * a retry does not accumulate entries.
     */
    private List<String> recipient = new ArrayList<>();
    private List<String> files = new ArrayList<>();
    private List<String> fileNames = new ArrayList<>();

    public ReplyDialog(Activity context, MailMessageData messageInfo, String replyType) {
        super(context, R.style.NoBGDialog);
        this.context = context;
        this.messageInfo = messageInfo;
        this.ReplyType = replyType;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mail_reply_pop);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Tapping the outer pop_layout closes the dialog, in addition to the outside-touch cancel
        // set above.
        findViewById(R.id.pop_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.AnimationPop);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width and content height make the dialog span the screen horizontally.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        mKeyboardChangeListener = new KeyboardChangeListener(context);
        mKeyboardChangeListener.setKeyBoardListener(this);
        // initView must run before initData because initData writes to the text views and attaches
        // the adapter, and getMailNornalWord must run before initData so the adapter starts with
        // the loaded phrases.
        initView();
        getMailNornalWord();
        initData();
        // The user must be loaded and the service created before any send, since MessageSave reads
        // userInfo and mailService.
        getUserInfo();
        initService();
    }



    private void initView() {

        replyAllLayout = findViewById(R.id.replyAllLayout);
        replyAllLayout.setOnClickListener(this);

        tvReplyTypeName = findViewById(R.id.tvReplyTypeName);
        etReplyContent = findViewById(R.id.etReplyContent);
        etReplyContent.addTextChangedListener(new MyTextWatcher());
        ivKeyBoard = findViewById(R.id.ivKeyBoard);
        ivKeyBoard.setOnClickListener(this);
        tvReplyAll =findViewById( R.id.tvReplyAll );
        tvReplyAll.setOnClickListener(this);
        rvNormalWord = findViewById(R.id.rvNormalWord);
        // Vertical scrolling is turned off so the phrase list does not scroll on its own; with
        // nested scrolling disabled and the list unfocusable it does not take focus from the reply
        // field.
        rvNormalWord.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;  //禁止滚动
            }
        });
        rvNormalWord.setNestedScrollingEnabled(false);
        rvNormalWord.setHasFixedSize(true);
        rvNormalWord.setFocusable(false);
        addWordLayout = findViewById(R.id.addWordLayout);
        addWordLayout.setOnClickListener(this);
    }

    private void initData() {
        // Any value other than "Reply" is normalised to "ReplyAll"; for example a replyType of
        // "Relay" ends up as "ReplyAll" with both labels set to the reply-all text.
        if(ReplyType.equals("Reply")){
            ReplyType = "Reply";
            tvReplyTypeName.setText(R.string.text_reply);
            tvReplyAll.setText(R.string.text_reply);
        }else{
            ReplyType = "ReplyAll";
            tvReplyTypeName.setText(R.string.text_reply_all);
            tvReplyAll.setText(R.string.text_reply_all);
        }
        adapter = new NormalWordRecyclerViewAdapter(context, str_list);
        adapter.setWordClickInterface(this);
        rvNormalWord.setAdapter(adapter);
}

    @Override
    public void wordClick(int position) {
        // The chosen phrase replaces the current text rather than being appended, and the cursor
        // then moves to the end.
        etReplyContent.setText(str_list.get(position));
        setSelectionEnd(etReplyContent);
    }

    @Override
    public void wordLongClick(int position) {
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("提示")
                .setMessage(R.string.hint_del_normalword)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    // The deletion is persisted by rewriting the whole remaining list under the
                    // same key.
                    str_list.remove(position);
                    adapter.notifyDataSetChanged();
                    listDataSave.setDataList("mail_normalword",str_list);
                    dialog.dismiss();
                })
                .setCanceledOnTouchOutside(false)
                .create()
                .show();
    }

    public void  getMailNornalWord(){
        listDataSave = new ListDataSave(context, "mail_normalword");
        // The stored list is turned into text and checked against "[]"; when nothing is saved,
        // four default phrases are seeded and saved at once, so later openings take the JSON
        // branch.
        mailNormalWord = listDataSave.getDataList("mail_normalword").toString().trim();
        if(mailNormalWord.equals("[]")){
            str_list.add("好的，我确认后再给您回复！");
            str_list.add("收到，非常感谢您提供的信息！");
            str_list.add("同意，请落实执行！");
            str_list.add("太棒了，热烈祝贺！");
            listDataSave.setDataList("mail_normalword",str_list);
        }else{
            try {
                // Otherwise the text is parsed as a JSON array; on a parse error the stack trace
                // is printed and str_list keeps only the entries read before the failure, which is
                // none if the array itself cannot be parsed.
                JSONArray jsonAry = new JSONArray (mailNormalWord);
                for (int i = 0; i < jsonAry.length(); i++) {
                    str_list.add(jsonAry.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void ReplyAllLayoutClickDialog() {
        //定义Dialog布局和参数
        dialog = new Dialog(context, R.style.NoBGDialog);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(getView(), params);
        dialog.setCancelable(true);
        dialog.show();

        //调整dialog背景大小
        Window dialogWindow = dialog.getWindow();
        View view = dialogWindow.getDecorView();
        // Zeroing the decor padding lets the chooser content reach the window edges; the size
        // attributes are applied after show.
        view.setPadding(0,0,0,0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    @SuppressLint("SetTextI18n")
    private View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_maildetails_replyall_click, null);
        // 回复全部
        btnReplyAll = view.findViewById(R.id.btnReplyAll);
        // All three buttons get their own DialogReplyTypeOnClickListener, which tells them apart
        // by view id.
        btnReplyAll.setOnClickListener(new DialogReplyTypeOnClickListener());
        // 回复
        btnReply =  view.findViewById(R.id.btnReply);
        btnReply.setOnClickListener(new DialogReplyTypeOnClickListener());
        // 回复全部名称
        tvReplyAllName =  view.findViewById(R.id.tvReplyAllName);
        tvReplyName =  view.findViewById(R.id.tvReplyName);
        // 转发
        btnRelay = view.findViewById(R.id.btnRelay);
        btnRelay.setOnClickListener(new DialogReplyTypeOnClickListener());

        //拼接收件
        String fileName = messageInfo.getMessage().getFromUserName();
        for(int i = 0;i<messageInfo.getRecipients().size();i++){
            fileName =  fileName + ","+messageInfo.getRecipients().get(i).getName();
        }
        tvReplyAllName.setText(fileName);
        tvReplyName.setText(messageInfo.getMessage().getFromUserName());

        return view;
    }



    /**
     * 光标移到最后
     * @param edittext
     */
    public static void setSelectionEnd(EditText edittext) {
        edittext.setSelection(edittext.getText().length());
    }

    // 显示或隐藏键盘
    public void toggleSoftKeyboard(Context context, View editText, boolean showFlag) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (showFlag) {
            // The view is focused first because the input method shows the keyboard only for a
            // focused view; hiding works through the window token instead.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    // 获取userinfo
    private void getUserInfo() {
        // Reads the saved principal as JSON; when nothing is stored, userInfo keeps its
        // default-constructed Principal.
        String userinfoString = AppSPManager.share(context, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        if (!TextUtils.isEmpty(userinfoString)) {
            Gson gson = new Gson();
            userInfo = gson.fromJson(userinfoString, Principal.class);
        }
    }
    // 初始化服务
    private void initService() {
        mailService = RetrofitManager.share.oaRetrofitV3(context).create(MailService.class);
    }

    /**
     * 邮件发送暂存
     */
    protected void MessageSave() {
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(context)
                .setTipWord("正在发送.....")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        tipDialog.show();


        recipient = new ArrayList<>();

        // For ReplyAll the list holds the sender id followed by every recipient id, so a mail with
        // two recipients yields three ids; for Reply it holds the sender id alone.
        if(ReplyType.equals("ReplyAll")){
            recipient.add(messageInfo.getMessage().getFromUserId());
            for(int i = 0 ; i<messageInfo.getRecipients().size();i++){
                recipient.add(messageInfo.getRecipients().get(i).getUserId());
            }
        }else{
            recipient.add(messageInfo.getMessage().getFromUserId());
        }
        files = new ArrayList<>();
        fileNames = new ArrayList<>();
        //		附件
        if (messageInfo.getMessage().getFiles().size()>0 ){
            // Attachment ids and names are filled in parallel, so index i of files and fileNames
            // describes the same original attachment.
            for (int i = 0 ; i <messageInfo.getMessage().getFiles().size();i++){
                files.add(messageInfo.getMessage().getFiles().get(i).getFileId());
                fileNames.add(messageInfo.getMessage().getFiles().get(i).getName());
            }
        }

        String replyContent = etReplyContent.getText().toString();
        // The body is the typed reply, then a quoted block with the original sender, send time
        // formatted by DateUtils and subject, then the original content.
        String mailContent = replyContent
                + "<br><br><br>"
                + "<div style=\"font-size: 12px;font-family: Arial Narrow;padding:2px 0 2px 0;\">------------------&nbsp;原始邮件&nbsp;------------------</div>"
                +"<div style=\"font-size: 12px;background:#efefef;padding:8px;\"><div><b>发件人:</b>&nbsp;"+messageInfo.getMessage().getFromUserName()+"</div>"
                +"<div><b>发送时间:</b>&nbsp;"+ DateUtils.stampToLongDate(messageInfo.getMessage().getSendTime())+"</div>"
                +"<div></div>"
                +"<div><b>主题:</b>&nbsp;"+messageInfo.getMessage().getSubject()+"</div></div>"
                +"<br><br><br>"+messageInfo.getMessage().getContent();

        mailService.messageSave(
                new MessageSaveParam(userInfo.getUserId(),
                        userInfo.getRealname()+"回复："+messageInfo.getMessage().getSubject(),
                        mailContent,
                        recipient,
                        files,
                        fileNames,
                        "1")).enqueue(new Callback<MessageSaveResultData>() {

            @Override
            public void onResponse(@NonNull Call<MessageSaveResultData> call, @NonNull Response<MessageSaveResultData> response) {
                // The loading tip is dismissed first in both the response and failure paths so it
                // never stays on screen.
                tipDialog.dismiss();
                // Returns early when RetrofitManager reports the response as unsuccessful or
                // without a body, so the body is read only after that check.
                if(RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context))return;
                // Only err_code 2000 counts as success and closes the dialog; any other code shows
                // the server's err_msg and leaves the dialog open with the text intact for another
                // try.
                if (response.body().getErr_code().intValue() == 2000) {     //请求接口提交邮件
                    AppApplication.getInstance().showToast("发送成功！");
                    dismiss();
                } else {
                    AppApplication.getInstance().showToast(response.body().getErr_msg() + "");

                }
            }

            @Override
            public void onFailure(@NonNull Call<MessageSaveResultData> call, Throwable t) {
                tipDialog.dismiss();
                // 网络请求出错请检查数据连接
                RetrofitManager.intentToLoginActivity(context, t);
                Log.e(TAG, "网络请求出错" , t);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.replyAllLayout:// 选择回复类型
                ReplyAllLayoutClickDialog();
                break;
            case R.id.ivKeyBoard:
                // Each tap flips the flag and asks for the opposite keyboard state;
                // onKeyboardChange then corrects the flag if the keyboard does not follow.
                if (isShowKeyBoard) {
                    isShowKeyBoard = false;
                    toggleSoftKeyboard(context, etReplyContent, false);
                } else {
                    isShowKeyBoard = true;
                    toggleSoftKeyboard(context, etReplyContent, true);
                }
                break;
            case R.id.addWordLayout:// 添加常用语
                QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(context);
                builder.setTitle("添加常用语")
                        .setPlaceholder("常用语")
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction("确定", (dialog, index) -> {
                            String word = builder.getEditText().getText().toString();
                            // Only non-empty input is added, and that is the only case where the
                            // input dialog closes; an empty entry leaves it open. No duplicate
                            // check is made, so the same phrase can be stored twice.
                            if(word != null && word.length()>0){
                                str_list.add(word);
                                // The list is saved before the adapter refresh, so the stored copy
                                // and the shown list hold the same entries.
                                listDataSave.setDataList("mail_normalword",str_list);
                                adapter.notifyDataSetChanged();
                                dialog.dismiss();
                            }

                        })
                        .setCanceledOnTouchOutside(false)
                        .create()
                        .show();
                break;
            case R.id.tvReplyAll: //发送
                // 发送邮件接口
                if (TextUtils.isEmpty(etReplyContent.getText().toString().trim())) {
                    AppApplication.getInstance().showToast("请输入回复内容！");
                } else {
                    MessageSave();
                }
                break;
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // The icon shows the keyboard image while the keyboard is up and the message image while
        // it is down. isShowKeyBoard follows isShow, so the next tap hides an open keyboard.
        if (isShow) {
            isShowKeyBoard = true;
            ivKeyBoard.setBackgroundResource(R.drawable.ic_keyboard_blue_48dp);

        } else {
            isShowKeyBoard = false;
            ivKeyBoard.setBackgroundResource(R.drawable.ic_message_blue_48dp);
        }
    }


    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            // Switches the send button background between the active and faded style depending on
            // whether the trimmed text has content.
            if (!TextUtils.isEmpty(s.toString().trim())) {
                tvReplyAll.setBackgroundResource(R.drawable.bg_round_allbluecircle);
            } else {
                tvReplyAll.setBackgroundResource(R.drawable.bg_round_easyblue);
            }
        }
    }


    private class DialogReplyTypeOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnReplyAll:
                    // Sets ReplyType and both labels the same way initData does; the new type
                    // takes effect at the next send because MessageSave reads ReplyType then.
                    ReplyType = "ReplyAll";
                    tvReplyTypeName.setText(R.string.text_reply_all);
                    tvReplyAll.setText(R.string.text_reply_all);
                    dialog.dismiss();
                    break;
                case R.id.btnReply:
                    ReplyType = "Reply";
                    tvReplyTypeName.setText(R.string.text_reply);
                    tvReplyAll.setText(R.string.text_reply);
                    dialog.dismiss();
                    break;
                // Forwarding opens MailEditActivity with the whole mail, as the details screen does,
                // and leaves this dialog open. The original content is also stored in
                // MailBigStringTransmit.
                case R.id.btnRelay: // 转发
                    // The content is stored before the activity is started, so it is already set
                    // when MailEditActivity.replyStart runs.
                    MailBigStringTransmit.getInstance().setTemp(messageInfo.getMessage().getContent());
                    MailEditActivity.replyStart(context, MailEditActivity.MAILTYPE_KEY_RELAY, messageInfo);
                    break;

                default:
                    break;
            }
        }
    }
}
