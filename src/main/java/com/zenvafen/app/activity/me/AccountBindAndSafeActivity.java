/*
 * Shows the account binding screen, with the bound phone, email and third-party (WeChat, QQ,
 * Weibo) states, and lets the user bind or unbind WeChat and QQ. On create it registers a WeChat
 * callback, builds the user and bind Retrofit services, and reads a stored login config that
 * decides whether the WeChat and QQ rows are shown. It then starts two independent requests, and
 * each response fills its own part of the view. A third-party click either starts SDK
 * authorization, whose callback sends the code or token to thirdBind, or asks for confirmation and
 * calls thirdUnBind. Both of those end by fetching the bind info again so the buttons redraw, and
 * onDestroy removes the WeChat callback.
 */
package com.zenvafen.app.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.activity.bind.BindEmailFirstActivity;
import com.zenvafen.app.activity.bind.BindMobileFirstActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.BindService;
import com.zenvafen.app.network.oaserver.UserInfoService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.bind.BindInfoResult;
import com.zenvafen.app.network.oaserver.login.LoginConfigResult;
import com.zenvafen.app.network.oaserver.user.UserProfileResult;
import com.zenvafen.app.otherlogin.BaseAuthLoginListener;
import com.zenvafen.app.otherlogin.BaseWXEntryActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountBindAndSafeActivity extends AbsButterKnifeActivity {

    @BindView(R.id.topBar)
    QMUITopBar topBar;

    @BindView(R.id.tv_bind_mobile)
    TextView tvBindMobile;
    @BindView(R.id.tv_bind_email)
    TextView tvBindEmail;

    @BindView(R.id.bind_qq_layout)
    ConstraintLayout bindQQLayout;

    @BindView(R.id.bind_wechat_layout)
    ConstraintLayout bindWechatLayout;

    @BindView(R.id.bind_weibo_layout)
    ConstraintLayout bindWeiboLayout;

    @BindView(R.id.tv_bind_wechat)
    TextView tvBindWechat;

    @BindView(R.id.tv_bind_qq)
    TextView tvBindQQ;

    @BindView(R.id.tv_bind_weibo)
    TextView tvBindWeibo;

    /**
     * Both services are created in mOnCreate and must exist before getUserProfile, getBindInfo or
     * any bind request runs.
     */
    private UserInfoService userInfoService;
    private BindService bindService;

    @OnClick({R.id.change_pwd_layout,R.id.bind_mobile_layout,R.id.bind_email_layout,
            R.id.tv_bind_wechat,R.id.tv_bind_qq,R.id.tv_bind_weibo})
    void onclik(View view) {
        switch (view.getId()) {
            case R.id.change_pwd_layout:
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.bind_mobile_layout:
                Intent bindMobileIntent = new Intent(context, BindMobileFirstActivity.class);
                startActivity(bindMobileIntent);
                break;

            case R.id.bind_email_layout:
                //绑定邮箱
                Intent bindEmailIntent = new Intent(context, BindEmailFirstActivity.class);
                startActivity(bindEmailIntent);
                break;

            case R.id.tv_bind_wechat://微信点击事件
                // Nothing happens on click if the last bind-info response set bindInfoResult to
                // null.
                if(bindInfoResult != null){
                    // A null WeChat entry counts as unbound, so authorization starts. Otherwise
                    // the user is offered unbinding.
                    if(bindInfoResult.getWechat() == null){
                        //未绑定  前端跳转微信授权登陆页面   获取到授权操作（code值）后  将值传递给后端做绑定
                        if(mWXApi == null){
                            mWXApi = WXAPIFactory.createWXAPI(AccountBindAndSafeActivity.this,"xxx",false);
                            mWXApi.registerApp("xxx");
                        }
                        // The authorization result comes back through iwxCallBack.authLogin, which
                        // passes the code to thirdBind.
                        BaseWXEntryActivity.sendAuthReq(mWXApi);

                    }else{
                        //已绑定  手动解绑请求
                        showUnBindView("wechat");
                    }
                }
                break;

            case R.id.tv_bind_qq:
                if(bindInfoResult != null){
                    if(bindInfoResult.getQq() == null){
                        //未绑定 前端跳转QQ授权登陆页面   获取到accessToken值  将值传递给后端做绑定
                        if(mTencent == null){
                            // The Tencent instance is created on first use and kept for later
                            // logins and for the logout after unbinding.
                            mTencent = Tencent.createInstance("xxx", this);
                        }
                        // Both branches start login with authLoginListener. The extra true
                        // argument is passed only when isSessionValid is false.
                        if (!mTencent.isSessionValid()){
                            // The login result comes back through onActivityResult and reaches
                            // authLoginListener.
                            mTencent.login(this, "all", authLoginListener,true);
                        }else{
                            mTencent.login(this,"all",authLoginListener);
                        }

                    }else{
                        //已绑定  手动解绑请求
                        showUnBindView("qq");
                    }
                }
                break;
        }
    }

    /**
     * Replaced by the data of a successful profile response, and read only by initBindView.
     */
    private UserProfileResult userProfileResult = new UserProfileResult();

    /**
     * Stays null when no config is stored, and initView then leaves the WeChat and QQ rows as the
     * layout defines them.
     */
    private LoginConfigResult loginConfigResult;

    private Tencent mTencent;
    private IWXAPI mWXApi;

    /**
     * Starts non-null and is replaced by each successful bind-info response. onclik and
     * initThirdBindView both read it.
     */
    private BindInfoResult bindInfoResult = new BindInfoResult();//绑定信息

    @Override
    protected int contentId() {
        return R.layout.activity_account_bind_safe;
    }

    /**
     * thirdBind and thirdUnBind share this field. Each call replaces it, so a callback dismisses
     * whichever dialog was created last.
     */
    private QMUITipDialog qmuiTipDialog;

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {

        //注册微信回调
        BaseWXEntryActivity.registerWXCallback(iwxCallBack);

        userInfoService = RetrofitManager.share.oaRetrofitV3(this).create(UserInfoService.class);
        bindService = RetrofitManager.share.oaRetrofitV3(this).create(BindService.class);

        // Reads the login config JSON saved under app_login_config. The empty-string default means
        // no config, and loginConfigResult then stays null.
        String config = AppSPManager.share(context, "com.zenvafen.app.sjzkjgcxy.user_info").getString("app_login_config", "");
        if(!TextUtils.isEmpty(config)){
            loginConfigResult = new Gson().fromJson(config,LoginConfigResult.class);
        }

        topBar.setTitle(getResources().getString(R.string.account_bind_safe));
        topBar.addLeftBackImageButton().setOnClickListener( view ->{
            finish();
        });

        initView();

        // The two requests run concurrently. Their responses can arrive in either order, because
        // each one updates separate views.
        getUserProfile();
        getBindInfo();
    }

    private void initView() {
        if(loginConfigResult == null){
            return;
        }

        // A value of "1" shows the row and any other non-empty value hides it. An empty or null
        // value leaves the row unchanged.
        if(!TextUtils.isEmpty(loginConfigResult.getLogin_third_wechat_m())){ //微信配置
            bindWechatLayout.setVisibility(loginConfigResult.getLogin_third_wechat_m().equals("1") ? View.VISIBLE : View.GONE);
        }

        if(!TextUtils.isEmpty(loginConfigResult.getLogin_third_qq_m())){ //qq配置
            bindQQLayout.setVisibility(loginConfigResult.getLogin_third_qq_m().equals("1") ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 获取用户配置信息，用于显示绑定手机和邮箱
     */
    private void getUserProfile(){
        userInfoService.userProfile().enqueue(new Callback<BasicConfigBackData<UserProfileResult>>(){

            @Override
            public void onResponse(Call<BasicConfigBackData<UserProfileResult>> call, Response<BasicConfigBackData<UserProfileResult>> response) {
                // On an error response the error body text is shown as a toast and the view is
                // left as it was. The IOException from reading the body is only printed.
                if(RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response,context)){
                    try {
                        AppApplication.getInstance().showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                //成功 获取个人配置信息
                userProfileResult = response.body().getData();
                initBindView();
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<UserProfileResult>> call, Throwable t) {
                Log.e(TAG,"onFailure: ",t);
                // Failures are passed with their throwable to
                // RetrofitManager.intentToLoginActivity, and the screen is not updated.
                RetrofitManager.intentToLoginActivity(AccountBindAndSafeActivity.this, t);
            }
        });
    }

    private void initBindView() {
        if(!TextUtils.isEmpty(userProfileResult.getMobile())){//设置绑定手机
            tvBindMobile.setText(userProfileResult.getMobile());
        }

        if(!TextUtils.isEmpty(userProfileResult.getEmail())){//设置绑定邮箱
            tvBindEmail.setText(userProfileResult.getEmail());
        }
    }


    //获取第三方绑定信息——》微信、QQ、微博
    private void getBindInfo() {
        bindService.bindInfo().enqueue(new Callback<BasicConfigBackData<BindInfoResult>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<BindInfoResult>> call, Response<BasicConfigBackData<BindInfoResult>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response,context)) {
                    try {
                        AppApplication.getInstance().showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // A successful response replaces bindInfoResult, so onclik's next bound or unbound
                // decision uses the server's latest state.
                bindInfoResult = response.body().getData();
                initThirdBindView();

            }

            @Override
            public void onFailure(Call<BasicConfigBackData<BindInfoResult>> call, Throwable t) {
                // On failure bindInfoResult keeps its previous value, and the buttons keep their
                // last drawn state.
                RetrofitManager.intentToLoginActivity(AccountBindAndSafeActivity.this, t);
                Log.e(TAG,"onFailure: ",t);
            }
        });
    }

    private void initThirdBindView() {
        // For each platform a null entry draws a white, blue-bordered "立即绑定" (bind now) button,
        // and any other value draws a gray "已绑定" (bound) button.
        if(bindInfoResult != null){
            if(bindInfoResult.getWechat() == null){
                //未绑定 白底蓝框  立即绑定
                tvBindWechat.setBackgroundResource(R.drawable.drawable_radius5_white_with_bluedivider);
                tvBindWechat.setTextColor(getResources().getColor(R.color.app_color_main_theme));
                tvBindWechat.setText("立即绑定");
            }else{
                //已绑定 灰底 边框  已绑定
                tvBindWechat.setBackgroundResource(R.drawable.drawable_radius5_white_with_graydivider);
                tvBindWechat.setTextColor(getResources().getColor(R.color.gray));
                tvBindWechat.setText("已绑定");
            }

            if(bindInfoResult.getQq() == null){
                //未绑定 白底蓝框  立即绑定
                tvBindQQ.setBackgroundResource(R.drawable.drawable_radius5_white_with_bluedivider);
                tvBindQQ.setTextColor(getResources().getColor(R.color.app_color_main_theme));
                tvBindQQ.setText("立即绑定");
            }else{
                //已绑定 灰底 边框  已绑定
                tvBindQQ.setBackgroundResource(R.drawable.drawable_radius5_white_with_graydivider);
                tvBindQQ.setTextColor(getResources().getColor(R.color.gray));
                tvBindQQ.setText("已绑定");
            }

            if(bindInfoResult.getWeibo() == null){
                //未绑定 白底蓝框  立即绑定
                tvBindWeibo.setBackgroundResource(R.drawable.drawable_radius5_white_with_bluedivider);
                tvBindWeibo.setTextColor(getResources().getColor(R.color.app_color_main_theme));
                tvBindWeibo.setText("立即绑定");
            }else{
                //已绑定 灰底 边框  已绑定
                tvBindWeibo.setBackgroundResource(R.drawable.drawable_radius5_white_with_graydivider);
                tvBindWeibo.setTextColor(getResources().getColor(R.color.gray));
                tvBindWeibo.setText("已绑定");
            }

            // Padding is set after the backgrounds because setting a background can change a
            // view's padding. The values are pixels: 30 left and right, 10 top and bottom.
            tvBindWechat.setPadding(30,10,30,10);
            tvBindQQ.setPadding(30,10,30,10);
            tvBindWeibo.setPadding(30,10,30,10);

        }
    }


    /**
     * 发送绑定请求
     * @param thirdPartyType  qq wechat
     * @param thirdPartyTokenOrCode qq token 微信 code
     */
    private void thirdBind(String thirdPartyType, String thirdPartyTokenOrCode){
        // create(false) builds a loading dialog that cannot be cancelled. It stays up until the
        // request's response or failure callback dismisses it.
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在绑定...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();

        // The credential goes in the map under thirdPartyTokenOrCode: a QQ access token or a
        // WeChat auth code. The platform type is passed as a separate argument.
        Map<String,String> paramters = new HashMap<String, String>();
        paramters.put("thirdPartyTokenOrCode",thirdPartyTokenOrCode);

        bindService.thirdBind(thirdPartyType,paramters).enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                // Dismissed before the response is checked, so it closes on both success and error
                // responses.
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response,context)) {
                    try {
                        AppApplication.getInstance().showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }else{
                    // On success the server message is shown and the bind info is fetched again,
                    // so the button switches to its bound state.
                    AppApplication.getInstance().showToast(response.body().getMessage());
                    //  重新获取绑定信息或者  更新UI
                    getBindInfo();
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                Log.e(TAG,"onFailure: ",t);
                qmuiTipDialog.dismiss();
                RetrofitManager.intentToLoginActivity(context, t);
            }
        });
    }

    private void showUnBindView(String unBindType) {
        // The confirmation dialog's "否" (no) only closes it. Its "是" (yes) closes it and passes
        // the same type string to thirdUnBind.
        final QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this)
                .setMessage("是否解除绑定？");
                builder.addAction("否", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                });

                builder.addAction("是", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        //解绑操作  unBindType   qq  wechat
                        thirdUnBind(unBindType);
                    }
                });
                // Tapping outside the dialog or pressing back closes it without unbinding.
                builder.setCanceledOnTouchOutside(true);
                builder.setCancelable(true);

                QMUIDialog qmuiDialog = builder.create();
                qmuiDialog.show();
    }

    /**
     * 发送第三方解绑
     * @param thirdPartyType qq wechat
     */
    private void thirdUnBind(String thirdPartyType) {
        // Uses the same non-cancellable loading pattern as thirdBind, but with the unbinding text.
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在解绑...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        bindService.thirdUnBind(thirdPartyType).enqueue(new Callback<BasicConfigBackData<String>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<String>> call, Response<BasicConfigBackData<String>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response,context)) {
                    try {
                        AppApplication.getInstance().showToast(response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }else{
                    AppApplication.getInstance().showToast(response.body().getMessage());

                    // After the server unbinds, the matching SDK state is cleared for "qq" or
                    // "wechat". Any other type only reloads the bind info.
                    if(thirdPartyType.equals("qq")){
                        //解绑成功  继续解除授权
                        if(mTencent == null)
                            mTencent = Tencent.createInstance("xxx", AccountBindAndSafeActivity.this);

                        if (!mTencent.isSessionValid()){
                            mTencent.logout(AccountBindAndSafeActivity.this);
                        }
                    }else if(thirdPartyType.equals("wechat")){
                        // unregisterApp runs only on an instance created here.
                        if(mWXApi == null){
                            mWXApi = WXAPIFactory.createWXAPI(AccountBindAndSafeActivity.this,"xxx",false);
                            mWXApi.unregisterApp();
                        }
                    }
                    //  重新获取绑定信息或者  更新UI
                    getBindInfo();
                }

            }

            @Override
            public void onFailure(Call<BasicConfigBackData<String>> call, Throwable t) {
                Log.e(TAG,"onFailure: ",t);
                qmuiTipDialog.dismiss();
                RetrofitManager.intentToLoginActivity(context, t);
            }
        });
    }

    /**
     * 微信授权回调
     */
    private BaseWXEntryActivity.IWXCallBack iwxCallBack = new BaseWXEntryActivity.IWXCallBack() {
        // Shows the message from the WeChat flow as a toast, and no bind request is sent.
        @Override
        public void error(String msg) {
            AppApplication.getInstance().showToast(msg);
        }

        @Override
        public void authLogin(String authCode) {
            // The WeChat authorization code becomes the credential for the "wechat" bind request.
            thirdBind("wechat",authCode);
        }

        @Override
        public String appId() {
            return "xxx";
        }
    };

    /**
     * qq的监听器
     */
    private BaseAuthLoginListener authLoginListener = new BaseAuthLoginListener() {
        @Override
        public void authLoginResult(String openId, String accessToken, Long expires) {
            // The token, expiry and openId are stored on mTencent only when all three are present.
            // thirdBind is called either way, with whatever accessToken was delivered.
            if(!TextUtils.isEmpty(accessToken) && expires != null && !TextUtils.isEmpty(openId)){
                // setAccessToken takes the expiry as a String, so the Long is converted. For
                // example, 7776000 becomes "7776000".
                mTencent.setAccessToken(accessToken, String.valueOf(expires));
                mTencent.setOpenId(openId);
            }
            thirdBind("qq",accessToken);
        }

        @Override
        public void onError(UiError uiError) {
            // Shows the SDK's error code and message in the toast, and no bind request is made.
            AppApplication.getInstance().showToast("QQ登录失败: " + uiError.errorCode + " - " + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            // A cancelled QQ login is only logged, and the screen stays unchanged.
            Log.e(TAG, "onCancel: 用户取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the QQ login and app-bar request codes are handed to the Tencent SDK, which
        // delivers the result to authLoginListener. super.onActivityResult runs for every request
        // code.
        if (requestCode == Constants.REQUEST_LOGIN ||
                requestCode == Constants.REQUEST_APPBAR) {
            Tencent.onActivityResultData(requestCode, resultCode, data, authLoginListener);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    //注销微信回调
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops later WeChat results from calling back into this destroyed activity
        // and keeps the activity from staying reachable through the callback.
        BaseWXEntryActivity.unRegisterWXCallback(iwxCallBack);
    }

}
