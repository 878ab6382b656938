/*
 * Runs the mail screen: a refreshable mail list, a left slide menu of fixed boxes, personal
 * folders and tags, a filter popup, and a multi-select mode with a bottom action bar. Clicks in
 * the menu, the popup and the list only change query fields (type, folderId, tagId, status,
 * selectType, isFollow, size) and then call refreshMailList, which picks one of four MailService
 * list calls. Every list response goes through refreshData or hasMailData, which rewrite the
 * shared mailListDataList and switch between the list, the empty view and the pull indicators.
 * Batch actions collect the ids of selected rows, send one request, and then clear the selection
 * and reload through the same path. User info must be read before any request, and mailService
 * must exist before initLeftView, because that method fetches the personal folders and tags.
 */
package com.zenvafen.app.activity.mail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.lormetec.commonview.popupwindow.Solve7PopupWindow;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.adapter.mail.FileMenuRecyclerViewAdapter;
import com.zenvafen.app.adapter.mail.MailRecyclerViewAdapter;
import com.zenvafen.app.adapter.mail.MailTopScreenRecyclerViewAdapter;
import com.zenvafen.app.adapter.mail.MineFileRecyclerViewAdapter;
import com.zenvafen.app.adapter.mail.TagRecyclerViewAdapter;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.MailService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.mail.EmailboxSortParam;
import com.zenvafen.app.network.oaserver.mail.FavoriteListParam;
import com.zenvafen.app.network.oaserver.mail.MailListData;
import com.zenvafen.app.network.oaserver.mail.MailboxListParam;
import com.zenvafen.app.network.oaserver.mail.MessageFavoriteParam;
import com.zenvafen.app.network.oaserver.mail.MessageMoveParam;
import com.zenvafen.app.network.oaserver.mail.MessageReadAllParam;
import com.zenvafen.app.network.oaserver.mail.MessageReadParam;
import com.zenvafen.app.network.oaserver.mail.MessageRemoveParam;
import com.zenvafen.app.network.oaserver.mail.MessageTagListParam;
import com.zenvafen.app.network.oaserver.mail.PersonalData;
import com.zenvafen.app.network.oaserver.mail.PersonalParam;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.utils.DateUtils;
import com.zenvafen.app.view.SlideMenuLayout.OnSlideChangedListener;
import com.zenvafen.app.view.SlideMenuLayout.SlideMenuLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the click callbacks of all five adapters it creates, so every list, menu and popup
 * row reports back into this one activity and its shared query state.
 */
public class MailActivity extends AbsButterKnifeActivity implements MailTopScreenRecyclerViewAdapter.MailScreenClickInterface, MailRecyclerViewAdapter.MailListItemClickInterface,
        FileMenuRecyclerViewAdapter.FileClickInterface, MineFileRecyclerViewAdapter.MineFileClickInterface, TagRecyclerViewAdapter.TagClickInterface {

    /**
     * Also serves as the anchor under which the filter popup drops down.
     */
    @BindView(R.id.topBar) QMUITopBar topBar; // 标题(自定义)

    @BindView(R.id.tvMarkAll) TextView tvMarkAll;

    @BindView(R.id.tvFreshTime) TextView tvFreshTime;

    @BindView(R.id.ivMenu) ImageView ivMenu;

    @BindView(R.id.ivBack) ImageView ivBack;

    @BindView(R.id.tvFreshFinish) TextView tvFreshFinish;

    /**
     * Header text for the inbox, sent, trash, spam and custom folder views; any active filter name
     * is appended after a middle dot.
     */
    @BindView(R.id.tvTitle) TextView tvTitle;

    /**
     * Header text used instead of tvTitle for drafts, favorites and tags, where the filter trigger
     * is hidden.
     */
    @BindView(R.id.tvFollowTitle) TextView tvFollowTitle;

    @BindView(R.id.refreshView) XRefreshView refreshView; //刷新框

    @BindView(R.id.noDataLayout) RelativeLayout noDataLayout; // 无内容提醒

    /**
     * Opens the filter popup; hidden whenever tvFollowTitle is the visible header.
     */
    @BindView(R.id.screenLayout) LinearLayout screenLayout;

    @BindView(R.id.ivScreen) ImageView ivScreen;

    @BindView(R.id.rvMail) RecyclerView rvMail;

    @BindView(R.id.searchLayout) RelativeLayout searchLayout; // 搜索框

    @BindView(R.id.ivEdit) ImageView ivEdit;

    @BindView(R.id.mailSlideMenu) SlideMenuLayout mailSlideMenu; // 滑动框架(自定义)

    // 左侧窗口

    @BindView(R.id.leftTopBar) QMUITopBar leftTopBar; // 标题(自定义)

    @BindView(R.id.rvMailFile)  RecyclerView rvMailFile; // 文件夹列表

    @BindView(R.id.rvMineFile)  RecyclerView rvMineFile; // 我的邮件夹列表

    @BindView(R.id.rvTag)  RecyclerView rvTag; // 我的邮件夹标签列表

    // 长按-多选框

    @BindView(R.id.topSearchLayout) RelativeLayout topSearchLayout;

    @BindView(R.id.selectTopLayout) RelativeLayout selectTopLayout; // 多选时标题栏

    @BindView(R.id.tvCancel) TextView tvCancel; // 取消

    @BindView(R.id.tvSelectedCount) TextView tvSelectedCount; // 已选择几封邮件

    @BindView(R.id.normalTopLayout) RelativeLayout normalTopLayout; // 正常标题栏

    /**
     * Swapped with selectedBottomMenuLayout by showSelectMode.
     */
    @BindView(R.id.normalBottomMenuLayout) RelativeLayout normalBottomMenuLayout;

    @BindView(R.id.selectedBottomMenuLayout) LinearLayout selectedBottomMenuLayout; // 多选菜单栏布局

    @BindView(R.id.readLayout) LinearLayout readLayout; // 已读/未读选择分布框

    @BindView(R.id.ivRead) ImageView ivRead; // 已读/未读选择图片

    @BindView(R.id.tvRead) TextView tvRead; // 已读/未读选择字体

    @BindView(R.id.moveLayout) LinearLayout moveLayout; // 按钮-----移动

    @BindView(R.id.trashLayout) LinearLayout trashLayout; // 按钮-----删除

    @BindView(R.id.followLayout) LinearLayout followLayout; // 关注/取消关注选择分布框

    @BindView(R.id.ivFollow) ImageView ivFollow; // 关注/取消关注选择图片

    @BindView(R.id.tvFollow) TextView tvFollow; // 关注/取消关注选择字体

    @BindView(R.id.selectedAllLayout) LinearLayout selectedAllLayout; // 按钮-----全选/全不选

    @BindView(R.id.ivSelectedAll) ImageView ivSelectedAll; // 全选/全不选图标

    @BindView(R.id.tvSelectedAll) TextView tvSelectedAll; // 全选/全不选字体

    /**
     * Reused for the search and blacklist launches; it keeps no state that other methods read.
     */
    private Intent intent;

    /**
     * Created in initService; every list, action and personal-data request goes through it.
     */
    private MailService mailService; // 邮件模块网络请求接口设备

    /**
     * Posts the delayed folder and tag loads so they run after the slide menu has started closing.
     */
    private Handler handler = new Handler();

    // 左侧邮件夹列表

    private String selectType = "mailFolder";
    /**
     * Row index in whichever left list selectType names: 0 to 6 for fixed boxes, or a position in
     * the personal folder or tag list.
     */
    private int isSelectIndex = 0;
    /**
     * Also decides in MailListItemClick whether a row of type "2" opens the draft editor or the
     * read-only details view.
     */
    private boolean isFollow = false; // 是否在关注列表
    /**
     * Flips on each tap of the select-all button; nothing else in this class reads or resets it.
     */
    private boolean isAllSelected = false;

    private FileMenuRecyclerViewAdapter fileMenuRecyclerViewAdapter;

    private MineFileRecyclerViewAdapter mineFileRecyclerViewAdapter;

    private TagRecyclerViewAdapter tagRecyclerViewAdapter;

    // 各种邮件夹标题

    private String folderName = "";

    // mailboxList邮件列表-------邮件夹相关参数
    private String type = "1"; // （1收件箱，2草稿箱，3已发送，4已删除，5垃圾邮件，0自定义邮件夹）
    /**
     * Empty for everything except a personal folder; it is also sent with the move-to-trash
     * request.
     */
    private String folderId = ""; // 邮件夹id
    /**
     * Read only by getMessageTagList; set when a tag row is clicked.
     */
    private String tagId = ""; // 邮件夹标签id
    /**
     * Never changed from 0: paging works by widening size rather than by advancing the page.
     */
    private int page = 0; // 页码
    /**
     * Grows by 10 on every load-more and drops by 10 if that load returns nothing; switching box,
     * folder or filter puts it back to 10.
     */
    private int size = 10; // 每页条数

    // emailboxSort邮件列表-------筛选栏参数
    private String status = ""; // (0未读,1关注,2含附件)
    /**
     * True only between a pull-down and the response that ends it; refreshData or hasMailData
     * flips it back and stops the indicator.
     */
    private Boolean isRefresh = false; // 刷新标识
    /**
     * Same role as isRefresh for pull-up loads; it tells hasMailData to undo the +10 on size when
     * the load returns nothing.
     */
    private Boolean isLoad = false; // 加载标识
    /**
     * The single list instance handed to MailRecyclerViewAdapter; selection flags live on its
     * items, so every batch action scans it.
     */
    private List<MailListData> mailListDataList = new ArrayList<>();
    /**
     * Built once in initRefresh and reused for every box, folder, tag and filter.
     */
    private MailRecyclerViewAdapter mailRecyclerViewAdapter;

    // 筛选按钮
    private Solve7PopupWindow popupWindow;

    /**
     * Starts as an empty Principal and is replaced by getUserInfo if a stored principal exists;
     * every request reads its user id.
     */
    private Principal userInfo = new Principal(); //获取userId
    
    /**
     * Current window alpha, stepped by the popup fade threads and applied through mHandler.
     */
    private float alpha = 1.0f;

    /**
     * Index of the active filter row: 0 all, 1 unread, 2 favorites, 3 with attachments. It is
     * passed to the popup adapter so the current choice is marked.
     */
    private int isSelectScreen = 0;

    /**
     * One ButterKnife handler for all header, footer and multi-select buttons; it switches on the
     * view id.
     */
    @OnClick({R.id.ivBack, R.id.ivMenu, R.id.ivEdit,
            R.id.screenLayout, R.id.searchLayout, R.id.tvCancel,
            R.id.readLayout, R.id.moveLayout, R.id.trashLayout,
            R.id.followLayout, R.id.selectedAllLayout, R.id.tvMarkAll,
    })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivMenu:
                mailSlideMenu.toggleLeftSlide();
                break;
            // Opens the composer in "new" mode; the draft flow instead uses
            // MailEditActivity.draftStart with a mailbox id.
            case R.id.ivEdit:
                MailEditActivity.newStart(this,"new");
                break;
            // A new popup view and a new adapter are built on every open, so the marked row always
            // reflects isSelectScreen.
            case R.id.screenLayout:
                View view = getPopView();
                showScreenPopupWindow(view);
                break;
            case R.id.searchLayout:
                intent = new Intent(this, MailSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.tvCancel: // 取消
                cancelSelected();
                break;
            case R.id.readLayout: // 已读/未读
                messageRead();
                break;
            case R.id.followLayout: // 关注/取消关注
                messageFavorite();
                break;
            case R.id.moveLayout: // 移动
                messageMoveTo(true);
                break;
            case R.id.trashLayout: // 删除
                // Type "4" is the trash box. There, delete means permanent removal after
                // confirmation; in any other box the selected mail is moved into the trash.
                if ("4".equals(type)) { // 若在已删除中，删除需要询问是否彻底删除
                    new QMUIDialog.MessageDialogBuilder(this)
                            .setTitle("提示")
                            .setMessage(R.string.hint_delete_msg)
                            .addAction("取消", (dialog, which) -> dialog.dismiss())
                            .addAction("确定", (dialog, which) -> {
                                // Closes the dialog before the request; messageRemove itself
                                // checks that something is selected.
                                dialog.dismiss();
                                messageRemove();
                            })
                            .setCanceledOnTouchOutside(false)
                            .create()
                            .show();
                } else {
                    messageMoveTo(false);
                }
                break;
            // Toggles the flag and applies the new state to every loaded row, so a second tap
            // clears all rows, including ones picked by hand.
            case R.id.selectedAllLayout:
                if (isAllSelected) {
                    isAllSelected = false;
                    mailSelectedAll(false);
                } else {
                    isAllSelected = true;
                    mailSelectedAll(true);
                }
                break;
            // Disabled while multi-select is on (see showSelectMode), so the mark-all request
            // can't run during a selection.
            case R.id.tvMarkAll:
                ReadAll();
                break;
            default:
                break;
        }
    }

    @Override
    protected int contentId() {
        return R.layout.activity_mail_main;
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Sets the default header to the inbox name before the view exists, matching the default
        // type "1" and box index 0.
        folderName = getResources().getString(R.string.text_inbox);
    }

    /**
     * Plain launch with no extras; all starting state comes from field defaults and stored user
     * info.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MailActivity.class));
    }

    /**
     * The order matters: user info first so its id is set, then the list adapter, then
     * mailService, and only then initLeftView, whose getPersonal call needs mailService.
     */
    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        // 从Sp中读取用户信息
        getUserInfo();
        tvTitle.setText(folderName);
        // 初始化列表
        initRefresh();
        initService();
        // 初始化左侧菜单
        initLeftView();
    }

    /**
     * Reads the stored principal JSON from the app's user-info preferences and parses it with
     * Gson. An empty string keeps the default Principal.
     */
    private void getUserInfo() {
        String appPrincipal = AppSPManager.share(this, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_principal", "");
        if (!TextUtils.isEmpty(appPrincipal)) {
            Gson gs = new Gson();
            // Replaces the whole object, so any field missing from the JSON keeps Gson's default
            // for it.
            userInfo = gs.fromJson(appPrincipal, Principal.class);
        }
    }

    /**
     * Connects mailListDataList to the adapter and wires pull-down and pull-up gestures to
     * refreshMailList through the isRefresh and isLoad flags.
     */
    private void initRefresh() {
        rvMail.setHasFixedSize(true);
        mailRecyclerViewAdapter = new MailRecyclerViewAdapter(this, mailListDataList);
        mailRecyclerViewAdapter.setMailListItemClickInterface(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvMail.setLayoutManager(manager);
        rvMail.setAdapter(mailRecyclerViewAdapter);
        // XRefreshView option: keep the refreshed state pinned for 1000 ms.
        refreshView.setPinnedTime(1000);
        refreshView.setMoveForHorizontal(true);
        // 刷新加载
        refreshView.setPullLoadEnable(true);
        // Load-more runs only when the user pulls up and releases, never on reaching the bottom.
        refreshView.setAutoLoadMore(false);
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);
        // Both gestures set a flag and then run the normal reload; the response handlers use that
        // flag to know which indicator to stop.
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Waits one second before reloading; the flag flips only when the delay ends, not
                // when the pull starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Flips rather than sets; from false this becomes true, and refreshData or
                        // hasMailData flips it back.
                        isRefresh = !isRefresh;
                        tvFreshFinish.setText("正在检查邮件...");
                        refreshMailList();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isPullUp) {
                // Runs 300 ms after the pull-up gesture.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for a larger first page instead of the next page: after two pulls,
                        // size is 30 and page stays 0, so the reply holds rows 1 to 30 and
                        // replaces the list.
                        size = size + 10;
                        isLoad = !isLoad;
                        refreshMailList();
                    }
                }, 300);
            }

        });
    }

    /**
     * Every time the activity resumes, it drops any selection, rebuilds the left menu (which also
     * refetches folders and tags) and reloads the list with the current query.
     */
    @Override
    protected void resume() {
        super.resume();
        // Runs before the reload, so rows carrying stale selection flags never survive into the
        // new list.
        cancelSelected();
        initLeftView();
        refreshMailList();
    }

    /**
     * Builds the MailService client from RetrofitManager's OA retrofit instance.
     */
    private void initService() {
        mailService = RetrofitManager.share.oaRetrofitV3(this).create(MailService.class);
    }

    // 指定 -- 一键标记全部已读
    protected void ReadAll() {
        // Sends only the user id; the server decides which mail is marked, and the list reloads
        // afterwards so the unread markers update.
        MessageReadAllParam param = new MessageReadAllParam(userInfo.getUserId());
        mailService.messageReadAll(param)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A response that RetrofitManager.isNotSuccessCodeAndNoBodyResponse
                        // rejects ends the callback with no toast and no reload.
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            return;
                        }
                        AppApplication.getInstance().showToast("标记成功");
                        // The reload is posted through runOnUiThread because it leads to view
                        // changes.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshMailList();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Failures go to RetrofitManager.intentToLoginActivity along with the
                        // throwable, then get logged; the list stays as it was.
                        RetrofitManager.intentToLoginActivity(MailActivity.this, t);
                        Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

    // *****************************************邮箱列表模块***************************************************************************

    /**
     * 获取邮件列表
     */
    protected void getMailboxList() {
        // Used for the fixed boxes and personal folders. type picks the box ("0" with folderId for
        // a custom folder); page and size set the window.
        MailboxListParam param = new MailboxListParam(userInfo.getUserId(), folderId, type, page, size);
        mailService.mailboxList(param)
                .enqueue(new Callback<BasicConfigBackData<List<MailListData>>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<List<MailListData>>> call, Response<BasicConfigBackData<List<MailListData>>> response) {
                        // Each failure path calls hasMailData(false), which also stops any pull
                        // indicator that is still running.
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            hasMailData(false);
                            return;
                        }
                        // A list that is present but empty still reaches refreshData, which treats
                        // size 0 the same as no data.
                        if (response.body().getData() != null) {
                            refreshData(response.body().getData());
                        } else {
                            hasMailData(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicConfigBackData<List<MailListData>>> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(MailActivity.this, t);
                        Log.e(TAG, "网络请求出错", t);
                        hasMailData(false);
                    }
                });
    }

    // 指定 -- 获取筛选后的邮件列表
    private void getEmailboxSort() {
        // Called whenever status is not empty. It adds the filter code to the box or folder query,
        // so a filter narrows the box that is currently shown.
        EmailboxSortParam param = new EmailboxSortParam(userInfo.getUserId(), folderId, type, status, page, size);
        mailService.emailboxSort(param)
                .enqueue(new Callback<BasicConfigBackData<List<MailListData>>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<List<MailListData>>> call, Response<BasicConfigBackData<List<MailListData>>> response) {
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            hasMailData(false);
                            return;
                        }
                        if (response.body().getData() != null) {
                            refreshData(response.body().getData());
                        } else {
                            hasMailData(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicConfigBackData<List<MailListData>>> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(MailActivity.this, t);
                        Log.e(TAG, "网络请求出错", t);
                        hasMailData(false);
                    }
                });
    }

    // 指定 -- 获取关注列表
    private void getFavoriteList() {
        // Favorites span every box, so this request sends no type or folder id, only the user and
        // the paging values.
        FavoriteListParam param = new FavoriteListParam(userInfo.getUserId(), page, size);
        mailService.favoriteList(param)
                .enqueue(new Callback<BasicConfigBackData<List<MailListData>>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<List<MailListData>>> call, Response<BasicConfigBackData<List<MailListData>>> response) {
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            hasMailData(false);
                            return;
                        }
                        if (response.body().getData() != null) {
                            refreshData(response.body().getData());
                        } else {
                            hasMailData(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicConfigBackData<List<MailListData>>> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(MailActivity.this, t);
                        Log.e(TAG, "网络请求出错", t);
                        hasMailData(false);
                    }
                });
    }

    // 指定 -- 获取标记列表
    private void getMessageTagList() {
        // Tag listing is keyed by tagId only, not by type or folder.
        MessageTagListParam param = new MessageTagListParam(userInfo.getUserId(), tagId, page, size);
        mailService.messageTagList(param)
                .enqueue(new Callback<BasicConfigBackData<List<MailListData>>>() {
                    @Override
                    public void onResponse(Call<BasicConfigBackData<List<MailListData>>> call, Response<BasicConfigBackData<List<MailListData>>> response) {
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            hasMailData(false);
                            return;
                        }
                        if (response.body().getData() != null) {
                            refreshData(response.body().getData());
                        } else {
                            hasMailData(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicConfigBackData<List<MailListData>>> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(MailActivity.this, t);
                        Log.e(TAG, "网络请求出错", t);
                        hasMailData(false);
                    }
                });
    }

    /**
     * Shared success path for all four list requests: a non-empty reply replaces the whole list,
     * ends whichever gesture was running, and pushes the list to the adapter.
     */
    private void refreshData(List<MailListData> data) {
        // Anything with at least one row wins; an empty reply goes through hasMailData(false),
        // which keeps the old rows when a gesture was running.
        if (data.size() > 0) {
            mailListDataList.clear();
            hasMailData(true);
            // A pull-down also stamps the refresh label and time. A pull-up only stops its
            // indicator, and size keeps the larger value.
            if (isRefresh) {
                isRefresh = !isRefresh;
                tvFreshFinish.setText("更新时间");
                tvFreshTime.setText(DateUtils.getCurrentDate());
                mailListDataList.clear();
                refreshView.stopRefresh();
            } else if (isLoad) {
                isLoad = !isLoad;
                refreshView.stopLoadMore();
            }
            // A full replace is right here because page stays at 0 and size has grown, so the
            // reply already holds every row shown so far.
            mailListDataList.addAll(data);
            mailRecyclerViewAdapter.refreshData(mailListDataList);
        } else {
            hasMailData(false);
        }
    }

    /**
     * Switches between the list and the empty view. When a gesture is active, a no-data result
     * only ends that gesture.
     */
    private void hasMailData(Boolean hasMailData) {
        if (hasMailData) {
            refreshView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            // When a pull-down finds nothing, the indicator stops but the current rows stay on
            // screen.
            if (isRefresh) {
                isRefresh = !isRefresh;
                refreshView.stopRefresh();
            } else if (isLoad) {
                // Undoes the +10 from onLoadMore: if a pull from 20 to 30 returns nothing, size
                // goes back to 20, so the next pull asks for 30 again.
                size = size - 10;
                isLoad = !isLoad;
                refreshView.stopLoadMore();
            } else {
                // Only a plain load with nothing to show swaps in the empty view.
                refreshView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // *****************************************邮箱列表功能模块 点击单项邮件 ，传递当前邮件列表所有被选中邮件的ID list***************************************************************************

    /**
     *  从列表项转入邮件详情
     */
    @Override
    public void MailListItemClick(int position, MailListData mailListData, boolean isSelectMode, boolean isSelected) {
        // In select mode a tap toggles that row's flag, redraws only that row, and recomputes the
        // header count and the bottom menu labels.
        if (isSelectMode) {
            // Uses the adapter's reported isSelected and stores its negation on the row at that
            // position in the shared list.
            mailListDataList.get(position).setSelected(!isSelected);
            mailRecyclerViewAdapter.notifyItemChanged(position);
            refreshSelectedMailCount();
            refreshBottomSelectedMenu();
        } else {
            // Drafts opened from the drafts box go back into the editor. The same mail reached
            // through favorites, or any other mail, opens in the details view.
            if ("2".equals(type) && !isFollow) {
                // 转交草稿详情
                MailEditActivity.draftStart(this, "draft", mailListData.getMailboxId());
            } else {
                // 转至邮件详情
                MailDetailsActivity.start(this, mailListDataList.get(position).getMailboxId());
            }
        }

    }

    /**
     * 长按列表项，刷新标题所选邮件个数，刷新底部多选菜单，切换长按模式
     */
    @Override
    public void MailListItemLongClick(int position, MailListData mailListData) {
        // Marks the pressed row before the mode switch, so the count reads at least 1 as soon as
        // the select header appears.
        mailListDataList.get(position).setSelected(true);
        refreshSelectedMailCount();
        refreshBottomSelectedMenu();
        // Enters select mode last, after the count and labels are ready; the adapter is told to
        // show checkboxes in showSelectMode.
        showSelectMode(true);
    }

    /**
     * 刷新所选邮件个数
     */
    private void refreshSelectedMailCount() {
        // Counts flagged rows in the shared list; with three flagged the header reads "已选择3封邮件".
        int selectedCount = 0;
        for (int i = 0; i < mailListDataList.size(); i++) {
            if (mailListDataList.get(i).isSelected()) {
                selectedCount += 1;
            }
        }
        tvSelectedCount.setText("已选择" + selectedCount + "封邮件");
    }

    /**
     * 刷新底部管理菜单：所选邮件中有未读则显示标记已读，否则显示标记未读；有关注则显示取消关注，否则显示关注。
     * 设置菜单字体图标
     */
    private void refreshBottomSelectedMenu() {
        // 默认显示标记未读、添加关注
        ivRead.setBackgroundResource(R.drawable.ic_markunread_blue_48dp);
        tvRead.setText(R.string.text_add_unread);
        ivFollow.setBackgroundResource(R.drawable.ic_star_border_blue_48dp);
        tvFollow.setText(R.string.text_add_follow);
        // The labels start as "mark unread" and "follow", and each selected row can only switch
        // them toward "mark read" and "unfollow", so one matching row is enough.
        for (int i = 0; i < mailListDataList.size(); i++) {
            if (mailListDataList.get(i).isSelected()) {
                // The same rule messageRead uses to pick markType, so the label always names the
                // action that will be sent.
                if ("0".equals(mailListDataList.get(i).getFlagReaded())) {
                    // 未读邮件，显示标记已读
                    ivRead.setBackgroundResource(R.drawable.ic_markread_blue_48dp);
                    tvRead.setText(R.string.text_add_read);
                }
                // The same rule messageFavorite uses: any favorited row in the selection turns the
                // action into unfollow.
                if ("1".equals(mailListDataList.get(i).getFlagFavorite())) {
                    // 含关注邮件，菜单变取消关注
                    ivFollow.setBackgroundResource(R.drawable.ic_star_blue_48dp);
                    tvFollow.setText(R.string.text_cancel_follow);
                }
            }
        }
    }

    /**
     * 切换多选模式和非多选模式
     */
    private void showSelectMode(boolean mailEditMode) {
        // Swaps the header and footer bars, greys out mark-all and disables it while selecting,
        // and tells the adapter whether to show checkboxes.
        if (mailEditMode) {
            selectTopLayout.setVisibility(View.VISIBLE);
            normalTopLayout.setVisibility(View.GONE);
            selectedBottomMenuLayout.setVisibility(View.VISIBLE);
            normalBottomMenuLayout.setVisibility(View.GONE);
            // Resources.getColor(int), the form without a theme argument.
            tvMarkAll.setTextColor(getResources().getColor(R.color.easyCheckColor));
            tvMarkAll.setEnabled(false);
        } else {
            selectTopLayout.setVisibility(View.GONE);
            normalTopLayout.setVisibility(View.VISIBLE);
            selectedBottomMenuLayout.setVisibility(View.GONE);
            normalBottomMenuLayout.setVisibility(View.VISIBLE);
            // Leaving select mode puts the select-all button back to its "select all" label and
            // icon.
            tvSelectedAll.setText(R.string.text_checkall);
            ivSelectedAll.setBackgroundResource(R.drawable.ic_unchecked_white_24dp);
            tvMarkAll.setTextColor(getResources().getColor(R.color.app_color_main_theme));
            tvMarkAll.setEnabled(true);
        }
        // Runs for both directions, so the adapter's checkbox display always follows the header
        // state.
        mailRecyclerViewAdapter.showSelected(mailEditMode);
    }

    /**
     * 取消选择
     */
    private void cancelSelected() {
        // Clears every flag before leaving the mode, so a later long press starts from an empty
        // selection.
        for (int i = 0; i < mailListDataList.size(); i++) {
            mailListDataList.get(i).setSelected(false);
        }
        showSelectMode(false);
    }

    /**
     * 全选全不选
     */
    private void mailSelectedAll(boolean isChecked) {
        // Updates the label first, then every row's flag, then redraws the whole list and
        // recomputes the count and action labels.
        if (isChecked) {
            tvSelectedAll.setText(R.string.text_cancelCheckall);
            ivSelectedAll.setBackgroundResource(R.drawable.ic_check_white_24dp);
        } else {
            tvSelectedAll.setText(R.string.text_checkall);
            ivSelectedAll.setBackgroundResource(R.drawable.ic_unchecked_white_24dp);
        }
        for (int i = 0; i < mailListDataList.size(); i++) {
            mailListDataList.get(i).setSelected(isChecked);
        }
        // The full refresh is used here because every row may have changed.
        mailRecyclerViewAdapter.refreshData(mailListDataList);
        refreshSelectedMailCount();
        refreshBottomSelectedMenu();
    }

    // *****************************************列表项目长按后模块功能***************************************************************************

    // 针对列表项目长按后多选功能指定 -- 邮件列表标识是否已读
    private void messageRead() {
        // Collects the ids of selected rows and picks one mark direction for the whole batch.
        List<String> mailIdList = new ArrayList<>();
        // Stays "0" (mark unread) only if every selected row is already read. For example, with
        // three selected and one unread it becomes "1" and all three are marked read.
        String markType = "0"; // 0未读，1是已读
        for (int i = 0; i < mailListDataList.size(); i++) {
            if (mailListDataList.get(i).isSelected()) {
                if ("0".equals(mailListDataList.get(i).getFlagReaded())) {
                    // 有未读邮件，应标记为已读
                    markType = "1";
                }
                mailIdList.add(mailListDataList.get(i).getMailboxId());
            }
        }
        // With no selection it shows a toast and sends nothing; messageFavorite, messageRemove and
        // messageMoveTo use the same guard.
        if (mailIdList.size() == 0) { // 一封都没选
            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_choose_msg));
            return;
        }
        // The returned body is not read; only the success check matters before the selection is
        // cleared and the list reloaded.
        MessageReadParam param = new MessageReadParam(userInfo.getUserId(), mailIdList, markType);
        mailService.messageRead(param)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            return;
                        }
                        AppApplication.getInstance().showToast("标记成功");
                        // Clears the selection before the reload, so the new rows are not shown
                        // under the select header.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 取消列表所有选中，刷新底部操作按钮，刷新列表页面
                                cancelSelected();
                                refreshMailList();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(MailActivity.this, t);
                        Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

    // 指定 -- 针对列表项目长按后多选功能选择收藏/取消收藏邮件
    protected void messageFavorite() {
        // Same pattern as messageRead, but for the favorite flag.
        List<String> mailIdList = new ArrayList<>();
        // Defaults to follow; one already-favorited row in the selection switches the whole batch
        // to unfollow, which matches the bottom menu label.
        String markType = "1"; // 1收藏，0取消
        for (int i = 0; i < mailListDataList.size(); i++) {
            if (mailListDataList.get(i).isSelected()) {
                if ("1".equals(mailListDataList.get(i).getFlagFavorite())) {
                    markType = "0";
                }
                mailIdList.add(mailListDataList.get(i).getMailboxId());
            }
        }
        if (mailIdList.size() == 0) { // 一封都没选
            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_choose_msg));
            return;
        }
        MessageFavoriteParam param = new MessageFavoriteParam(userInfo.getUserId(), mailIdList, markType);
        mailService.messageFavorite(param)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            return;
                        }
                        AppApplication.getInstance().showToast("操作成功");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 取消列表所有选中，刷新底部操作按钮，刷新列表页面
                                cancelSelected();
                                refreshMailList();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(MailActivity.this, t);
                        Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

    // 指定 -- 针对列表项目长按后多选功能彻底删除所选邮件
    protected void messageRemove() {
        // Sends the selected ids for permanent removal; it is reached only from the trash-box
        // confirmation dialog.
        List<String> mailIdList = new ArrayList<>();
        for (int i = 0; i < mailListDataList.size(); i++) {
            if (mailListDataList.get(i).isSelected()) {
                mailIdList.add(mailListDataList.get(i).getMailboxId());
            }
        }
        if (mailIdList.size() == 0) { // 一封都没选
            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_choose_msg));
            return;
        }
        // Only ids and the user are sent; the reload afterwards drops the removed rows from the
        // list.
        MessageRemoveParam param = new MessageRemoveParam(userInfo.getUserId(), mailIdList);
        mailService.messageRemove(param)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            return;
                        }
                        AppApplication.getInstance().showToast("删除成功");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 取消列表所有选中，刷新底部操作按钮，刷新列表页面
                                cancelSelected();
                                refreshMailList();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        RetrofitManager.intentToLoginActivity(MailActivity.this, t);
                        Log.e(TAG, "网络请求出错", t);
                    }
                });
    }

    /**
     * One selection path with two outcomes: true hands the ids to MoveToActivity to choose a
     * target, false sends them straight to the trash.
     */
    protected void messageMoveTo(boolean toMoveTo) {
        ArrayList<String> mailIdArrayList = new ArrayList<>();
        for (int i = 0; i < mailListDataList.size(); i++) {
            if (mailListDataList.get(i).isSelected()) {
                mailIdArrayList.add(mailListDataList.get(i).getMailboxId());
            }
        }
        if (mailIdArrayList.size() == 0) { // 一封都没选
            AppApplication.getInstance().showToast(getResources().getString(R.string.hint_choose_msg));
            return;
        }
        if (toMoveTo) {
            // No request is made here; when the activity comes back, resume() clears the selection
            // and reloads.
            MoveToActivity.start(this, mailIdArrayList);
        } else {
            // Uses the same code as the trash box's type "4".
            String moveType = "4"; // 4: 移动到已删除
            // Also sends the current folderId, which is empty unless a personal folder is open.
            MessageMoveParam param = new MessageMoveParam(userInfo.getUserId(), mailIdArrayList, moveType, folderId);
            mailService.messageMove(param)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                                return;
                            }
                            if (toMoveTo) {
                                AppApplication.getInstance().showToast("移动成功");
                            } else {
                                AppApplication.getInstance().showToast("删除成功，暂存<已删除>文件夹");
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 取消列表所有选中，刷新底部操作按钮，刷新列表页面
                                    cancelSelected();
                                    refreshMailList();
                                }
                            });

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            RetrofitManager.intentToLoginActivity(MailActivity.this, t);
                            Log.e(TAG, "网络请求出错", t);
                        }
                    });
        }
    }


    // *****************************************刷新机制***************************************************************************
    private void refreshMailList() { // 区分筛选功能和邮件夹功能
        // Any active filter takes priority. Only with status empty does selectType decide between
        // the box, folder and tag requests.
        if ("".equals(status)) {
            // Left-menu mode: "mailFolder" for fixed boxes, "Folder" for personal folders, "Tag"
            // for tags; anything else falls back to the box request.
            switch (selectType) {
                case "mailFolder": // 通用邮件夹，关注时走关注接口
                    if(isFollow){
                        getFavoriteList();
                    }else{
                        getMailboxList();
                    }
                    break;
                case "Folder": // 自定义邮件夹
                    getMailboxList();
                    break;
                case "Tag": // 标签
                    getMessageTagList();
                    break;
                default:
                    getMailboxList();
                    break;
            }


        } else {
            // Filtering uses the current type and folderId, so it narrows the box or folder being
            // viewed. In favorites that means type "".
            getEmailboxSort();
        }
    }

    // *****************************************筛选菜单***************************************************************************
    private void showScreenPopupWindow(View anchor) {
        // A new popup is built on each open, full width and sized to its content, holding the view
        // from getPopView.
        popupWindow = new Solve7PopupWindow(anchor, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Semi-transparent black backdrop behind the filter rows.
        ColorDrawable dw = new ColorDrawable(0x60000000);
        popupWindow.setBackgroundDrawable(dw);
        // 弹窗获取焦点
        popupWindow.setFocusable(true);
        // A newly built popup is not yet showing, so the arrow icon flips to "up" and the popup
        // drops down under topBar.
        if (!popupWindow.isShowing()) {
            ivScreen.setBackgroundResource(R.mipmap.ic_back_up_white);
            popupWindow.showAsDropDown(topBar);
        }
        // The dismiss listener turns the arrow back and fades the window to full brightness again.
        popupWindow.setOnDismissListener(new PoponDismissListener());
        // Steps alpha down by 0.05 on a worker thread until it is no longer above 0.5, about ten
        // steps from 1.0. Each value goes to mHandler, which applies it on the main thread.
        new Thread(() -> {
            while (alpha > 0.5f) {
                alpha = alpha - 0.05f;
                Message message = mHandler.obtainMessage();
                message.what = 1;
                message.obj = alpha;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Inflates the popup layout and fills its list with the filter adapter; the clicks come back
     * to mailScreenClick.
     */
    private View getPopView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_mail_screen_popupwindow, null);
        RecyclerView rvScreen = view.findViewById(R.id.rvScreen);
        rvScreen.setHasFixedSize(true);
        rvScreen.setLayoutManager(new LinearLayoutManager(this));
        // Receives isSelectScreen so the active filter row is marked.
        MailTopScreenRecyclerViewAdapter adapter = new MailTopScreenRecyclerViewAdapter(this, isSelectScreen);
        adapter.setMailScreenClickInterface(this);
        rvScreen.setAdapter(adapter);
        return view;
    }

    /**
     * Inner class, so it can reach ivScreen, alpha and mHandler of the activity.
     */
    class PoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            ivScreen.setBackgroundResource(R.mipmap.ic_back_down_white);
            // Mirror of the fade-out: steps alpha up by 0.05 until it reaches at least 1.0,
            // sending each value through mHandler.
            new Thread(() -> {
                while (alpha < 1.0f) {
                    alpha = alpha + 0.05f;
                    Message message = mHandler.obtainMessage();
                    message.what = 1;
                    message.obj = alpha;
                    mHandler.sendMessage(message);
                }
            }).start();

        }
    }

    /**
     * Created when the activity object is built, so its messages are handled on the main looper.
     * Code 1 carries an alpha value boxed as a Float.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Unboxes the Float the fade threads put into obj.
                    backgroundAlpha((float) msg.obj);
                    break;
            }

        }
    };

    /**
     * Applies the alpha to the whole activity window; both fade directions and every step go
     * through here.
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        // Added again on every step; adding a window flag that is already set has no further
        // effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 筛选项点击事件
     */
    @Override
    public void mailScreenClick(int i) {
        // Stored so the next popup marks this row.
        isSelectScreen = i;
        // A filter change drops the widened load-more size, so the result starts at 10 rows again.
        size = 10;
        // Closing the popup starts the fade back up in PoponDismissListener.
        popupWindow.dismiss();
        // The old rows are dropped here; the new ones only arrive when refreshData handles the
        // reply.
        mailListDataList.clear();
        // Maps the popup row to the server's status code: empty for all, "0" unread, "1"
        // favorites, "2" with attachments. Any non-empty code sends the reload to getEmailboxSort.
        switch (i) {
            case 0: // 全部
                tvTitle.setText(folderName);
                status = "";
                break;
            case 1: // 未读
                tvTitle.setText(folderName + "·" + getResources().getString(R.string.text_unread));
                status = "0";
                break;
            case 2: // 关注
                tvTitle.setText(folderName + "·" + getResources().getString(R.string.text_follow));
                status = "1";
                break;
            case 3: // 含附件
                tvTitle.setText(folderName + "·" + getResources().getString(R.string.text_attachment));
                status = "2";
                break;
        }
        // Uses the box, folder and selectType that are current, with the new status.
        refreshMailList();
    }

    // *****************************************左侧框架***************************************************************************

    private void initLeftView() {
        // Sets the left panel title and slide mode, then rebuilds the fixed-box adapter and
        // fetches personal folders and tags. Runs on create and again on every resume.
        leftTopBar.setTitle("筛选");
        mailSlideMenu.setSlideMode(1001);
        // The listener only logs the open state of the two sides.
        mailSlideMenu.addOnSlideChangedListener(new OnSlideChangedListener() {
            @Override
            public void onSlideChanged(SlideMenuLayout slideMenuLayout, boolean isLeftSlideOpen, boolean isRightSlideOpen) {
                Log.d(TAG, "onSlideChanged:isLeftSlideOpen=" + isLeftSlideOpen + ":isRightSlideOpen=" + isRightSlideOpen);
            }
        });
        // Layout managers must be in place before initLeftMenu and getPersonal attach adapters.
        initLeftRecyclerViewManager();
        initLeftMenu();
        // 获取个人文件夹和标签
        getPersonal();
    }

    /**
     * All three left lists get a layout manager that never scrolls vertically, with nested
     * scrolling and focus off. Scrolling is then left to whatever contains them.
     */
    private void initLeftRecyclerViewManager() {
        rvMailFile.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvMailFile.setNestedScrollingEnabled(false);
        rvMailFile.setHasFixedSize(true);
        rvMailFile.setFocusable(false);

        rvMineFile.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvMineFile.setNestedScrollingEnabled(false);
        rvMineFile.setHasFixedSize(true);
        rvMineFile.setFocusable(false);

        rvTag.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvTag.setNestedScrollingEnabled(false);
        rvTag.setHasFixedSize(true);
        rvTag.setFocusable(false);
    }

    /**
     * Back first closes an open left menu; only a second press reaches the base class handling.
     */
    @Override
    protected void doOnBackPressed() {
        if (mailSlideMenu.isLeftSlideOpen()) {
            mailSlideMenu.closeLeftSlide();
            return;
        }
        super.doOnBackPressed();
    }

    // 图标和字符串列表
    int[] fileImg = {
            R.drawable.ic_inbox_blue_48dp, // 图标,收件箱
            R.drawable.ic_draft_blue_48dp, // 图标,草稿箱
            R.drawable.ic_star_blue_48dp, // 星标邮件
            R.drawable.ic_send_blue_48dp, // 已发送邮件
            R.drawable.ic_delete_black_48dp, // 已删除邮件
            R.drawable.ic_local_drink_black_48dp, // 垃圾箱
            R.drawable.ic_black_list_black_48dp}; // 黑名单
    /**
     * Kept in step with fileImg: seven entries in the order of fileClick's cases (0 inbox, 1
     * drafts, 2 favorites, 3 sent, 4 trash, 5 spam, 6 blacklist).
     */
    int[] fileName = {
            R.string.text_inbox,
            R.string.text_draftbox,
            R.string.text_follow,
            R.string.text_sent,
            R.string.text_trash,
            R.string.text_spam,
            R.string.text_blacklist};

    /**
     * Passes selectType and isSelectIndex so the adapter can mark the current box; a new adapter
     * is built on each call.
     */
    private void initLeftMenu() {

        fileMenuRecyclerViewAdapter = new FileMenuRecyclerViewAdapter(this, fileImg, fileName, selectType, isSelectIndex);
        fileMenuRecyclerViewAdapter.setFileClickInterface(this);
        rvMailFile.setAdapter(fileMenuRecyclerViewAdapter);
    }

    /**
     * 所有文件夹点击事件
     * 控制是否显示顶部筛选框、侧栏消失、选择类型（邮箱，文件夹，标签）、筛选参数（邮箱，文件夹，标签）
     */
    @Override
    public void fileClick(int isSelectIndex) { // 记录选中项，刷新选中样式
        // Index 6 only opens the blacklist screen, so it leaves the current selection, filter and
        // query unchanged.
        if (isSelectIndex != 6) {
            selectType = "mailFolder";
            this.isSelectIndex = isSelectIndex;
            refreshLeftList();
            // Switching box clears the popup filter and its index, the custom folder id and the
            // widened page size. This makes the next load start again at 10 rows of the whole box.
            isSelectScreen = 0; // 重置筛选项
            status = "";
            folderId = ""; // 把文件夹Id清空
            size = 10;
        }
        // Drafts and favorites use tvFollowTitle and hide the filter trigger. Every other index,
        // including 6, brings back tvTitle's layout, the filter trigger and search.
        if (isSelectIndex == 1 || isSelectIndex == 2) {
            tvFollowTitle.setVisibility(View.VISIBLE);
            screenLayout.setVisibility(View.GONE);
            // Drafts also hide the search bar; favorites keep it.
            if (isSelectIndex == 1) { // 草稿箱,是编辑态，消除searchLayout
                topSearchLayout.setVisibility(View.GONE);
            } else {
                topSearchLayout.setVisibility(View.VISIBLE);
            }
        } else {
            tvFollowTitle.setVisibility(View.GONE);
            screenLayout.setVisibility(View.VISIBLE);
            topSearchLayout.setVisibility(View.VISIBLE);
        }
        // 关闭侧栏
        if (mailSlideMenu.isLeftSlideOpen()) {
            mailSlideMenu.closeLeftSlide();
        }
        // Cleared before the switch so only case 2 ends with favorites mode on; index 6 clears it
        // too.
        isFollow = false;
        // Each box case sets the header name and type, empties the local list and loads directly,
        // skipping refreshMailList because status has just been cleared.
        switch (isSelectIndex) {
            case 0: // 收件箱
                folderName = getResources().getString(R.string.text_inbox);
                tvTitle.setText(folderName);
                type = "1";
                mailListDataList.clear();
                getMailboxList();
                break;
            case 1: // 草稿箱
                folderName = getResources().getString(R.string.text_draftbox);
                tvFollowTitle.setText(folderName);
                type = "2";
                mailListDataList.clear();
                getMailboxList();
                break;
            case 2: // 关注，不筛选
                // Makes later reloads through refreshMailList go to getFavoriteList while
                // selectType is "mailFolder".
                isFollow = true;
                // Cleared because the favorites request sends no type. A later filter would send
                // this empty type to getEmailboxSort, but the filter trigger is hidden in this
                // view.
                type = "";
                folderName = getResources().getString(R.string.text_follow);
                tvFollowTitle.setText(folderName);
                mailListDataList.clear();
                getFavoriteList();
                break;
            case 3: // 已发送
                folderName = getResources().getString(R.string.text_sent);
                tvTitle.setText(folderName);
                type = "3";
                mailListDataList.clear();
                getMailboxList();
                break;
            case 4: // 已删除
                folderName = getResources().getString(R.string.text_trash);
                tvTitle.setText(folderName);
                type = "4";
                mailListDataList.clear();
                getMailboxList();
                break;
            case 5: // 垃圾箱
                folderName = getResources().getString(R.string.text_spam);
                tvTitle.setText(folderName);
                type = "5";
                mailListDataList.clear();
                getMailboxList();
                break;
            // Opens BlackListActivity and then falls through to default, which only breaks.
            case 6: // 黑名单
                intent = new Intent(MailActivity.this, BlackListActivity.class);
                startActivity(intent);
            default:
                break;
        }
    }

    /**
     * Pushes the same selectType and index pair to all three left adapters so the new choice is
     * marked and the old one cleared.
     */
    private void refreshLeftList() {
        // 更换选中样式
        fileMenuRecyclerViewAdapter.refreshData(selectType, isSelectIndex); // 调用这个方法刷新列表
        // Folder and tag adapters exist only after getPersonal returns with data. If folders exist
        // but that adapter is still null, the method returns before reaching the tag adapter.
        if (personalInfo.getFolder() != null && personalInfo.getFolder().size() > 0) {
            if (mineFileRecyclerViewAdapter == null) {
                return;
            }
            mineFileRecyclerViewAdapter.refreshData(selectType, isSelectIndex); // 调用这个方法刷新列表
        }
        if (personalInfo.getTag() != null && personalInfo.getTag().size() > 0) {
            if (tagRecyclerViewAdapter == null) {
                return;
            }
            tagRecyclerViewAdapter.refreshData(selectType, isSelectIndex); // 调用这个方法刷新列表
        }
    }

    // **************************************个人配置功能***************************************************************************
    private PersonalData personalInfo = new PersonalData();

    /**
     * Fetches the user's personal folders and tags; on success it rebuilds both left lists on the
     * UI thread.
     */
    protected void getPersonal() {
        PersonalParam param = new PersonalParam(userInfo.getUserId());
        mailService.personal(param).enqueue(new Callback<BasicConfigBackData<PersonalData>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<PersonalData>> call, Response<BasicConfigBackData<PersonalData>> response) {
                // If the check fails or the data is null, personalInfo keeps its old value and the
                // two lists are not rebuilt.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    return;
                }
                if (response.body().getData() != null) {
                    // Replaces the shared personalInfo that mineFileClick, tagClick and
                    // refreshLeftList index into, so their positions refer to this reply.
                    personalInfo = response.body().getData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 邮件夹展开栏
                            showMineFileList();
                            // 邮件标签列表
                            showTagList();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<PersonalData>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MailActivity.this, t);
                Log.e(TAG, "网络请求出错", t);
            }
        });
    }

    /**
     * Builds a new folder adapter from personalInfo with the current selection, so a selected
     * folder stays marked after a refetch.
     */
    private void showMineFileList() {
        mineFileRecyclerViewAdapter = new MineFileRecyclerViewAdapter(this, personalInfo.getFolder(), selectType, isSelectIndex);
        mineFileRecyclerViewAdapter.setMineFileClickInterface(this);
        rvMineFile.setAdapter(mineFileRecyclerViewAdapter);
    }


    /**
     * MineFile文件夹点击事件
     * isFollow改为false，folderId为选中文件夹ID，type为选中文件夹类型（0:筛选当前文件夹，去除所有类型）
     */
    @Override
    public void mineFileClick(int position) {
        // The load waits one second while the menu closes. Only after that are the query fields
        // switched to this folder, with size and status reset, and the list loaded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                size = 10;
                status = "";
                type = "0"; // 0:筛选当前文件夹，去除所有类型
                isFollow = false;
                // Reads personalInfo when the delayed task runs, not at click time.
                folderId = personalInfo.getFolder().get(position).getId();
                folderName = personalInfo.getFolder().get(position).getName();
                tvTitle.setText(folderName);
                getMailboxList();
            }
        }, 1000);
        // Menu close, header layout, selectType and the marked row are updated at once, ahead of
        // the delayed load.
        if (mailSlideMenu.isLeftSlideOpen()) {
            mailSlideMenu.closeLeftSlide();
        }
        tvFollowTitle.setVisibility(View.GONE);
        screenLayout.setVisibility(View.VISIBLE);
        // Makes later reloads go through the "Folder" branch, which calls getMailboxList with type
        // "0" and this folderId.
        selectType = "Folder";
        isSelectIndex = position;
        // 更换选中样式
        refreshLeftList(); // 调用这个方法刷新列表
    }

    /**
     * Same as showMineFileList, but for tags.
     */
    private void showTagList() {
        tagRecyclerViewAdapter = new TagRecyclerViewAdapter(this, personalInfo.getTag(), selectType, isSelectIndex);
        tagRecyclerViewAdapter.setTagClickInterface(this);
        rvTag.setAdapter(tagRecyclerViewAdapter);
    }

    /**
     * Tag标记列表点击事件
     * 调用标签接口获取该标签下的邮件
     */
    @Override
    public void tagClick(int position) {
        // Same delayed pattern as mineFileClick. After one second the tag id, header name and
        // query fields are set and the tag list is loaded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tagId = personalInfo.getTag().get(position).getId();
                status = "";
                // Type is cleared and status reset; size keeps whatever value it has at this
                // point.
                type = ""; // 标签下的邮件不属于某一邮件夹
                folderName = personalInfo.getTag().get(position).getName();
                tvFollowTitle.setText(folderName); // 改变title的字体来源
                isFollow = false;
                getMessageTagList(); // 调用标签接口
            }
        }, 1000);
        if (mailSlideMenu.isLeftSlideOpen()) {
            mailSlideMenu.closeLeftSlide();
        }
        // Tags use the tvFollowTitle header and hide the filter trigger, so status stays empty and
        // reloads keep using the tag request.
        tvFollowTitle.setVisibility(View.VISIBLE);
        screenLayout.setVisibility(View.GONE);
        // Later pulls and resumes go through the "Tag" branch of refreshMailList to
        // getMessageTagList.
        selectType = "Tag";
        isSelectIndex = position;
        // 更换选中样式
        refreshLeftList(); // 调用这个方法刷新列表
    }


}
