/*
 * Shows a screen titled with the user agreement and privacy policy. Its body text is assembled in
 * code around the school name from settings, and the top bar's back button closes the screen.
 */
package com.zenvafen.app.activity.userprivacy;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;
import com.zenvafen.app.config.Settings;

/**
 * Shows the user agreement and privacy policy text.
 */
public class UserPrivacyActivity extends AbsButterKnifeActivity {
    @BindView(R.id.topBar)
    QMUITopBar qmuiTopBar;
    @BindView(R.id.tv_privacy_content)
    TextView tvPrivacyContent;

    @Override
    protected int contentId() {
        // This layout must contain the topBar and tv_privacy_content views bound above.
        return R.layout.activity_user_privacy;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        qmuiTopBar.setTitle("用户协议及隐私政策");
        qmuiTopBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        // The school name plus "APP" is reused at the start of the text and in its first section.
        String app = Settings.getInstance().schoolName() + "APP";
        tvPrivacyContent.setText("欢迎使用" + app + "。\n\n"
                + "一、我们收集的信息\n" + app + "仅在提供服务所必需时收集您的账号、手机号、邮箱、设备标识、位置、相机与存储等信息，并在使用前征得您的同意。\n\n"
                + "二、信息的使用\n上述信息仅用于登录认证、消息推送、日程、邮件、校园卡等校内服务，不会用于其他用途。\n\n"
                + "三、信息的共享与保护\n除法律法规规定外，我们不会向第三方提供您的个人信息，并采取合理措施保护其安全。\n\n"
                + "四、您的权利\n您可以查询、更正您的个人信息，也可以随时撤回授权或注销账号。\n\n"
                + "如您对本协议有任何疑问，请与学校管理部门联系。");
    }
}
