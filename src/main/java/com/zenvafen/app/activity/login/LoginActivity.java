/*
 * Drives the login screen, which switches between account-and-password, phone-and-code and face
 * modes by showing and hiding views, then trades the entered credentials for an OAuth token.
 * Account and phone modes go through login(); face mode goes through startFaceCollection(), then
 * the LoginEvent subscriber, then loginByAfr(String). Both paths store the token fields in the
 * default AppSPManager preferences, call PushManager.singleLogin and then getUserInfo().
 * getUserInfo() saves the principal and opens MainActivity. The saved "user_account" and the
 * "is_can_afr_login" flag decide which mode and which prefilled account appear at start.
 */
package com.zenvafen.app.activity.login;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zenvafen.app.R;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.appupdate.AppCheckUpManagers;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.config.Settings;
import com.zenvafen.app.data.eventbus.LoginEvent;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.TokenService;
import com.zenvafen.app.network.oaserver.UserInfoService;
import com.zenvafen.app.network.oaserver.login.OauthTokenResult;
import com.zenvafen.app.network.oaserver.user.Principal;
import com.zenvafen.app.network.oaserver.user.UserInfoResult;
import com.zenvafen.app.push.PushManager;
import com.zenvafen.app.utils.GenerateUtils;
import com.zenvafen.app.utils.LoginPasswordDecrypt;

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

public class LoginActivity extends AbsButterKnifeActivity {

    @BindView(R.id.rememberAccountChoose)
    CheckBox rememberAccountChoose;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.rememberText)
    TextView rememberText;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.account)
    EditText account;
    @BindView(R.id.forgetPassword)
    TextView forgetPassword;
    @BindView(R.id.schoolName)
    TextView schoolName;
    @BindView(R.id.copyright)
    TextView copyright;
    @BindView(R.id.accountLogin)
    TextView accountLogin;
    @BindView(R.id.phoneLogin)
    TextView phoneLogin;
    @BindView(R.id.getAuthCode)
    Button getAuthCode;
    @BindView(R.id.userAccountDownButton)
    ImageView userAccountDownButton;
    @BindView(R.id.view)
    View mView;
    @BindView(R.id.weChatImg)
    ImageView weChatImg;
    @BindView(R.id.qqImg)
    ImageView qqImg;
    @BindView(R.id.alipayImg)
    ImageView alipayImg;
    @BindView(R.id.messageLoginByAccount)
    TextView messageLoginByAccount;
    @BindView(R.id.messageLoginByPhone)
    TextView messageLoginByPhone;
    @BindView(R.id.messageLoginByAfr)
    TextView messageLoginByAfr;
    @BindView(R.id.messageLoginByAfr1)
    TextView messageLoginByAfr1;
    @BindView(R.id.userAccount)
    TextView userAccount;
    @BindView(R.id.human_face_login)
    Button humanFaceLogin;
    /**
     * Loading spinner for the face path only; show and dismiss are paired in loginByAfr and its
     * subscriber, while the account path uses qmuiTipDialog.
     */
    private QMUITipDialog mQmuiDialog;

    /**
     * Routes every login-screen tap; the two mode links on each form point to the same switch
     * method, so either link switches the same way.
     */
    @OnClick({R.id.accountLogin,
            R.id.forgetPassword,
            R.id.human_face_login,
            R.id.login,
            R.id.messageLoginByAccount,
            R.id.messageLoginByAfr,
            R.id.messageLoginByAfr1,
            R.id.messageLoginByPhone,
            R.id.phoneLogin,
            R.id.weChatImg,
            R.id.qqImg,
            R.id.alipayImg
    })
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.accountLogin:
            case R.id.messageLoginByPhone: {//切换为账户登陆
                loginByAccount();
                break;
            }
            case R.id.phoneLogin:
            case R.id.messageLoginByAccount: {//切换为虚拟号码登陆
                loginByPhone();
                break;
            }
            case R.id.forgetPassword: {
                forgetPassword();
                break;
            }
            case R.id.login: {
                // checkIsNotEmpty also saves the account when the remember box is ticked, so the
                // account is stored before the request is sent, even if the login then fails.
                if (checkIsNotEmpty()) {
                    login();
                }
                break;
            }
            case R.id.messageLoginByAfr:
            case R.id.messageLoginByAfr1:
                loginByHumanFace();
                break;
            case R.id.human_face_login:
                // The face button only starts capture when "is_can_afr_login" is true in
                // preferences; otherwise it shows a hint and stays on this screen.
                if (AppSPManager.share(this).getBoolean("is_can_afr_login", false)) {
                    startFaceCollection();
                } else {
                    Toast.makeText(this, "您还没有开启人脸登陆,请使用账号登陆后开启人脸登陆", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records which form is currently shown; each switch method sets it.
     */
    private enum LoginType {
        ACCOUNT, PHONE, FACE
    }

    private LoginType loginType = LoginType.ACCOUNT;

    private QMUITipDialog qmuiTipDialog;

    /**
     * The EventBus registration here must come before any face capture starts, or the LoginEvent
     * subscriber below would not receive the result; it is undone in onDestroy.
     */
    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        PushManager.share().initSocketIoClient();
        EventBus.getDefault().register(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在登录中...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        schoolName.setText(Settings.getInstance().schoolName());
        copyright.setText(Settings.getInstance().copyRightName());
        // Ticked by default, so the account is remembered unless the user unticks it before
        // tapping Login.
        rememberAccountChoose.setChecked(true);
        String tempAccount = AppSPManager.share(this).getString("user_account", "");
        if (!"".equals(tempAccount)) {
            account.setText(tempAccount);
            userAccount.setText(tempAccount);
        }
        // Built once here; both login() and loginByAfr(String) use this instance, so neither may
        // run before mOnCreate.
        tokenService = RetrofitManager.share.oaRetrofitV3(this).create(TokenService.class);


        // setCustomInsertionActionModeCallback exists only from API 23, hence the version check;
        // the interceptor stops the paste popup on the account and password fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //禁止长按粘贴
            account.setCustomInsertionActionModeCallback(new ActionModeCallbackInterceptor());
            password.setCustomInsertionActionModeCallback(new ActionModeCallbackInterceptor());
        }

        // Starts in face mode when face login was enabled earlier; otherwise the form stays on
        // account mode and the face link is hidden.
        if (AppSPManager.share(this).getBoolean("is_can_afr_login", false)) {
            loginByHumanFace();
        } else {
            messageLoginByAfr.setVisibility(View.GONE);
        }

        mQmuiDialog = new QMUITipDialog.Builder(this)
                .setTipWord("正在登录中...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create(false);
        // Runs the app update check each time this screen is created.
        AppCheckUpManagers.update(this, false);
    }

    /**
     * Returning false from onCreateActionMode cancels the action mode, so the insertion menu never
     * appears; the other callbacks are never reached.
     */
    private class ActionModeCallbackInterceptor implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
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

    /**
     * The NEW_TASK and CLEAR_TASK flags remove this activity from the back stack, so Back from the
     * main screen does not come back to login.
     */
    private void startToMain() {
        qmuiTipDialog.dismiss();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Chooses the empty-field message in checkIsNotEmpty: true picks the phone message, false
     * picks the account message; loginByPhone leaves it true and loginByAccount leaves it false.
     */
    private boolean chooseLoginWay = false;

    /**
     * Shows the account and password form and refills the account from "user_account", so a saved
     * account comes back after using phone mode.
     */
    private void loginByAccount() {
        loginType = LoginType.ACCOUNT;
        textView.setVisibility(View.VISIBLE);//账号文字
        account.setVisibility(View.VISIBLE);//账号
        account.setHint(R.string.enterAccount);
        String tempAccount = AppSPManager.share(this).getString("user_account", "");
        if (!"".equals(tempAccount)) {
            account.setText(tempAccount);
        }
        if (!AppSPManager.share(this).getBoolean("is_can_afr_login", false)) {
            messageLoginByAfr.setVisibility(View.GONE);
        }
        password.setVisibility(View.VISIBLE);//密码
        rememberText.setVisibility(View.VISIBLE);//记住密码文字
        rememberAccountChoose.setVisibility(View.VISIBLE);
        forgetPassword.setVisibility(View.VISIBLE);//忘记密码
        mView.setVisibility(View.VISIBLE);//分割线
        login.setVisibility(View.VISIBLE);//登陆按钮
        messageLoginByAccount.setVisibility(View.GONE);//切换为虚拟号码登陆
        messageLoginByPhone.setVisibility(View.GONE);
        messageLoginByAfr.setVisibility(View.VISIBLE);
        messageLoginByAfr1.setVisibility(View.GONE);
        rememberText.setText(R.string.rememberAccount);
        password.setHint(R.string.enterPassword);
        chooseLoginWay = true;

        getAuthCode.setVisibility(View.GONE);//获取验证码
        userAccount.setVisibility(View.GONE);
        userAccountDownButton.setVisibility(View.GONE);//已登陆过的账号选择下拉
        humanFaceLogin.setVisibility(View.GONE);//人脸登陆
        accountLogin.setVisibility(View.GONE);//使用账户登陆
        phoneLogin.setVisibility(View.GONE);//使用手机号登陆
        chooseLoginWay = false;


    }

    /**
     * Reuses the account field for the phone number and the password field for the auth code; the
     * field is cleared so a stored account is not sent as a phone number.
     */
    private void loginByPhone() {
        loginType = LoginType.PHONE;
        textView.setVisibility(View.INVISIBLE);//账号文字
        account.setVisibility(View.VISIBLE);//账号
        account.setText("");
        account.setHint(R.string.enterPhone);
        getAuthCode.setVisibility(View.VISIBLE);//获取验证码
        password.setVisibility(View.VISIBLE);//密码
        password.setHint(R.string.enterAuthCode);
        rememberText.setText(R.string.rememberPhone);
        rememberText.setVisibility(View.VISIBLE);//记住密码文字
        rememberAccountChoose.setVisibility(View.VISIBLE);
        forgetPassword.setVisibility(View.GONE);//忘记密码
        mView.setVisibility(View.GONE);//分割线
        login.setVisibility(View.VISIBLE);//登陆按钮
        messageLoginByAccount.setVisibility(View.GONE);//切换为手机号登陆
        messageLoginByPhone.setVisibility(View.VISIBLE);
        messageLoginByAfr.setVisibility(View.GONE);
        messageLoginByAfr1.setVisibility(View.VISIBLE);
        userAccount.setVisibility(View.GONE);
        userAccountDownButton.setVisibility(View.GONE);//已登陆过的账号选择下拉
        humanFaceLogin.setVisibility(View.GONE);//人脸登陆
        accountLogin.setVisibility(View.GONE);//使用账户登陆
        phoneLogin.setVisibility(View.GONE);//使用手机号登陆

        // Stays true until loginByAccount runs, so empty-field toasts use the phone message while
        // this form is shown.
        chooseLoginWay = true;
    }

    /**
     * Hides every input and shows only the saved account text, the face button and the
     * account-mode link; the account loginByAfr sends is this text, set in mOnCreate from
     * "user_account".
     */
    private void loginByHumanFace() {
        textView.setVisibility(View.GONE);//账号文字
        account.setVisibility(View.GONE);//账号
        getAuthCode.setVisibility(View.GONE);//获取验证码
        password.setVisibility(View.GONE);//密码
        rememberAccountChoose.setVisibility(View.GONE);
        rememberText.setVisibility(View.GONE);//记住密码文字
        forgetPassword.setVisibility(View.GONE);//忘记密码
        mView.setVisibility(View.GONE);//分割线
        login.setVisibility(View.GONE);//登陆按钮
        messageLoginByAccount.setVisibility(View.GONE);//切换为手机号登陆
        messageLoginByPhone.setVisibility(View.GONE);
        messageLoginByAfr.setVisibility(View.GONE);
        messageLoginByAfr1.setVisibility(View.GONE);
        userAccount.setVisibility(View.VISIBLE);
        userAccountDownButton.setVisibility(View.VISIBLE);//已登陆过的账号选择下拉
        humanFaceLogin.setVisibility(View.VISIBLE);//人脸登陆
        accountLogin.setVisibility(View.VISIBLE);//使用账户登陆
        phoneLogin.setVisibility(View.GONE);//使用手机号登陆

        loginType = LoginType.FACE;
    }

    private TokenService tokenService;

    /**
     * Sends a password grant as a form body built by GenerateUtils; the mode is not read here, so
     * the phone form sends its number and code in the same username and password fields.
     */
    private void login() {

        final String accountTemp = account.getText().toString().trim();
        final String passwordTemp = password.getText().toString().trim();

        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("username", accountTemp);
        // The fixed prefix is joined to the trimmed password before aesEncrypt, so the server
        // receives only the encrypted form.
        paramsMap.put("password", LoginPasswordDecrypt.aesEncrypt("_lormetec_encryption_" + passwordTemp));
        paramsMap.put("grant_type", "password");
        paramsMap.put("client_id", Settings.getInstance().clientId());
        paramsMap.put("scope", Settings.getInstance().scope());
        paramsMap.put("client_secret", Settings.getInstance().clientSecret());

        Call<OauthTokenResult> call = tokenService.userLogin(GenerateUtils.generateRequestBody(paramsMap));


        // Shown after the call is built; it is dismissed in the error branch, in onFailure, or by
        // startToMain after a full success.
        qmuiTipDialog.show();

        call.enqueue(new Callback<OauthTokenResult>() {
            @Override
            public void onResponse(Call<OauthTokenResult> loginCall, Response<OauthTokenResult> response) {
                // A non-success code or missing body ends here with the HTTP code in the toast,
                // for example "(401)", and no token is stored.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response)) {
                    runOnUiThread(() -> {
                        qmuiTipDialog.dismiss();
                        Toast.makeText(LoginActivity.this, "账户不存在或密码错误（" + response.code() + ")", Toast.LENGTH_LONG).show();
                    });
                    return;
                }
                OauthTokenResult result = response.body();
                SharedPreferences.Editor editor = AppSPManager.share(LoginActivity.this).edit();
                editor.putString("app_oa_access_token", result.getAccess_token());
                editor.putString("app_oa_token_type", result.getToken_type());
                editor.putString("app_oa_refresh_token", result.getRefresh_token());
                editor.putString("app_oa_scope", result.getScope());
                editor.putInt("app_oa_expires_in", result.getExpires_in());
                // Deadline in epoch milliseconds: expires_in 7200 seconds gives now + 7,200,000.
                // The cast to long comes before the multiply, because in int any expires_in above
                // 2,147,483 seconds would overflow.
                editor.putLong("app_oa_token_date_line", ((long) result.getExpires_in()) * 1000 + System.currentTimeMillis());
                editor.putString("app_account", accountTemp);
                editor.putString("app_password", passwordTemp);
                editor.putBoolean("app_login_flag", true);
                // apply() updates the in-memory preferences at once and writes to disk later, so
                // getUserInfo below already sees these values through the same preferences.
                editor.apply();

                PushManager.share().singleLogin(accountTemp);

                // The token is stored before this call; getUserInfo finishes the login by opening
                // MainActivity.
                getUserInfo();
            }

            @Override
            public void onFailure(Call<OauthTokenResult> loginCall, Throwable e) {

                Log.e(TAG, "网络请求出错", e);

                runOnUiThread(() -> Toast.makeText(LoginActivity.this, RetrofitManager.errorTip(), Toast.LENGTH_LONG).show());
                qmuiTipDialog.dismiss();
            }
        });
    }

    /**
     * Shared last step of both login paths: fetches the user info, stores its principal as JSON,
     * then opens MainActivity.
     */
    private void getUserInfo() {
        RetrofitManager.share.oaRetrofitV3(LoginActivity.this).create(UserInfoService.class)
                .userInfo()
                .enqueue(new Callback<UserInfoResult>() {
                    @Override
                    public void onResponse(Call<UserInfoResult> call, Response<UserInfoResult> response) {
                        // On a bad response only the account spinner is dismissed and the user
                        // stays on the login screen with the token already stored.
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, LoginActivity.this.context)) {
                            qmuiTipDialog.dismiss();
                            return;
                        }

                        UserInfoResult userInfoResult = response.body();
                        Principal principal = userInfoResult.getPrincipal();

                        // Uses a separate named preferences file, not the default one that holds
                        // the token.
                        SharedPreferences.Editor editor = AppSPManager.share(LoginActivity.this.context, "com.zenvafen.app.sjzkjgcxy.user_info").edit();
                        editor.putString("app_principal", new Gson().toJson(principal));
                        editor.apply();


                        startToMain();
                    }

                    @Override
                    public void onFailure(Call<UserInfoResult> call, Throwable t) {
                        qmuiTipDialog.dismiss();
                        // A network failure here is passed to RetrofitManager with the throwable,
                        // after the spinner is dismissed.
                        RetrofitManager.intentToLoginActivity(context, t);
                        Log.e(TAG, "onFailure: ", t);
                    }
                });
    }


    /**
     * Face login: sends the displayed account and the captured image as base64, with the same
     * client fields as login() plus a trailing "face" argument. No password is stored on success,
     * only the account.
     */
    private void loginByAfr(String base64) {
        String user = userAccount.getText().toString();
        tokenService.loginByFace(user, base64, "password", Settings.getInstance().clientId(), Settings.getInstance().scope(), Settings.getInstance().clientSecret(), "face").enqueue(new Callback<OauthTokenResult>() {
            @Override
            public void onResponse(Call<OauthTokenResult> call, Response<OauthTokenResult> response) {
                // A rejected face gives a retry message and dismisses the face spinner; the user
                // stays in face mode and can capture again.
                if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response)) {
                    runOnUiThread(() -> {
                                Toast.makeText(LoginActivity.this, "人脸验证失败，请重试！", Toast.LENGTH_LONG).show();
                                mQmuiDialog.dismiss();
                            }
                    );
                    return;
                }
                OauthTokenResult result = response.body();
                SharedPreferences.Editor editor = AppSPManager.share(LoginActivity.this).edit();
                editor.putString("app_oa_access_token", result.getAccess_token());
                editor.putString("app_oa_token_type", result.getToken_type());
                editor.putString("app_oa_refresh_token", result.getRefresh_token());
                editor.putString("app_oa_scope", result.getScope());
                editor.putInt("app_oa_expires_in", result.getExpires_in());
                editor.putLong("app_oa_token_date_line", ((long) result.getExpires_in()) * 1000 + System.currentTimeMillis());
                editor.putString("app_account", user);

                editor.putBoolean("app_login_flag", true);
                editor.apply();

                PushManager.share().singleLogin(user);

                getUserInfo();
            }

            @Override
            public void onFailure(Call<OauthTokenResult> call, Throwable t) {
                Log.e(TAG, "网络请求出错", t);

                runOnUiThread(() ->
                        Toast.makeText(LoginActivity.this, RetrofitManager.errorTip(), Toast.LENGTH_LONG).show());
                mQmuiDialog.dismiss();
            }
        });
    }

    /**
     * Whitespace-only input counts as empty because both fields are trimmed; on success it also
     * remembers the trimmed account when the box is ticked.
     */
    private boolean checkIsNotEmpty() {
        if (TextUtils.isEmpty(account.getText().toString().trim()) || TextUtils.isEmpty(password.getText().toString().trim())) {
            Toast.makeText(this, chooseLoginWay ? R.string.phone_empty_login : R.string.text_empty_login, Toast.LENGTH_LONG).show();

            return false;
        }

        String accountTemp = account.getText().toString().trim();

        if (rememberAccountChoose.isChecked()) {
            rememberAccount(accountTemp);
        }

        return true;
    }

    /**
     * The URL comes from preferences; when it was never stored the tap does nothing and shows no
     * message.
     */
    private void forgetPassword() {
        String forgetUrl = AppSPManager.share(context).getString("mobile_forget_password_url", null);
        if (forgetUrl == null) {
            return;
        }
        JsBridgeWebActivity.start(this, forgetUrl, false);
    }


    /**
     * Writes the key that mOnCreate and loginByAccount read back to prefill the account field.
     */
    private void rememberAccount(String account) {
        SharedPreferences.Editor editor = AppSPManager.share(this).edit();
        editor.putString("user_account", account);
        editor.apply();
    }

    /**
     * Must run before setFaceConfig, because the config is read from the same FaceSDKManager
     * instance and handed back to it.
     */
    private void initLib() {
        FaceSDKManager.getInstance().initialize(this, Settings.getInstance().licenseId(), Settings.getInstance().licenseFileName());
    }

    /**
     * Asks only for the eye-blink liveness action, with random action order and sound off; the
     * threshold values are passed to the SDK as written.
     */
    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // 添加活体检测
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        livenessList.add(LivenessTypeEnum.Eye);

        config.setLivenessTypeList(livenessList);
        config.setLivenessRandom(true);
        config.setBlurnessValue(0.5f);
        config.setBrightnessValue(40f);
        config.setCropFaceValue(400);
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setOcclusionValue(0.5f);
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(2);
        config.setSound(false);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * Camera permission is required; when it is missing this only requests it and does not start
     * capture. This activity learns of a capture result only through the LoginEvent subscriber
     * below.
     */
    public void startFaceCollection() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            initLib();
            setFaceConfig();
            // 初始化采集图片
            startActivity(new Intent(this, LoginByAfrActivity.class));
        } else {
            EasyPermissions.requestPermissions(this, "为了您有更好的体验，请App允许使用相机等权限！", 0, perms);
        }
    }

    /**
     * Runs on the main thread. A fixed timeout message carried in the base64 field is matched
     * exactly and shows a dialog that only its button can close; any other value is sent as the
     * face image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginByAfr(LoginEvent event) {
        Log.e(TAG, "userEventBus: 收到人脸登陆消息");
        if ("活体检测超时".equals(event.getBase64())) {
            new QMUIDialog.MessageDialogBuilder(this)
                    .setMessage("活体检测超时")
                    .addAction("确定", (dialog, index) -> dialog.dismiss())
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)//取消弹框必须选择确定按钮
                    .create()
                    .show();
        } else {
            loginByAfr(event.getBase64());
            // The request is already queued when the spinner is shown; the response branches in
            // loginByAfr(String) dismiss it.
            mQmuiDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in mOnCreate; without it EventBus keeps a reference to this
        // destroyed activity and would still deliver LoginEvents to it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int contentId() {
        return R.layout.activity_login;
    }
}
