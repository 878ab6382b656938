/*
 * Runs the main screen: a tab strip and a pager that cannot be swiped, whose pages, tabs and
 * tab-click events all come from the same Settings fragment list in the same order. On create it
 * loads the cached login config, starts fetching the user's principal, hooks up push handling and
 * sends a launching push to a web or mail screen. Each resume fetches the bound mobile and email
 * again and merges them into the stored principal. It then asks the user to bind a contact or,
 * when no binding is required, checks the saved password with the server and forces a change if it
 * fails.
 */
package com.zenvafen.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import butterknife.BindView;

import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.bind.BindUserDialog;
import com.zenvafen.app.activity.mail.MailDetailsActivity;
import com.zenvafen.app.activity.me.ChangePasswordActivity;
import com.zenvafen.app.appupdate.AppCheckUpManagers;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.data.eventbus.TabSegmentOnClick;
import com.zenvafen.app.fragment.module.FragmentItemInfo;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.ChangePasswordService;
import com.zenvafen.app.network.oaserver.UserInfoService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.changepassword.PwdCheckResult;
import com.zenvafen.app.network.oaserver.login.LoginConfigResult;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.network.oaserver.user.UserInfoResult;
import com.zenvafen.app.network.oaserver.user.UserProfileResult;
import com.zenvafen.app.push.PushManager;
import com.zenvafen.app.utils.GenerateUtils;
import com.zenvafen.app.utils.LoginOutUtil;
import com.lormetec.commonview.viewpager.NoScrollViewPager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main activity.
 */
public class MainActivity extends AbsButterKnifeActivity{

    @BindView(R.id.tabs)
    QMUITabSegment mTabSegment;

    @BindView(R.id.pager)
    NoScrollViewPager mViewPager;

    private UserInfoService userInfoService;

    private ChangePasswordService changePasswordService;

    /**
     * Starts as an empty instance so getUserInfo can test it and checkBind can read it before
     * getUserProfile replaces it with server data.
     */
    private UserProfileResult userProfileResult = new UserProfileResult();

    /**
     * Holds the login-time config that decides in checkBind which binding is demanded; a fresh
     * instance is used when nothing was cached.
     */
    private LoginConfigResult loginConfigResult = new LoginConfigResult();

    /**
     * The most recently shown bind dialog, kept so checkBind can dismiss it before deciding again
     * on the next resume.
     */
    private BindUserDialog bindUserDialog;

    /** The account signed in on another device: this one is logged out. */
    private final PushManager.LogoutListener logoutListener = message -> {
        AppApplication.getInstance().showToast(message);
        LoginOutUtil.getInstance().loginOut(this);
    };

    @Override
    protected int contentId() {
        return R.layout.activity_main;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        userInfoService=RetrofitManager.share.oaRetrofitV3(this).create(UserInfoService.class);
        changePasswordService=RetrofitManager.share.oaRetrofitV3(this).create(ChangePasswordService.class);

        // Reads the login config cached as JSON in the user-info preferences; an empty string
        // means none was saved, so the default instance above is kept.
        SharedPreferences sharedPreferences = AppSPManager.share(context, "com.zenvafen.app.sjzkjgcxy.user_info");
        String loginConfigResultBodyStr = sharedPreferences.getString("app_login_config", "");
        if(!TextUtils.isEmpty(loginConfigResultBodyStr)){
            loginConfigResult = new Gson().fromJson(loginConfigResultBodyStr, LoginConfigResult.class);
        }

        // This call is asynchronous, and its response may arrive before or after the
        // getUserProfile call started from resume, which is why both callbacks merge mobile and
        // email into the stored principal.
        getUserInfo();
        PushManager.share().initSocketIoClient();
        PushManager.share().getToken(this);
        PushManager.share().registerLogoutListener(logoutListener);
        // A push that launched this activity carries a bundle whose type picks the target: 1 opens
        // its URL in the web activity, 2 opens a mail by id, and any other value, including 0 when
        // the key is absent, opens nothing.
        if (getIntent().getBundleExtra("pushBundle") != null) {
            int type = getIntent().getBundleExtra("pushBundle").getInt("type", 0);
            if (type == 1) {
                String pushUrl = getIntent().getBundleExtra("pushBundle").getString("pushUrl");
                JsBridgeWebActivity.start(MainActivity.this.context, pushUrl);
            } else if (type == 2) {
                Log.i(TAG, "initData: 原生应用");
                String mailBoxId = getIntent().getBundleExtra("pushBundle").getString("mailBoxId");
                if (mailBoxId == null) {
                    Log.e(TAG, "推送: mailBoxId为空");
                    // No mail is opened here; the tab and pager setup below still runs.
                } else {
                    Log.e(TAG, "推送: mailBoxId=" + mailBoxId);
                    MailDetailsActivity.start(MainActivity.this.context, mailBoxId);
                }
            }
        }

        int normalColor = QMUIResHelper.getAttrColor(this, R.attr.qmui_config_color_gray_6);
        int selectColor = QMUIResHelper.getAttrColor(this, R.attr.app_main_color);
        mTabSegment.setDefaultNormalColor(normalColor);
        mTabSegment.setDefaultSelectedColor(selectColor);

        HomePagerAdapter homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(homePagerAdapter);
        // A limit equal to the page count keeps every tab fragment alive once created, so
        // switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(homePagerAdapter.getCount());

        // Tabs are added in array order, so tab index i matches pager page i and the array lookup
        // in onTabClick.
        for (FragmentItemInfo item : Settings.getInstance().fragmentItemInfo()) {
            mTabSegment.addTab(item.getTab());
        }

        mTabSegment.setupWithViewPager(mViewPager, false, true);
        mTabSegment.setOnTabClickListener(new QMUITabSegment.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // The simple class name of the tapped tab's fragment is posted on EventBus, so
                // fragments can tell which tab was tapped.
                String fragmentName = Settings.getInstance().fragmentItemInfo()[index]
                        .getFragmentClass().getSimpleName();
                EventBus.getDefault().post(new TabSegmentOnClick(fragmentName));
            }
        });

       AppCheckUpManagers.update(this,false);
    }

    /**
     * Builds pages from the Settings fragment list, which must keep the same length and order as
     * the tabs added in mOnCreate.
     */
    class HomePagerAdapter extends FragmentPagerAdapter {
        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call creates a new instance by reflection through the class's no-argument
            // constructor; if that fails, an empty Fragment fills the slot so the page count still
            // matches the tabs.
            FragmentItemInfo item = Settings.getInstance().fragmentItemInfo()[position];
            try {
                Fragment fragment = (Fragment) item.getFragmentClass().newInstance();
                return fragment;
            } catch (IllegalAccessException | InstantiationException e) {
                return new Fragment();
            }
        }

        @Override
        public int getCount() {
            return Settings.getInstance().fragmentItemInfo().length;
        }
    }

    @Override
    protected void resume() {
        super.resume();
        // Runs on every resume, so returning from the bind dialog or ChangePasswordActivity
        // repeats the profile fetch and the checks after it.
        getUserProfile();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(){
        userInfoService.userInfo().enqueue(new Callback<UserInfoResult>() {
            @Override
            public void onResponse(Call<UserInfoResult> call, Response<UserInfoResult> response) {
                if(RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response,context))
                    return;
                UserInfoResult userInfoResult  = response.body();
                Principal principal =userInfoResult.getPrincipal();

                // Only non-empty profile values overwrite the principal's; if the profile response
                // has not arrived yet, the empty initial instance changes nothing.
                if (userProfileResult != null) {
                    if (!TextUtils.isEmpty(userProfileResult.getMobile())) {
                        principal.setMobile(userProfileResult.getMobile());
                    }
                    if (!TextUtils.isEmpty(userProfileResult.getEmail())) {
                        principal.setEmail(userProfileResult.getEmail());
                    }
                }

                SharedPreferences.Editor editor=AppSPManager.share(MainActivity.this, "com.zenvafen.app.sjzkjgcxy.user_info").edit();
                // Stored as JSON under app_principal; getUserProfile reads this entry back to
                // apply later profile data.
                editor.putString("app_principal",new Gson().toJson(principal));
                editor.apply();
            }

            @Override
            public void onFailure(Call<UserInfoResult> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MainActivity.this,t);
                Log.e(TAG, "onFailure: ",t );
            }
        });
    }

    /**
     * 获取用户绑定本地手机号/邮箱
     */
    private void getUserProfile() {
        userInfoService.userProfile().enqueue(new Callback<BasicConfigBackData<UserProfileResult>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<UserProfileResult>> call, Response<BasicConfigBackData<UserProfileResult>> response) {
                if(RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response,context))
                    return;
                // Replaces the field, so checkBind below and any later getUserInfo response see
                // the bound contacts.
                userProfileResult = response.body().getData();
                SharedPreferences sharedPreferences = AppSPManager.share(context, "com.zenvafen.app.sjzkjgcxy.user_info");
                // Gson returns null for the empty-string default, which is the case the check
                // below handles.
                Principal principal = new Gson().fromJson(sharedPreferences.getString("app_principal", ""), Principal.class);

                // the principal may not be stored yet if the user info request has not finished
                if (principal != null) {
                    if (!TextUtils.isEmpty(userProfileResult.getMobile())) {
                        principal.setMobile(userProfileResult.getMobile());
                    }
                    if (!TextUtils.isEmpty(userProfileResult.getEmail())) {
                        principal.setEmail(userProfileResult.getEmail());
                    }
                    SharedPreferences.Editor editor= AppSPManager.share(MainActivity.this, "com.zenvafen.app.sjzkjgcxy.user_info").edit();
                    editor.putString("app_principal",new Gson().toJson(principal));
                    editor.apply();
                }
                // Called after every successful profile fetch, whether or not a principal was
                // stored.
                checkBind();
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<UserProfileResult>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MainActivity.this,t);
                Log.e(TAG, "onFailure: ",t );
            }
        });

    }

    /**
     * 检查绑定
     */
    private void checkBind() {
        // A dialog from an earlier resume is closed first so dialogs do not stack; a new one is
        // shown only if the contact is still missing.
        if (bindUserDialog != null) {
            bindUserDialog.dismiss();
        }
        // The mailbox flag wins: when it is "1", only email is checked. The password check runs
        // only when neither flag is "1". For example, mailbox "0", phone "1" and an empty mobile
        // show the mobile dialog and skip the password check.
        if (loginConfigResult.getLogin_receive_sys_mailbox() != null && loginConfigResult.getLogin_receive_sys_mailbox().equals("1")) {
            if (TextUtils.isEmpty(userProfileResult.getEmail())) {
                bindUserDialog = new BindUserDialog(MainActivity.this, "email");
                bindUserDialog.show();
            }
        } else if (loginConfigResult.getLogin_receive_sys_phone() != null && loginConfigResult.getLogin_receive_sys_phone().equals("1")) {
            if (TextUtils.isEmpty(userProfileResult.getMobile())) {
                bindUserDialog = new BindUserDialog(MainActivity.this, "mobile");
                bindUserDialog.show();
            }
        } else {
            pwdCheck();
        }
    }

    /**
     * 密码检查
     */
    private void pwdCheck(){
        Map<String,String> requestParams = new HashMap<>();
        // Uses the app's default preferences, not the user-info file; a missing saved password is
        // sent as an empty string.
        SharedPreferences sharedPreferences = AppSPManager.share(context);
        requestParams.put("password",  sharedPreferences.getString("app_password", ""));
        changePasswordService.pwdCheck(GenerateUtils.generateRequestBody(requestParams)).enqueue(new Callback<BasicConfigBackData<PwdCheckResult>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<PwdCheckResult>> call, Response<BasicConfigBackData<PwdCheckResult>> response) {
                if(RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response,context))
                    return;
                // Only a false verification result leads to the prompt.
                boolean isConform = response.body().getData().getVerification();
                if (!isConform){//密码不合规范(true:合乎规范；false:不合乎规范)
                    //提示用户进行密码修改
                    hintPwdModify();
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<PwdCheckResult>> call, Throwable t) {
                RetrofitManager.intentToLoginActivity(MainActivity.this,t);
            }
        });

    }



    /**
     * 提示用户密码不合规范，需要修改密码
     */
    private void hintPwdModify(){
        final QMUIDialog.MessageDialogBuilder dialogBuilder =new QMUIDialog.MessageDialogBuilder(MainActivity.this);
        // Back and outside taps cannot close the dialog; its single action closes it and opens
        // ChangePasswordActivity.
        dialogBuilder.setMessage("密码不符合规范，请先修改密码！") .addAction("去修改", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                startActivity(new Intent(MainActivity.this, ChangePasswordActivity.class));
            }
        }).setCanceledOnTouchOutside(false).setCancelable(false).create().show();
    }


    /** A result for this activity itself, such as ValidateCodeDialog's scan, goes on to the tab fragments. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to every fragment the support manager currently holds, so each fragment
        // must ignore request codes it did not start.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so PushManager stops calling logoutListener, which captures
        // this activity, once it is destroyed.
        PushManager.share().unRegisterLogoutListener(logoutListener);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen instead of finishing, so this activity and its tabs stay in
        // the task.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
