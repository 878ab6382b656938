/*
 * Shows a full-width, wrap-content-height popup asking the user to accept the updated user
 * agreement and privacy policy, with the school name from Settings built into the message. The
 * constructor inflates the layout and wires the three text buttons; clicks are then routed through
 * onClick to the UserPrivacyClickInterface set by the caller. The popup ignores outside touches
 * and takes no focus, so outside taps do not close it, while the agree and disagree buttons
 * dismiss it.
 */
package com.zenvafen.app.activity.userprivacy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvafen.app.R;
import com.zenvafen.app.config.Settings;

public class UserPrivacyPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private UserPrivacyClickInterface userPrivacyClickInterface;
    private View mView;
    private TextView tv_content;
    private TextView tv_privacy;
    private TextView tv_disagree;
    private TextView tv_agree;

    public void setUserPrivacyClickInterface(UserPrivacyClickInterface userPrivacyClickInterface) {
        this.userPrivacyClickInterface = userPrivacyClickInterface;
    }

    public UserPrivacyPopupWindow(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's own layout params are not applied; the width
        // and height set on the popup below decide its size.
        mView = inflater.inflate(R.layout.layout_user_privacy, null);

        initView();

        //点击外部不消失
        this.setOutsideTouchable(false);
        this.setFocusable(false);
        this.setContentView(mView);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(null);
        this.setAnimationStyle(R.style.AnimationPop);
    }

    private void initView() {
        tv_content = (TextView)mView.findViewById(R.id.tv_content);
        String content = "亲爱的用户，"+Settings.getInstance().schoolName()+"APP软件依据相关法律法规，更新了《用户协议及隐私政策》。\n"+
                "在您使用本软件前，请认真阅读并充分理解用户协议及隐私政策。"+
                "您点击同意后协议条款和隐私政策对您具有法律约束力。";
        tv_content.setText(content);

        tv_privacy = (TextView)mView.findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(this);
        tv_disagree = (TextView)mView.findViewById(R.id.tv_disagree);
        tv_disagree.setOnClickListener(this);
        tv_agree = (TextView)mView.findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is dereferenced without a null check, so setUserPrivacyClickInterface must
        // be called before the popup can receive clicks.
        switch (v.getId()) {
            // Opening the policy leaves the popup showing, while disagree and agree dismiss it
            // before notifying the listener.
            case R.id.tv_privacy:
                userPrivacyClickInterface.privacyClick();
                break;
            case R.id.tv_disagree:
                dismiss();
                userPrivacyClickInterface.disagreeClick();
                break;
            case R.id.tv_agree:
                dismiss();
                userPrivacyClickInterface.agreeClick();
                break;
        }
    }

    public interface UserPrivacyClickInterface {
        void privacyClick();
        void disagreeClick();
        void agreeClick();
    }
}
