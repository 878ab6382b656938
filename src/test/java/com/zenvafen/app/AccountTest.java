/*
 * Robolectric tests of account flows against OaServer: binding a mobile number or an email from
 * the prompt that Main shows after login, binding and unbinding third parties on the account
 * screen, and changing the password. Each test drives the real activities with the tap, type and
 * next helpers, then checks the server's stored users, codes and bind list, so what the app sent
 * is checked on the server side and not only in the UI.
 */
package com.zenvafen.app;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvafen.app.activity.LaunchActivity;
import com.zenvafen.app.activity.MainActivity;
import com.zenvafen.app.activity.bind.BindEmailFirstActivity;
import com.zenvafen.app.activity.bind.BindMobileFirstActivity;
import com.zenvafen.app.activity.bind.BindMobileSecondActivity;
import com.zenvafen.app.activity.login.NewVersionLoginActivity;
import com.zenvafen.app.activity.me.AccountBindAndSafeActivity;
import com.zenvafen.app.activity.me.ChangePasswordActivity;
import com.zenvafen.app.activity.me.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppRun {

    /**
     * Sets the text directly, with no focus or key events; the tap that follows lets the screen
     * read it.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Signs in as an account that the login config asks to bind and opens the bind screen from Main's prompt. */
    private android.app.Activity bindFromPrompt(String account, String password, String config) throws Exception {
        // Setting this login config flag to "1" is what makes Main show the bind prompt after
        // login; the flag's name picks mobile or email.
        server.data.getAsJsonObject("loginConfig").addProperty(config, "1");
        assertTrue(login(account, password) instanceof MainActivity);
        // Waits up to 5 s of real time for a dialog whose text includes 绑定.
        assertTrue(until(() -> latestDialog().contains("绑定"), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_bind).performClick();
        // Returns the activity that the bind button starts; the caller casts it to the screen it
        // expects.
        return next(3000);
    }

    @Test
    public void cancellingTheBindPromptSignsOut() throws Exception {
        server.data.getAsJsonObject("loginConfig").addProperty("login_receive_sys_phone", "1");
        login("wangwu", "Wang2020");
        assertTrue(until(() -> latestDialog().contains("绑定"), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_bind_cancel).performClick();
        // Cancelling signs out. The relaunch then checks that the sign-out lasted: launch goes to
        // login and not to Main.
        assertTrue(next(3000) instanceof NewVersionLoginActivity);
        show(LaunchActivity.class, null);
        assertTrue(next(10000) instanceof NewVersionLoginActivity);
    }

    @Test
    public void bindMobileWithTheCodeTheServerSent() throws Exception {
        BindMobileFirstActivity first = (BindMobileFirstActivity) bindFromPrompt("wangwu", "Wang2020", "login_receive_sys_phone");
        type(first, R.id.et_mobile, "13900000003");
        tap(first.findViewById(R.id.btn_check_mobile));
        BindMobileSecondActivity second = (BindMobileSecondActivity) next(5000);
        // Picks a code that surely differs from the one the server sent: 111111 if the sent code
        // is 000000, otherwise 000000.
        type(second, R.id.et_code, "000000".equals(server.account.codes.get("13900000003")) ? "111111" : "000000");
        tap(second.findViewById(R.id.btn_bind_mobile));
        // A wrong code must leave the screen open and show the error toast.
        assertTrue(until(() -> ShadowToast.getTextOfLatestToast().contains("验证码错误"), 5000));
        type(second, R.id.et_code, server.account.codes.get("13900000003"));
        tap(second.findViewById(R.id.btn_bind_mobile));
        assertTrue(until(second::isFinishing, 5000));
        assertEquals("13900000003", server.users.find("account", "wangwu").get("mobile").getAsString());
    }

    @Test
    public void bindMobileWithThePasswordWhenMessagesAreOff() throws Exception {
        // With messages off, the first screen checks the password instead of sending a code, so
        // binding finishes there with no second screen.
        server.data.addProperty("msgEnable", false);
        BindMobileFirstActivity first = (BindMobileFirstActivity) bindFromPrompt("wangwu", "Wang2020", "login_receive_sys_phone");
        type(first, R.id.et_mobile, "13900000003");
        type(first, R.id.et_password, "wrong");
        tap(first.findViewById(R.id.btn_check_mobile));
        assertTrue(until(() -> ShadowToast.getTextOfLatestToast().contains("密码错误"), 5000));
        type(first, R.id.et_password, "Wang2020");
        tap(first.findViewById(R.id.btn_check_mobile));
        assertTrue(until(first::isFinishing, 5000));
        assertEquals("13900000003", server.users.find("account", "wangwu").get("mobile").getAsString());
    }

    @Test
    public void bindEmailWithTheCodeTheServerSent() throws Exception {
        BindEmailFirstActivity email = (BindEmailFirstActivity) bindFromPrompt("lisi", "123456", "login_receive_sys_mailbox");
        type(email, R.id.et_email, "lisi@school.example");
        tap(email.findViewById(R.id.tv_send_code));
        // Waits until the server has stored a code for this address, which shows the send request
        // reached it.
        assertTrue(until(() -> server.account.codes.containsKey("lisi@school.example"), 5000));
        // Lets the main looper handle the send reply before the code is typed.
        settle(500);
        type(email, R.id.et_code, server.account.codes.get("lisi@school.example"));
        tap(email.findViewById(R.id.btn_bind_email));
        assertTrue(until(email::isFinishing, 5000));
        assertEquals("lisi@school.example", server.users.find("account", "lisi").get("email").getAsString());
    }

    @Test
    public void accountScreenShowsTheContactsAndBindsAndUnbindsThirdParties() throws Exception {
        // Seeds a QQ bind for u1001 in the server data before the screen opens, so the screen
        // loads it as bound.
        bound("qq", "qq-zhangsan");
        AccountBindAndSafeActivity account = (AccountBindAndSafeActivity) SessionTest.open(SessionTest.settings(), R.id.account_bind_safe);
        TextView mobile = account.findViewById(R.id.tv_bind_mobile), email = account.findViewById(R.id.tv_bind_email);
        TextView qqState = account.findViewById(R.id.tv_bind_qq), wechatState = account.findViewById(R.id.tv_bind_wechat);
        assertTrue(until(() -> "已绑定".contentEquals(qqState.getText()), 5000));
        assertEquals("13800000001", mobile.getText().toString());
        assertEquals("zhangsan@school.example", email.getText().toString());
        assertEquals("立即绑定", wechatState.getText().toString());

        tap(qqState);
        // Unbinding asks for confirmation, and answerYes confirms it.
        answerYes();
        assertTrue(until(() -> "立即绑定".contentEquals(qqState.getText()), 5000));

        OtherLoginTest.install("com.tencent.mm");
        tap(wechatState);
        OtherLoginTest.wechatAnswers("wx-zhangsan");
        assertTrue(until(() -> "已绑定".contentEquals(wechatState.getText()), 5000));
        // The list ends with one entry, because the QQ bind was removed and the WeChat bind was
        // added.
        assertEquals(1, server.data.getAsJsonArray("thirdPartyBinds").size());
    }

    @Test
    public void unbindingWeChatDoesNotAskWeChatToAuthorizeAgain() throws Exception {
        bound("wechat", "wx-zhangsan");
        AccountBindAndSafeActivity account = (AccountBindAndSafeActivity) SessionTest.open(SessionTest.settings(), R.id.account_bind_safe);
        TextView wechatState = account.findViewById(R.id.tv_bind_wechat);
        assertTrue(until(() -> "已绑定".contentEquals(wechatState.getText()), 5000));
        OtherLoginTest.install("com.tencent.mm");
        tap(wechatState);
        // Drops the starts made before the confirmation, so the loop below sees only what the yes
        // answer started.
        shadowOf(account).clearNextStartedActivities();
        answerYes();
        assertTrue(until(() -> "立即绑定".contentEquals(wechatState.getText()), 5000));
        // Drains every started intent; none of them may target the WeChat package.
        for (Intent i = shadowOf(account).getNextStartedActivity(); i != null; i = shadowOf(account).getNextStartedActivity()) {
            assertFalse(String.valueOf(i), i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName()));
        }
        assertEquals(0, server.data.getAsJsonArray("thirdPartyBinds").size());
    }

    /**
     * Adds a third-party bind row for u1001 straight into the server data, with no request through
     * the app.
     */
    private void bound(String type, String uid) {
        JsonObject bind = new JsonObject();
        bind.addProperty("userId", "u1001");
        bind.addProperty("thirdPartyType", type);
        bind.addProperty("thirdPartyUid", uid);
        server.data.getAsJsonArray("thirdPartyBinds").add(bind);
    }

    /** Answers "是" in the latest dialog (its message may hold the word too). */
    private static void answerYes() {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "是", android.view.View.FIND_VIEWS_WITH_TEXT);
        // The exact-match filter skips views that only contain 是, such as the message text; get()
        // throws if no button matches, which fails the test.
        found.stream().filter(v -> "是".contentEquals(((TextView) v).getText())).findFirst().get().performClick();
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheNewOneSignsIn() throws Exception {
        SettingActivity settings = SessionTest.settings();
        AccountBindAndSafeActivity account = (AccountBindAndSafeActivity) SessionTest.open(settings, R.id.account_bind_safe);
        ChangePasswordActivity change = (ChangePasswordActivity) SessionTest.open(account, R.id.change_pwd_layout);
        // A wrong old password, with the new password typed twice the same, must be refused with
        // the toast below.
        type(change, R.id.old_password, "Wrong2020");
        type(change, R.id.new_password, "Zhang2021");
        type(change, R.id.enter_new_password_again, "Zhang2021");
        tap(change.findViewById(R.id.change_password_ok));
        assertTrue(until(() -> ShadowToast.getTextOfLatestToast().contains("原密码错误"), 5000));
        type(change, R.id.old_password, "Zhang2020");
        tap(change.findViewById(R.id.change_password_ok));
        assertTrue(until(change::isFinishing, 5000));

        // Logs out from the settings screen, then signs in with the new password to show it was
        // stored on the server.
        tap(settings.findViewById(R.id.log_out));
        LaunchTest.clickDialogAction("确定");
        NewVersionLoginActivity login = (NewVersionLoginActivity) next(5000);
        type(login, R.id.et_account, "zhangsan");
        type(login, R.id.et_password, "Zhang2021");
        tap(login.findViewById(R.id.btn_login));
        assertTrue(next(10000) instanceof MainActivity);
    }
}
