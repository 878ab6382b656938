/*
 * Runs the login screen, which offers four ways to sign in: account and password, phone number and
 * SMS code, face capture, and third-party authorisation through QQ or WeChat. Each path posts a
 * token request through Retrofit, stores the returned OAuth token fields and an expiry deadline in
 * the default preferences, then calls getUserInfo, which stores the principal and opens
 * MainActivity. A login-config JSON cached in the user_info preferences store decides which entry
 * points and hints are visible, and loginType decides which input panel shows and how the login
 * button behaves. The face path is asynchronous: the capture screen posts a LoginEvent back
 * through EventBus. WeChat results arrive through a static callback registration, and QQ results
 * arrive through onActivityResult.
 */
package com.zenvafen.app.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.appupdate.AppCheckUpManagers;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.data.eventbus.LoginEvent;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.OaConfigService;
import com.zenvafen.app.network.oaserver.ThirdLoginservice;
import com.zenvafen.app.network.oaserver.TokenService;
import com.zenvafen.app.network.oaserver.UserInfoService;
import com.zenvafen.app.network.oaserver.allconfig.BasicConfigBackData;
import com.zenvafen.app.network.oaserver.login.LoginConfigResult;
import com.zenvafen.app.network.oaserver.login.OauthTokenResult;
import com.zenvafen.app.network.oaserver.login.SendCodeResult;
import com.zenvafen.app.network.oaserver.login.ThirdLoginResult;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.network.oaserver.user.UserInfoResult;
import com.zenvafen.app.otherlogin.BaseAuthLoginListener;
import com.zenvafen.app.otherlogin.BaseWXEntryActivity;
import com.zenvafen.app.push.PushManager;
import com.zenvafen.app.utils.GenerateUtils;
import com.zenvafen.app.utils.JudgeApplicationIsExistUtils;
import com.zenvafen.app.utils.JudgePhoneFormat;
import com.zenvafen.app.utils.LoginPasswordDecrypt;
import com.zenvafen.app.view.ClearEditText;
import com.zenvafen.app.view.PasswordEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewVersionLoginActivity extends AbsButterKnifeActivity {

    @BindView(R.id.et_account)
    ClearEditText etAccount;
    @BindView(R.id.et_password)
    PasswordEditText etPassword;
    @BindView(R.id.et_phone_number)
    ClearEditText etPhoneNumber;
    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;
    @BindView(R.id.et_face_name)
    EditText etFaceName;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_face_login)
    Button btnFaceLogin;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.tv_school_name)
    TextView schoolName;
    @BindView(R.id.copyright)
    TextView copyright;
    @BindView(R.id.tv_forgetpwd)
    TextView tvForgetPwd;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.second_login_layout)
    LinearLayout secondLoginLayout;
    @BindView(R.id.iv_face_login_wechat)
    ImageView ivFaceLoginWechat;
    @BindView(R.id.iv_face_login_qq)
    ImageView ivFaceLoginQQ;
    @BindView(R.id.iv_face_login_weibo)
    ImageView ivFaceLoginWeibo;
    @BindView(R.id.iv_login_qq)
    ImageView ivLoginQQ;
    @BindView(R.id.iv_login_weibo)
    ImageView ivLoginWeibo;
    @BindView(R.id.iv_login_wechat)
    ImageView ivLoginWechat;

    @BindView(R.id.tv_login_account)
    TextView tvLoginAccount;
    @BindView(R.id.tv_login_password)
    TextView tvLoginPassword;
    @BindView(R.id.tv_login_message)
    TextView tvLoginMessage;
    @BindView(R.id.tv_login_face)
    TextView tvLoginFace;

    @BindView(R.id.account_layout)
    LinearLayout accountLayout;
    @BindView(R.id.code_layout)
    LinearLayout codeLayout;
    @BindView(R.id.input_layout)
    RelativeLayout inputLayout;

    @BindView(R.id.qq_layout)
    RelativeLayout qqLayout;
    @BindView(R.id.wechat_layout)
    RelativeLayout wechatLayout;
    @BindView(R.id.weibo_layout)
    RelativeLayout weiboLayout;

    @BindView(R.id.wechat_face_layout)
    RelativeLayout wechatFaceLayout;
    @BindView(R.id.qq_face_layout)
    RelativeLayout qqFaceLayout;
    @BindView(R.id.weibo_face_layout)
    RelativeLayout weiboFaceLayout;

    @BindView(R.id.face_layout)
    LinearLayout faceLayout;

    /**
     * Parsed once in initConfig from the cached JSON and then only read. It stays null when
     * nothing is cached, and every reader checks for null first, so a missing config simply leaves
     * the optional entry points at their layout defaults.
     */
    private LoginConfigResult loginConfigResult;
    /**
     * Current input mode. Only initShowView reads it for layout and only checkIsNotEmpty reads it
     * for behaviour; FACE has its own button, so checkIsNotEmpty ignores that mode.
     */
    private LoginType loginType = LoginType.ACCOUNT;

    /**
     * Created lazily on the first WeChat tap and kept for later taps, so registerApp runs only
     * once per activity instance.
     */
    private IWXAPI mWXApi;
    /**
     * Created lazily on the first QQ tap. authLoginListener also writes the returned token and
     * openId into this same instance.
     */
    private Tencent mTencent;
    /**
     * One loading dialog shared by every login path. sendCode and thirdLogin replace it with a new
     * instance, so a later show or dismiss acts on whichever dialog was built last.
     */
    private QMUITipDialog qmuiTipDialog;

    /**
     * Built in initConfig before any click can reach login, loginByCode or loginByAfr, which all
     * assume it is non-null.
     */
    private TokenService tokenService;
    private OaConfigService oaConfigService;
    /**
     * Set only when sendCode succeeds, and read by loginByCode for the account name to store and
     * push. It stays null if the user types a code without sending one from this screen.
     */
    private SendCodeResult sendCodeResult;
    private enum LoginType {ACCOUNT, CODE,FACE}

    /**
     * Order matters here: initConfig loads loginConfigResult before initView reads it for hints
     * and visibility, and ifMsgEnable also reads that field when its response arrives.
     */
    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        initConfig();
        initSchooldata();
        initView();
        ifMsgEnable();
    }

    /**
     * Registers this activity with EventBus and the WeChat callback hub. onDestroy undoes both,
     * which keeps events from reaching a finished activity.
     */
    private void initConfig(){
        PushManager.share().initSocketIoClient();
        EventBus.getDefault().register(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        //检查版本更新
        AppCheckUpManagers.update(this, false);
        // Registration is static, so the WeChat entry activity can hand the auth code back here
        // even though it is a separate activity.
        BaseWXEntryActivity.registerWXCallback(iwxCallBack);
        // Both services come from the V3 Retrofit instance. ifMsgEnable builds its own service
        // from oaRetrofit instead.
        tokenService = RetrofitManager.share.oaRetrofitV3(this).create(TokenService.class);
        oaConfigService = RetrofitManager.share.oaRetrofitV3(this).create(OaConfigService.class);
        //获取后台配置数据
        String configData = AppSPManager.share(context,"com.zenvafen.app.sjzkjgcxy.user_info").getString("app_login_config", "");
        // An empty string stands for "never cached". In that case the field stays null rather than
        // being parsed from empty JSON.
        if(!TextUtils.isEmpty(configData))
            loginConfigResult = new Gson().fromJson(configData, LoginConfigResult.class);
    }

    private void initSchooldata(){
        schoolName.setText(Settings.getInstance().schoolName());
        copyright.setText(Settings.getInstance().copyRightName());
    }

    /**
     * Builds the default loading dialog and applies the remembered account and any cached config
     * to the views. It runs once, so config changes only take effect the next time the screen is
     * created.
     */
    private void initView(){
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在登录中...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);

        // The view is only ever made visible here, never hidden, so its default visibility comes
        // from the layout.
        if(Settings.getInstance().showRegister())//判断是否显示注册按钮
            tvRegister.setVisibility(View.VISIBLE);

        //读取上次登录的账号
        String account = AppSPManager.share(this).getString("user_account", "");
        // The same remembered account fills both the password form and the face-login form, so
        // either mode starts pre-filled.
        if (!"".equals(account)) {
            etAccount.setText(account);
            etFaceName.setText(account);
        }

        //禁止弹起粘贴框、选择框
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returning false from the callback's create method stops the paste/select toolbar
            // from opening in these two fields. setCustomInsertionActionModeCallback only exists
            // on API 23 and later, hence the version guard.
            etAccount.setCustomInsertionActionModeCallback(new ActionModeCallbackInterceptor());
            etPassword.setCustomInsertionActionModeCallback(new ActionModeCallbackInterceptor());
        }
        //设置账号提示
        if (loginConfigResult != null) {
            // Builds the hint by appending each enabled mode. For example, phone "1" and mailbox
            // "1" give 请输入账号/手机号/邮箱, while phone "0" and mailbox "1" give 请输入账号/邮箱.
            String hint = "请输入账号";
            // Only the exact string "1" enables a mode; any other non-empty value turns it off. An
            // empty or null value also leaves it off, though for the visibility toggles below it
            // means the view is left as the layout set it.
            if (!TextUtils.isEmpty(loginConfigResult.getLogin_mode_phone()) && loginConfigResult.getLogin_mode_phone().equals("1"))
                hint = hint + "/" + "手机号";
            if (!TextUtils.isEmpty(loginConfigResult.getLogin_mode_mailbox()) && loginConfigResult.getLogin_mode_mailbox().equals("1"))
                hint = hint + "/" + "邮箱";
            etAccount.setHint(hint);
            if (!TextUtils.isEmpty(loginConfigResult.getLogin_mode_face())){
                tvLoginFace.setVisibility(loginConfigResult.getLogin_mode_face().equals("1") ? View.VISIBLE : View.GONE);
            }
            //第三方登录
            if(!TextUtils.isEmpty(loginConfigResult.getLogin_third_wechat_m())){
                // One config flag drives both the password-screen icon and the face-screen icon,
                // so the two panels always agree.
                wechatLayout.setVisibility(loginConfigResult.getLogin_third_wechat_m().equals("1") ? View.VISIBLE : View.GONE);
                wechatFaceLayout.setVisibility(loginConfigResult.getLogin_third_wechat_m().equals("1") ? View.VISIBLE : View.GONE);
            }
            if(!TextUtils.isEmpty(loginConfigResult.getLogin_third_qq_m())){
                qqLayout.setVisibility(loginConfigResult.getLogin_third_qq_m().equals("1") ? View.VISIBLE : View.GONE);
                qqFaceLayout.setVisibility(loginConfigResult.getLogin_third_qq_m().equals("1") ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Switches which input panel is visible according to loginType. In FACE mode the whole input
     * panel is hidden and the account and code panels are left as they were, which is why ACCOUNT
     * and CODE each set both of them again.
     */
    private void initShowView() {
        if (loginType.equals(LoginType.ACCOUNT)) {
            codeLayout.setVisibility(View.GONE);
            faceLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.VISIBLE);
        } else if (loginType.equals(LoginType.CODE)) {
            accountLayout.setVisibility(View.GONE);
            faceLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
        }else if(loginType.equals(LoginType.FACE)){
            inputLayout.setVisibility(View.GONE);
            faceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler serves every clickable view listed above and dispatches on the view id. Two ids,
     * tv_login_account and tv_login_password, both lead to ACCOUNT mode.
     */
    @OnClick({R.id.tv_forgetpwd, R.id.btn_login, R.id.iv_login_qq, R.id.iv_login_weibo, R.id.tv_register
            , R.id.tv_send_code, R.id.iv_login_wechat, R.id.iv_face_login_qq, R.id.iv_face_login_wechat
            , R.id.iv_face_login_weibo
            , R.id.tv_login_account, R.id.tv_login_message, R.id.tv_login_password, R.id.tv_login_face
            , R.id.btn_face_login})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forgetpwd:
                forgetPassword();
                break;
            case R.id.btn_login:
                //判断是否登录完整
                checkIsNotEmpty();
                break;
            case R.id.btn_face_login:
                // The face flow needs an account name before the camera starts, because loginByAfr
                // later sends that name with the captured image.
                if(!TextUtils.isEmpty(etFaceName.getText().toString().trim())){
                    startFaceCollection();
                }else{
                    AppApplication.getInstance().showToast("请输入帐号");
                }
                break;
            // These three ids share the QQ flow below.
            case R.id.iv_login_qq:
            case R.id.iv_login_weibo:
            case R.id.iv_face_login_qq:
                if(!JudgeApplicationIsExistUtils.isQQClientAvailable(this)){
                    AppApplication.getInstance().showToast("检测到您未安装或登录QQ！");
                    return;
                }
                // The instance is reused on later taps, so the first tap decides its app id and
                // context.
                if(mTencent == null)
                    mTencent = Tencent.createInstance("xxx",getApplicationContext());
                // The fourth argument differs depending on whether the session is still valid.
                // Either way, the result comes back through onActivityResult and
                // authLoginListener.
                if (!mTencent.isSessionValid()){
                    mTencent.login(this,"all", authLoginListener, true);
                }else{
                    mTencent.login(this,"all", authLoginListener);
                }
                break;
            case R.id.tv_register://前往注册页面
                if (loginConfigResult != null)
                    JsBridgeWebActivity.start(this, loginConfigResult.getMobile_register_url(), false);
                break;
            case R.id.tv_send_code:
                // The send button is disabled while the timer runs (see timerStart), so this path
                // can only start a new send once the countdown has finished.
                if(TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())){
                    AppApplication.getInstance().showToast("请输入手机号");
                }else{
                    if(JudgePhoneFormat.isMobileNO(etPhoneNumber.getText().toString().trim())){
                        sendCode();
                    }else{
                        AppApplication.getInstance().showToast("请输入正确的手机号");
                    }
                }
                break;
            case R.id.iv_face_login_wechat:
            case R.id.iv_login_wechat:
                // The install check comes first, so when the client is missing the user sees a
                // toast and no API object is created.
                if(!JudgeApplicationIsExistUtils.isWeixinAvilible(this)){
                    AppApplication.getInstance().showToast("检测到您未安装或登录微信！");
                    return;
                }
                if (mWXApi == null) {
                    mWXApi = WXAPIFactory.createWXAPI(this,"xxx", false);
                    mWXApi.registerApp("xxx");
                }
                // The result does not come back to this method. It arrives later through
                // iwxCallBack once the WeChat entry activity receives it.
                BaseWXEntryActivity.sendAuthReq(mWXApi);
                break;
            case R.id.tv_login_message: //短信登录
                // Switching mode only changes what is visible. Text already typed in the other
                // panel stays, ready for when the user switches back.
                loginType = LoginType.CODE;
                initShowView();
                break;
            case R.id.tv_login_account://账号登录
                loginType = LoginType.ACCOUNT;
                initShowView();
                break;
            case R.id.tv_login_face:
                loginType = LoginType.FACE;
                initShowView();
                break;
            case R.id.tv_login_password://密码登录
                loginType = LoginType.ACCOUNT;
                initShowView();
                break;
        }
    }

    /**
     * Takes the forgot-password URL from the loaded config when one is present there, and
     * otherwise falls back to the value in the default preferences. If neither has a URL, the tap
     * does nothing.
     */
    private void forgetPassword() {
        String resetPWUrl = AppSPManager.share(context).getString("mobile_forget_password_url", null);
        if(loginConfigResult != null && !TextUtils.isEmpty(loginConfigResult.getMobile_forget_password_url())){
            resetPWUrl = loginConfigResult.getMobile_forget_password_url();
        }
        // A missing preference gives null because of the null default above, whereas an empty
        // config value never replaces it, so only null needs checking.
        if (resetPWUrl == null) {
            return;
        }
        JsBridgeWebActivity.start(this, resetPWUrl, false);
    }

    /**
     * Validates the fields of the current mode and then starts that mode's login. In FACE mode
     * nothing happens, because face login uses btn_face_login instead.
     */
    private void checkIsNotEmpty() {
        if(loginType.equals(LoginType.ACCOUNT)){
            if (TextUtils.isEmpty(etAccount.getText().toString().trim()) || TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                AppApplication.getInstance().showToast(getResources().getString(R.string.text_empty_login));
            } else {
                // The account is saved before the network call, so it is pre-filled next time even
                // if this login fails.
                rememberAccount(etAccount.getText().toString().trim());
                login();
            }
        }else if(loginType.equals(LoginType.CODE)){
            if(TextUtils.isEmpty(etPhoneNumber.getText().toString().trim()) || TextUtils.isEmpty(etPhoneCode.getText().toString().trim())){
                AppApplication.getInstance().showToast(getResources().getString(R.string.phone_empty_login));
            }else{
                loginByCode();
            }
        }
    }

    /**
     * apply writes asynchronously. initView reads this key on the next launch.
     */
    private void rememberAccount(String account) {
        SharedPreferences.Editor spe = AppSPManager.share(this).edit();
        spe.putString("user_account", account);
        spe.apply();
    }

    /**
     * Asks the server whether SMS login is enabled, stores the answer under
     * app_config_ifMsgEnable, and shows the SMS entry only when both the server and the cached
     * config allow it. Every failure path hides the entry.
     */
    private void ifMsgEnable() { // 检测配置
        RetrofitManager.share.oaRetrofit(this).create(OaConfigService.class).ifMsgEnable().enqueue(new Callback<BasicConfigBackData<Boolean>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<Boolean>> call, Response<BasicConfigBackData<Boolean>> response) {
                // Retrofit callbacks may arrive off the UI thread, so every view change in this
                // method goes through runOnUiThread.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response)) {
                    //请求无成功的响应码或body为空
                    runOnUiThread(() -> tvLoginMessage.setVisibility(View.GONE));
                    return;
                }
                Boolean msgEnable = response.body().getData();
                SharedPreferences.Editor config = AppSPManager.share(NewVersionLoginActivity.this).edit();
                // The flag is persisted before the view is updated, so other screens can read it
                // even if this one is closing.
                config.putBoolean("app_config_ifMsgEnable", msgEnable);
                config.apply();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (msgEnable) { //是否显示验证码登录入口
                            // Both conditions must hold. A server true combined with a null
                            // config, or a login_mode_message other than "1", still hides the
                            // entry.
                            tvLoginMessage.setVisibility(loginConfigResult != null && "1".equals(loginConfigResult.getLogin_mode_message()) ? View.VISIBLE : View.GONE);
                        }else{
                            tvLoginMessage.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<Boolean>> call, Throwable t) {
                //请求失败
                runOnUiThread(() -> tvLoginMessage.setVisibility(View.GONE));
            }
        });
    }

    /**
     * Posts a password-grant token request. On success it stores the token fields, credentials and
     * login flag, notifies PushManager, and chains into getUserInfo. The dialog stays up through
     * that chain until getUserInfo dismisses it.
     */
    private void login() {
        qmuiTipDialog.show();
        final String accountTemp = etAccount.getText().toString().trim();
        final String passwordTemp = etPassword.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("username", accountTemp);
        // The password is prefixed with a fixed string and passed through aesEncrypt before
        // sending. The plain value kept in passwordTemp is what gets stored locally below.
        map.put("password", LoginPasswordDecrypt.aesEncrypt("_lormetec_encryption_" + passwordTemp));
        map.put("grant_type", "password");
        map.put("client_id", Settings.getInstance().clientId());
        map.put("scope", Settings.getInstance().scope());
        map.put("client_secret", Settings.getInstance().clientSecret());

        tokenService.userLogin(GenerateUtils.generateRequestBody(map)).enqueue(new Callback<OauthTokenResult>() {
            @Override
            public void onResponse(Call<OauthTokenResult> call, Response<OauthTokenResult> response) {
                // Failure paths must dismiss the dialog here. Success does not dismiss it, because
                // getUserInfo does that after its own request.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response)) {
                    qmuiTipDialog.dismiss();
                    //非成功的响应码
                    String errorMsg = RetrofitManager.errorTipMsg(response);
                    AppApplication.getInstance().showToast(errorMsg);
                    return;
                }

                OauthTokenResult result = response.body();
                SharedPreferences.Editor spe = AppSPManager.share(NewVersionLoginActivity.this).edit();
                spe.putString("app_oa_access_token", result.getAccess_token());
                spe.putString("app_oa_token_type", result.getToken_type());
                spe.putString("app_oa_refresh_token", result.getRefresh_token());
                spe.putString("app_oa_scope", result.getScope());
                spe.putInt("app_oa_expires_in", result.getExpires_in());
                // The absolute expiry is now plus expires_in seconds in milliseconds. For example,
                // expires_in 7200 stores currentTimeMillis() + 7,200,000.
                spe.putLong("app_oa_token_date_line", result.getExpires_in() * 1000 + System.currentTimeMillis());
                spe.putString("app_account", accountTemp);
                spe.putString("app_password", passwordTemp);
                spe.putBoolean("app_login_flag", true);
                spe.apply();
                // Push is bound to the typed account before the profile request, so it happens
                // even if getUserInfo later fails.
                PushManager.share().singleLogin(accountTemp);
                getUserInfo();
            }

            @Override
            public void onFailure(Call<OauthTokenResult> call, Throwable t) {
                Log.e(TAG, "网络请求出错", t);
                qmuiTipDialog.dismiss();
                runOnUiThread(() -> Toast.makeText(NewVersionLoginActivity.this, RetrofitManager.errorTip(), Toast.LENGTH_LONG).show());
            }
        });
    }

    /**
     * 启动人脸采集
     */
    public void startFaceCollection(){
        String[] permissions = {"android.permission.CAMERA"};
        if (EasyPermissions.hasPermissions(this,permissions)){
            // The SDK is initialised before its config is read and changed in setFaceConfig, and
            // both are done before LoginByAfrActivity starts so that screen sees the settings. If
            // camera permission is missing, only the request is made and the user has to tap
            // again.
            initLib();
            setFaceConfig();
            startActivity(new Intent(this,LoginByAfrActivity.class));
        }else{
            EasyPermissions.requestPermissions(this,"为了您有更好的体验，请App允许使用相机等权限！",0,permissions);
        }
    }

    /**
     * License id and file name come from Settings. Initialisation runs again on every face-login
     * tap.
     */
    private void initLib() {
        FaceSDKManager.getInstance().initialize(this, Settings.getInstance().licenseId(),Settings.getInstance().licenseFileName());
    }

    /**
     * Overwrites the SDK's shared FaceConfig object with this screen's thresholds and then sets it
     * back on the manager.
     */
    private void setFaceConfig() {
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        // Only the Eye action is in the list, so randomising it below still leaves the user with
        // that single action.
        livenessList.add(LivenessTypeEnum.Eye);
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(livenessList);
        config.setLivenessRandom(true);
        config.setBlurnessValue(0.5F);
        config.setBrightnessValue(40.0F);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6F);
        config.setOcclusionValue(0.5F);
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(2);
        config.setSound(false);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * Receives the capture result on the main thread. The event's base64 field carries either the
     * image or the fixed timeout text checked below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginByAfr(LoginEvent event){
        Log.e(TAG, "userEventBus: " + "收到人脸登陆消息");
        // The timeout text is compared before anything else, so it is never sent to the server as
        // an image.
        if("活体检测超时".equals(event.getBase64())){
            new QMUIDialog.MessageDialogBuilder(this)
                    .setMessage("活体检测超时")
                    .addAction("确定", (dialog, index) -> {
                        dialog.dismiss();
                    })
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .create()
                    .show();
        }else{
            // The dialog is shown here rather than in loginByAfr(String). Its failure callbacks
            // dismiss it, and success leaves it to getUserInfo.
            qmuiTipDialog.show();
            loginByAfr(event.getBase64());
        }
    }
    /**
     * Sends the typed account and captured image as a face grant, then stores the token exactly as
     * password login does, except that no password is saved.
     */
    private void loginByAfr(String base64String){
        String accountTemp = etFaceName.getText().toString().trim();
        if (TextUtils.isEmpty(accountTemp)){
            AppApplication.getInstance().showToast("请输入账号");
            return;
        }
        // The argument order here follows TokenService.loginByFace: account, image, grant type,
        // client id, scope, secret, then the "face" marker.
        tokenService.loginByFace(accountTemp,base64String,"password", Settings.getInstance().clientId(),Settings.getInstance().scope(),Settings.getInstance().clientSecret(),"face").enqueue(new Callback<OauthTokenResult>() {
            @Override
            public void onResponse(Call<OauthTokenResult> call, Response<OauthTokenResult> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response)) {
                    qmuiTipDialog.dismiss();
                    //非成功的响应码
                    String errorMsg = RetrofitManager.errorTipMsg(response);
                    AppApplication.getInstance().showToast(errorMsg);
                    return;
                }
                OauthTokenResult result = response.body();
                SharedPreferences.Editor spe = AppSPManager.share(NewVersionLoginActivity.this).edit();
                spe.putString("app_oa_access_token", result.getAccess_token());
                spe.putString("app_oa_token_type", result.getToken_type());
                spe.putString("app_oa_refresh_token", result.getRefresh_token());
                spe.putString("app_oa_scope", result.getScope());
                spe.putInt("app_oa_expires_in", result.getExpires_in());
                // Same deadline formula as password login: now plus expires_in times 1000 ms.
                spe.putLong("app_oa_token_date_line", result.getExpires_in() * 1000 + System.currentTimeMillis());
                spe.putString("app_account", accountTemp);
                spe.putBoolean("app_login_flag", true);
                spe.apply();
                PushManager.share().singleLogin(accountTemp);
                getUserInfo();
            }

            @Override
            public void onFailure(Call<OauthTokenResult> call, Throwable t) {
                Log.e(TAG, "网络请求出错", t);
                qmuiTipDialog.dismiss();
                runOnUiThread(() -> AppApplication.getInstance().showToast(RetrofitManager.errorTip()));
            }
        });
    }

    /**
     * The last step shared by every login path. It fetches the user profile using the token saved
     * just before, stores the principal as JSON in the user_info store, and moves to MainActivity.
     */
    private void getUserInfo() {
        RetrofitManager.share.oaRetrofitV3(this).create(UserInfoService.class).userInfo().enqueue(new Callback<UserInfoResult>() {
            @Override
            public void onResponse(Call<UserInfoResult> call, Response<UserInfoResult> response) {
                // The dialog is dismissed first, whatever the outcome, which ends the loading
                // state each login path left open.
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    //非成功的响应码
                    String errorMsg = RetrofitManager.errorTipMsg(response);
                    AppApplication.getInstance().showToast(errorMsg);
                    return;
                }
                // The principal is stored as Gson JSON in the named user_info store, the same
                // store initConfig reads the login config from, and not in the default store that
                // holds the token.
                Principal principal = response.body().getPrincipal();
                SharedPreferences.Editor spe = AppSPManager.share(context, "com.zenvafen.app.sjzkjgcxy.user_info").edit();
                spe.putString("app_principal", new Gson().toJson(principal));
                spe.apply();
                startToMain();
            }

            @Override
            public void onFailure(Call<UserInfoResult> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                qmuiTipDialog.dismiss();
                // On a network failure this delegates to RetrofitManager with the throwable
                // instead of showing a local toast.
                RetrofitManager.intentToLoginActivity(context, t);
            }
        });
    }

    /**
     * 发送短信验证码
     */
    private void sendCode(){
        // Replaces the shared dialog with a sending-code version. That instance stays in the field
        // afterwards and is the one later shown by loginByCode and login.
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在发送验证码...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        HashMap<String, String> parm = new HashMap<>();
        parm.put("mobile",etPhoneNumber.getText().toString().trim());
        // The phone number was already checked for emptiness and format in onClick before this
        // call.
        oaConfigService.sendCode(parm).enqueue(new Callback<BasicConfigBackData<SendCodeResult>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<SendCodeResult>> call, Response<BasicConfigBackData<SendCodeResult>> response) {
                qmuiTipDialog.dismiss();
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    //非成功的响应码
                    String errorMsg = RetrofitManager.errorTipMsg(response);
                    AppApplication.getInstance().showToast(errorMsg);
                    return;
                }
                AppApplication.getInstance().showToast(response.body().getMessage());
                // Kept for loginByCode, which takes the account name from it rather than from the
                // phone field.
                sendCodeResult = response.body().getData();
                // The countdown starts only after a successful send, so a failed send leaves the
                // button enabled for an immediate retry.
                timerStart();
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<SendCodeResult>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                qmuiTipDialog.dismiss();
                RetrofitManager.intentToLoginActivity(NewVersionLoginActivity.this, t);
            }
        });
    }

    /**
     * A 60-second countdown with 1-second ticks. It is created with the activity and started again
     * by each timerStart.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // For example, a tick at 45,300 ms remaining shows 45s. The first tick, just under
            // 60,000 ms, shows 59s.
            tvSendCode.setText(formatTime(millisUntilFinished) + "s");
        }

        @Override
        public void onFinish() {
            // The button is enabled again only when the countdown completes; it is disabled in
            // timerStart.
            tvSendCode.setClickable(true);
            tvSendCode.setEnabled(true);
            tvSendCode.setText("重发验证码");
        }
    };

    /**
     * Whole seconds modulo 60. Because the timer never exceeds 60,000 ms, the result runs 59 down
     * to 0, and 60,000 exactly would give 0.
     */
    public String formatTime(long millisUntilFinished) {
        String second = (millisUntilFinished / 1000) % 60 + "";
        return second;
    }

    public void timerCancel() {
        timer.cancel();
    }

    /**
     * Disables the button before starting, so repeated taps cannot send a second code while
     * counting down.
     */
    public void timerStart(){
        tvSendCode.setClickable(false);
        tvSendCode.setEnabled(false);
        timer.start();
    }

    /**
     * Sends the phone and code as a "vc" grant and stores the token like the other paths. The
     * account name comes from sendCodeResult, so its fields are stored and pushed only when a code
     * was sent from this screen.
     */
    private void loginByCode(){
        final String phone = etPhoneNumber.getText().toString().trim();
        final String code = etPhoneCode.getText().toString().trim();
        qmuiTipDialog.show();
        // The argument order mirrors loginByFace, with phone and code in place of account and
        // image.
        tokenService.loginByCode(phone,code,"password", Settings.getInstance().clientId(),Settings.getInstance().scope(),Settings.getInstance().clientSecret(),"vc").enqueue(new Callback<OauthTokenResult>() {
            @Override
            public void onResponse(Call<OauthTokenResult> call, Response<OauthTokenResult> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response)) {
                    qmuiTipDialog.dismiss();
                    //非成功的响应码
                    String errorMsg = RetrofitManager.errorTipMsg(response);
                    AppApplication.getInstance().showToast(errorMsg);
                    return;
                }
                OauthTokenResult result = response.body();
                SharedPreferences.Editor spe = AppSPManager.share(NewVersionLoginActivity.this).edit();
                spe.putString("app_oa_access_token", result.getAccess_token());
                spe.putString("app_oa_token_type", result.getToken_type());
                spe.putString("app_oa_refresh_token", result.getRefresh_token());
                spe.putString("app_oa_scope", result.getScope());
                spe.putInt("app_oa_expires_in", result.getExpires_in());
                spe.putLong("app_oa_token_date_line", result.getExpires_in() * 1000 + System.currentTimeMillis());
                // When sendCodeResult is null, app_account keeps whatever value a previous login
                // stored.
                if(sendCodeResult != null)
                    spe.putString("app_account", sendCodeResult.getAccount());
                spe.putBoolean("app_login_flag", true);
                spe.apply();
                // Push binding is skipped when no sendCodeResult exists, even though the token has
                // been saved.
                if(sendCodeResult != null)
                    PushManager.share().singleLogin(sendCodeResult.getAccount());
                getUserInfo();
            }

            @Override
            public void onFailure(Call<OauthTokenResult> call, Throwable t) {
                Log.e(TAG, "网络请求出错", t);
                qmuiTipDialog.dismiss();
                runOnUiThread(() -> Toast.makeText(NewVersionLoginActivity.this, RetrofitManager.errorTip(), Toast.LENGTH_LONG).show());
            }
        });
    }

    /**
     * QQ登录回调监听
     */
    private BaseAuthLoginListener authLoginListener = new BaseAuthLoginListener(){
        @Override
        public void authLoginResult(String openId, String accessToken, Long expiresIn) {
            // The SDK session is updated only when token, expiry and openId are all present.
            // thirdLogin below is called in every case, even with an empty token.
            if (!TextUtils.isEmpty(accessToken) && expiresIn != null && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(accessToken, String.valueOf(expiresIn));
                mTencent.setOpenId(openId);
            }
            //直接通过 Token 登录到自己的服务器
            thirdLogin("qq", accessToken);
        }

        @Override
        public void onCancel() {
            // Cancelling only logs; no dialog is open at this point, so there is nothing to
            // dismiss.
            Log.e(TAG, "onCancel: 用户取消");
        }

        @Override
        public void onError(UiError uiError) {
            // Shows the SDK's error code and message together so the two can be matched with the
            // SDK's errors.
            AppApplication.getInstance().showToast("QQ登录失败: " + uiError.errorCode + " - " + uiError.errorMessage);
        }
    };

    /**
     * 微信、QQ第三方登录
     * @param type type 微信、QQ代码
     * @param accessToken thirdPartyTokenOrCode 授权码
     */
    private void thirdLogin(String type,String accessToken) {
        // Builds a fresh logging-in dialog, because sendCode may have replaced the shared one with
        // sending-code text.
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在登录中...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        qmuiTipDialog.show();
        // The type string ("qq" or "wechat") picks the provider on the server. The QQ access token
        // and the WeChat auth code both travel under the same thirdPartyTokenOrCode key.
        ThirdLoginservice service = RetrofitManager.share.oaRetrofitV3(this).create(ThirdLoginservice.class);
        HashMap<String, String> parm = new HashMap<>();
        parm.put("thirdPartyTokenOrCode",accessToken);
        service.thirdLogin(type,parm).enqueue(new Callback<BasicConfigBackData<ThirdLoginResult>>() {
            @Override
            public void onResponse(Call<BasicConfigBackData<ThirdLoginResult>> call, Response<BasicConfigBackData<ThirdLoginResult>> response) {
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                    qmuiTipDialog.dismiss();
                    //非成功的响应码
                    String errorMsg = RetrofitManager.errorTipMsg(response);
                    AppApplication.getInstance().showToast(errorMsg);
                    return;
                }

                ThirdLoginResult result = response.body().getData();
                // Only a bound third-party account yields a token. An unbound one ends here with a
                // prompt, and nothing is stored.
                if(result.getBinded()){
                    SharedPreferences.Editor spe = AppSPManager.share(NewVersionLoginActivity.this).edit();
                    spe.putString("app_oa_access_token", result.getToken().getAccess_token());
                    spe.putString("app_oa_token_type", result.getToken().getToken_type());
                    spe.putString("app_oa_refresh_token", result.getToken().getRefresh_token());
                    spe.putString("app_oa_scope", result.getToken().getScope());
                    spe.putInt("app_oa_expires_in", result.getToken().getExpires_in());
                    // The token here is nested inside result, but the deadline is computed the
                    // same way: now plus expires_in times 1000 ms.
                    spe.putLong("app_oa_token_date_line", result.getToken().getExpires_in() * 1000 + System.currentTimeMillis());
                    spe.putString("app_account", result.getAccount());
                    spe.putBoolean("app_login_flag", true);
                    spe.apply();
                    PushManager.share().singleLogin(result.getAccount());
                    getUserInfo();
                }else{
                    qmuiTipDialog.dismiss();
                    AppApplication.getInstance().showToast("请先绑定账号");
                }
            }

            @Override
            public void onFailure(Call<BasicConfigBackData<ThirdLoginResult>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                qmuiTipDialog.dismiss();
                // Network failure is handed to RetrofitManager with the throwable, the same way
                // getUserInfo does it.
                RetrofitManager.intentToLoginActivity(context, t);
            }
        });
    }

    /**
     * 微信登陆回调监听
     */
    private BaseWXEntryActivity.IWXCallBack iwxCallBack = new BaseWXEntryActivity.IWXCallBack() {
        @Override
        public void authLogin(String code) {
            // WeChat supplies an auth code rather than a token, and it goes to the server as is
            // under the "wechat" type.
            thirdLogin("wechat",code);
        }

        @Override
        public void error(String msg) {
            AppApplication.getInstance().showToast(msg);
        }

        @Override
        public String appId() {
            // Gives BaseWXEntryActivity the app id. It matches the id used in createWXAPI and
            // registerApp in onClick.
            return "xxx";
        }
    };

    /**
     * 前往主页
     */
    private void startToMain() {
        // finish removes the login screen, so pressing back from MainActivity does not return
        // here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Used only to stop the insertion toolbar from opening in the account and password fields.
     */
    private class ActionModeCallbackInterceptor implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning false cancels creation, so no paste or select menu ever appears.
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ登录、应用栏的请求码
        if (requestCode == 11101 ||
                requestCode == 10102) {
            // The Tencent SDK parses its own results and calls authLoginListener. Any other
            // request code falls through to the superclass only.
            Tencent.onActivityResultData(requestCode,resultCode,data,authLoginListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initConfig. Without it the bus would keep a reference to
        // this finished activity and send it LoginEvents.
        EventBus.getDefault().unregister(this);
        // Clears the static WeChat callback so a late auth result cannot call thirdLogin on a
        // destroyed activity.
        BaseWXEntryActivity.unRegisterWXCallback(iwxCallBack);
    }

    @Override
    protected int contentId() {
        return R.layout.activity_new_version_login;
    }
}
