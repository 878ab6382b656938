/*
 * Checks the three password fields locally, sends the old and new password to the server, and on
 * success stores the new password in app preferences and closes the screen. A loading dialog is
 * shown while the request runs and is dismissed in both callbacks.
 */
package com.zenvafen.app.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zenvafen.app.AppApplication;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.config.AppSPManager;
import com.zenvafen.app.network.RetrofitManager;
import com.zenvafen.app.network.oaserver.ChangePasswordService;
import com.zenvafen.app.network.oaserver.changepassword.ChangePasswordResult;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the account password (old, new, new again) and keeps the saved password in step.
 */
public class ChangePasswordActivity extends AbsButterKnifeActivity {
    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.old_password)
    EditText oldPassword;
    @BindView(R.id.tv_pwd_rule)
    TextView tvPwdRule;
    @BindView(R.id.new_password)
    EditText newPassword;
    @BindView(R.id.enter_new_password_again)
    EditText enterNewPasswordAgain;
    @BindView(R.id.change_password_ok)
    RelativeLayout ok;

    private QMUITipDialog qmuiTipDialog;

    @Override
    protected int contentId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        topBar.setTitle("修改密码");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // The rule text is only displayed; setOk does not check length or character classes, so
        // that is left to the server.
        tvPwdRule.setText("密码长度为8-20位，需包含字母和数字");
    }

    @OnClick(R.id.change_password_ok)
    void setOk(View view) {
        // Passwords are read exactly as typed, without trimming, so leading or trailing spaces
        // count.
        String oldPwd = oldPassword.getText().toString();
        String newPwd = newPassword.getText().toString();
        // The checks run in order and only the first failing one is reported. For example, an
        // empty old password together with mismatched new ones shows only the old-password prompt.
        if (TextUtils.isEmpty(oldPwd)) {
            AppApplication.getInstance().showToast("请输入原密码");
        } else if (TextUtils.isEmpty(newPwd)) {
            AppApplication.getInstance().showToast("请输入新密码");
        } else if (!newPwd.equals(enterNewPasswordAgain.getText().toString())) {
            AppApplication.getInstance().showToast("两次输入的新密码不一致");
        } else if (newPwd.equals(oldPwd)) {
            AppApplication.getInstance().showToast("新密码不能与原密码相同");
        } else {
            changePassword(oldPwd, newPwd);
        }
    }

    private void changePassword(String oldPwd, final String newPwd) {
        // A new dialog is built for each request and kept in the field so both callbacks can
        // dismiss it.
        qmuiTipDialog = new QMUITipDialog.Builder(this).setTipWord("正在修改...").setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create(false);
        qmuiTipDialog.show();
        // Sent as form fields under the names the server reads.
        Map<String, String> fieldMap = new HashMap<>();
        fieldMap.put("oldPassword", oldPwd);
        fieldMap.put("newPassword", newPwd);
        RetrofitManager.share.oaRetrofitV3(this).create(ChangePasswordService.class).changePassword(fieldMap)
                .enqueue(new Callback<ChangePasswordResult>() {
                    @Override
                    public void onResponse(Call<ChangePasswordResult> call, Response<ChangePasswordResult> response) {
                        qmuiTipDialog.dismiss();
                        if (RetrofitManager.isNotSuccessCodeAndNoBodyResponse(response, context)) {
                            AppApplication.getInstance().showToast(RetrofitManager.errorTipMsg(response));
                            return;
                        }
                        // The stored password changes only after the server accepts the change, so
                        // a failed attempt keeps the old stored value.
                        AppSPManager.share(context).edit().putString("app_password", newPwd).apply();
                        AppApplication.getInstance().showToast("密码修改成功");
                        finish();
                    }

                    @Override
                    public void onFailure(Call<ChangePasswordResult> call, Throwable t) {
                        // Dismissed first so the screen is usable again; besides the login helper,
                        // the error is only logged and the user sees no toast.
                        qmuiTipDialog.dismiss();
                        RetrofitManager.intentToLoginActivity(ChangePasswordActivity.this, t);
                        Log.e(TAG, "onFailure: ", t);
                    }
                });
    }
}
