/*
 * Tests the login methods other than the password. Face login compares the captured picture with
 * the enrolled face. QQ and WeChat login check that the app is installed before they use its SDK,
 * and a WeChat code signs in only a bound account. The helpers stand in for the outside pieces.
 * install makes the package manager report an app as installed. face and picture build
 * single-colour pictures for the camera result. wechatAnswers sends an authorization response
 * through the WeChat SDK's MMessageActV2.send, from a context that reports WeChat's package name.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.activity.login.LoginByAfrActivity;
import com.zenvafen.app.activity.login.NewVersionLoginActivity;
import com.zenvafen.app.config.AppSPManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OtherLoginTest extends AppRun {

    @Test
    public void faceLoginSignsInWithTheEnrolledFaceOnly() throws Exception {
        // Login modes come from the server's login config, so it is set before the first launch
        // builds the login screen.
        server.data.getAsJsonObject("loginConfig").addProperty("login_mode_face", "1");
        // The enrolled face is a blue picture in the same JPEG Base64 form that the face screen
        // sends.
        server.users.find("account", "zhangsan").addProperty("face", face(Color.BLUE));
        NewVersionLoginActivity login = (NewVersionLoginActivity) firstLaunch();
        tap(login.findViewById(R.id.tv_login_face));
        ((EditText) login.findViewById(R.id.et_face_name)).setText("zhangsan");
        // A red picture leads to no next screen and an error toast; only the blue one reaches the
        // main screen.
        assertNull(faceLogin(login, Color.RED));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("用户名或密码错误"));
        assertTrue(faceLogin(login, Color.BLUE) instanceof MainActivity);
    }

    @Test
    public void qqLoginReachesTheQqSdk() throws Exception {
        server.data.getAsJsonObject("loginConfig").addProperty("login_third_qq_m", "1");
        NewVersionLoginActivity login = (NewVersionLoginActivity) firstLaunch();
        tap(login.findViewById(R.id.iv_login_qq));
        // Without the QQ package installed, the app shows a toast and does not call the SDK.
        assertEquals("检测到您未安装或登录QQ！", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mobileqq");
        tap(login.findViewById(R.id.iv_login_qq));
        // Once the package exists, the tap reaches the SDK, and the toast shows the failure code
        // it returns.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("QQ登录失败: -6"));
    }

    @Test
    public void weChatCodeSignsInTheBoundAccount() throws Exception {
        server.data.getAsJsonObject("loginConfig").addProperty("login_third_wechat_m", "1");
        JsonObject bind = new JsonObject();
        bind.addProperty("userId", "u1001");
        bind.addProperty("thirdPartyType", "wechat");
        bind.addProperty("thirdPartyUid", "wx-zhangsan");
        // Binds the WeChat uid to user u1001; the code sent later is matched against
        // thirdPartyUid.
        server.data.getAsJsonArray("thirdPartyBinds").add(bind);
        NewVersionLoginActivity login = (NewVersionLoginActivity) firstLaunch();
        tap(login.findViewById(R.id.iv_login_wechat));
        assertEquals("检测到您未安装或登录微信！", ShadowToast.getTextOfLatestToast());
        install("com.tencent.mm");
        tap(login.findViewById(R.id.iv_login_wechat));
        wechatAnswers("wx-stranger");
        settle(2000);
        // A code that is not bound gets the "bind your account first" toast instead of a login.
        assertEquals("请先绑定账号", ShadowToast.getTextOfLatestToast());
        wechatAnswers("wx-zhangsan");
        assertTrue(next(10000) instanceof MainActivity);
        // The signed-in account is saved in the app's shared settings.
        assertEquals("zhangsan", AppSPManager.share(login).getString("app_account", ""));
    }

    /** WeChat's answer to an authorization request, sent to the app's WeChat entry screen the way WeChat sends it. */
    static void wechatAnswers(String code) throws ClassNotFoundException {
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 makes this a successful authorization; the code is what the app passes on to
        // the server.
        resp.errCode = 0;
        resp.code = code;
        resp.state = "we_chat_user_info";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message is addressed to this app's package, which MMessageActV2 uses to find the
        // app's entry screen.
        args.targetPkgName = BuildConfig.APPLICATION_ID;
        args.bundle = bundle;
        // Clears the queue so that next can only return a screen started by this message.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            // Reports WeChat's package name, so the message looks as if WeChat sent it.
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The message must start a screen, such as the WeChat entry screen.
        assertNotNull(next(3000));
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Robolectric's package manager then reports the package as installed, which is what the
        // app checks before using the QQ or WeChat SDK.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** A picture of one colour as the face screen sends it: a JPEG in Base64. */
    private static String face(int color) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture(color).compress(Bitmap.CompressFormat.JPEG, 90, out);
        // JPEG at quality 90, in Base64 without line breaks, so the string has no newlines.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Taps face login and lets the camera take a picture of one colour; returns the screen the app goes to. */
    private static Activity faceLogin(NewVersionLoginActivity login, int color) throws ClassNotFoundException {
        tap(login.findViewById(R.id.btn_face_login));
        LoginByAfrActivity afr = (LoginByAfrActivity) next(3000);
        // Takes the camera request the face screen made, so that the picture can be returned as
        // its result.
        ShadowActivity.IntentForResult camera = shadowOf(afr).getNextStartedActivityForResult();
        shadowOf(afr).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture(color)));
        // The screen the app went to after the picture, or null if it went nowhere, as with a face
        // that does not match.
        return next(5000);
    }

    private static Bitmap picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
