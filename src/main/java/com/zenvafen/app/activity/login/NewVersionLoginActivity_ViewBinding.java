/*
 * Connects a NewVersionLoginActivity to its views. The constructor finds each required view by id,
 * casts it into the activity's field, and gives clickable ones a debounced listener that calls the
 * activity's single onClick(View). Plain fields cover input boxes and layout containers, while the
 * clickable set covers login buttons, the send-code text, mode tabs and social icons. Each clicked
 * view is also kept in a field here, so unbind can first null every activity field and still reach
 * the views to strip their listeners. A null target field marks the binding as released.
 */
package com.zenvafen.app.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvafen.app.R;
import com.zenvafen.app.view.ClearEditText;
import com.zenvafen.app.view.PasswordEditText;

/** Binds NewVersionLoginActivity's views and click listeners. */
public class NewVersionLoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind checks it to refuse a second call.
     */
    private NewVersionLoginActivity target;

    /**
     * These fifteen fields each hold one view that received a listener; they are read only by
     * unbind, since the activity's own fields are already nulled by then.
     */
    private View view7f0901b1;
    private View view7f090080;
    private View view7f090274;
    private View view7f0902de;
    private View view7f0900d8;
    private View view7f0901bf;
    private View view7f090331;
    private View view7f0901bd;
    private View view7f0901ef;
    private View view7f090082;
    private View view7f0900b8;
    private View view7f0900e5;
    private View view7f09011e;
    private View view7f0900be;
    private View view7f090272;

    /**
     * Binds against the window's decor view, so it must run after the content view is set;
     * otherwise the first required lookup throws.
     */
    public NewVersionLoginActivity_ViewBinding(NewVersionLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup throws IllegalStateException if the id is absent under source or the
     * view is not of the requested class, naming the quoted field in the message. Binding then
     * stops partway, with earlier fields set and later ones left as they were.
     */
    public NewVersionLoginActivity_ViewBinding(final NewVersionLoginActivity target, View source) {
        this.target = target;

        View view;
        // Input fields are bound first; etAccount and etPhoneNumber must be ClearEditText and
        // etPassword a PasswordEditText, so a plain EditText at any of those ids makes the cast
        // fail.
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", ClearEditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", PasswordEditText.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", ClearEditText.class);
        // etPhoneCode and etFaceName are cast to plain EditText, so any EditText subclass in the
        // layout passes.
        target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'etPhoneCode'", EditText.class);
        target.etFaceName = Utils.findRequiredViewAsType(source, R.id.et_face_name, "field 'etFaceName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        view7f0901b1 = view;
        // Every listener here calls the same onClick, so the activity must branch on the clicked
        // view's id. The debouncing base class drops a repeat click that arrives before the
        // earlier one has finished, so a double tap on login calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view, passed straight through; the captured final target keeps
                // the activity reachable from this view until unbind detaches the listener.
                target.onClick(p0);
            }
        });
        // btnFaceLogin gets the same handler as btnLogin; only the view passed to onClick
        // separates the two buttons.
        view = Utils.findRequiredView(source, R.id.btn_face_login, "field 'btnFaceLogin' and method 'onClick'");
        target.btnFaceLogin = Utils.castView(view, R.id.btn_face_login, "field 'btnFaceLogin'", Button.class);
        view7f090080 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // A TextView acting as a button; debouncing applies to it just as to the Buttons above.
        view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onClick'");
        target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
        view7f090274 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Field schoolName comes from id tv_school_name; the field and id names differ, so a
        // search by either name alone misses the other.
        target.schoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'schoolName'", TextView.class);
        target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
        // Id tv_forgetpwd feeds field tvForgetPwd, with different letter case.
        view = Utils.findRequiredView(source, R.id.tv_forgetpwd, "field 'tvForgetPwd' and method 'onClick'");
        target.tvForgetPwd = Utils.castView(view, R.id.tv_forgetpwd, "field 'tvForgetPwd'", TextView.class);
        view7f0902de = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClick'");
        target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
        view7f0900d8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // secondLoginLayout is bound without a listener; clicks on it reach no handler from this
        // class.
        target.secondLoginLayout = Utils.findRequiredViewAsType(source, R.id.second_login_layout, "field 'secondLoginLayout'", LinearLayout.class);
        // Three face-login social icons follow, then three plain social icons; all six share
        // onClick, so their ids are the only way to tell them apart.
        view = Utils.findRequiredView(source, R.id.iv_face_login_wechat, "field 'ivFaceLoginWechat' and method 'onClick'");
        target.ivFaceLoginWechat = Utils.castView(view, R.id.iv_face_login_wechat, "field 'ivFaceLoginWechat'", ImageView.class);
        view7f0901bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_face_login_qq, "field 'ivFaceLoginQQ' and method 'onClick'");
        target.ivFaceLoginQQ = Utils.castView(view, R.id.iv_face_login_qq, "field 'ivFaceLoginQQ'", ImageView.class);
        view7f090331 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_face_login_weibo, "field 'ivFaceLoginWeibo' and method 'onClick'");
        target.ivFaceLoginWeibo = Utils.castView(view, R.id.iv_face_login_weibo, "field 'ivFaceLoginWeibo'", ImageView.class);
        view7f0901bd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_login_qq, "field 'ivLoginQQ' and method 'onClick'");
        target.ivLoginQQ = Utils.castView(view, R.id.iv_login_qq, "field 'ivLoginQQ'", ImageView.class);
        view7f0901ef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_login_weibo, "field 'ivLoginWeibo' and method 'onClick'");
        target.ivLoginWeibo = Utils.castView(view, R.id.iv_login_weibo, "field 'ivLoginWeibo'", ImageView.class);
        view7f090082 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_login_wechat, "field 'ivLoginWechat' and method 'onClick'");
        target.ivLoginWechat = Utils.castView(view, R.id.iv_login_wechat, "field 'ivLoginWechat'", ImageView.class);
        view7f0900b8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Four mode tabs follow: account, password, message and face, each wired to onClick like
        // the buttons.
        view = Utils.findRequiredView(source, R.id.tv_login_account, "field 'tvLoginAccount' and method 'onClick'");
        target.tvLoginAccount = Utils.castView(view, R.id.tv_login_account, "field 'tvLoginAccount'", TextView.class);
        view7f0900e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_password, "field 'tvLoginPassword' and method 'onClick'");
        target.tvLoginPassword = Utils.castView(view, R.id.tv_login_password, "field 'tvLoginPassword'", TextView.class);
        view7f09011e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_message, "field 'tvLoginMessage' and method 'onClick'");
        target.tvLoginMessage = Utils.castView(view, R.id.tv_login_message, "field 'tvLoginMessage'", TextView.class);
        view7f0900be = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_face, "field 'tvLoginFace' and method 'onClick'");
        target.tvLoginFace = Utils.castView(view, R.id.tv_login_face, "field 'tvLoginFace'", TextView.class);
        view7f090272 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Container layouts are bound last and get no listeners, so an absent one throws only
        // after every clickable view above already holds a listener.
        target.accountLayout = Utils.findRequiredViewAsType(source, R.id.account_layout, "field 'accountLayout'", LinearLayout.class);
        target.codeLayout = Utils.findRequiredViewAsType(source, R.id.code_layout, "field 'codeLayout'", LinearLayout.class);
        // inputLayout and the six social containers are cast to RelativeLayout while the others
        // are LinearLayout; the cast enforces exactly these classes.
        target.inputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'inputLayout'", RelativeLayout.class);
        target.qqLayout = Utils.findRequiredViewAsType(source, R.id.qq_layout, "field 'qqLayout'", RelativeLayout.class);
        target.wechatLayout = Utils.findRequiredViewAsType(source, R.id.wechat_layout, "field 'wechatLayout'", RelativeLayout.class);
        target.weiboLayout = Utils.findRequiredViewAsType(source, R.id.weibo_layout, "field 'weiboLayout'", RelativeLayout.class);
        target.wechatFaceLayout = Utils.findRequiredViewAsType(source, R.id.wechat_face_layout, "field 'wechatFaceLayout'", RelativeLayout.class);
        target.qqFaceLayout = Utils.findRequiredViewAsType(source, R.id.qq_face_layout, "field 'qqFaceLayout'", RelativeLayout.class);
        target.weiboFaceLayout = Utils.findRequiredViewAsType(source, R.id.weibo_face_layout, "field 'weiboFaceLayout'", RelativeLayout.class);
        target.faceLayout = Utils.findRequiredViewAsType(source, R.id.face_layout, "field 'faceLayout'", LinearLayout.class);
    }

    /**
     * Releases the binding in a fixed order: drop the target, null every activity field, then
     * detach and drop each cached listener view.
     */
    @Override
    public void unbind() {
        NewVersionLoginActivity target = this.target;
        // Guards against a double unbind; without it the cached view fields, already null, would
        // fail with a NullPointerException further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled up front so the binding reads as released even if clearing below stops early.
        this.target = null;

        // After this block the activity's view fields are null, so any activity code running after
        // unbind must check them.
        target.etAccount = null;
        target.etPassword = null;
        target.etPhoneNumber = null;
        target.etPhoneCode = null;
        target.etFaceName = null;
        target.btnLogin = null;
        target.btnFaceLogin = null;
        target.tvSendCode = null;
        target.schoolName = null;
        target.copyright = null;
        target.tvForgetPwd = null;
        target.tvRegister = null;
        target.secondLoginLayout = null;
        target.ivFaceLoginWechat = null;
        target.ivFaceLoginQQ = null;
        target.ivFaceLoginWeibo = null;
        target.ivLoginQQ = null;
        target.ivLoginWeibo = null;
        target.ivLoginWechat = null;
        target.tvLoginAccount = null;
        target.tvLoginPassword = null;
        target.tvLoginMessage = null;
        target.tvLoginFace = null;
        target.accountLayout = null;
        target.codeLayout = null;
        target.inputLayout = null;
        target.qqLayout = null;
        target.wechatLayout = null;
        target.weiboLayout = null;
        target.wechatFaceLayout = null;
        target.qqFaceLayout = null;
        target.weiboFaceLayout = null;
        target.faceLayout = null;

        // setOnClickListener(null) removes the anonymous listener and with it the captured
        // reference to the activity.
        view7f0901b1.setOnClickListener(null);
        view7f0901b1 = null;
        view7f090080.setOnClickListener(null);
        view7f090080 = null;
        view7f090274.setOnClickListener(null);
        view7f090274 = null;
        view7f0902de.setOnClickListener(null);
        view7f0902de = null;
        view7f0900d8.setOnClickListener(null);
        view7f0900d8 = null;
        view7f0901bf.setOnClickListener(null);
        view7f0901bf = null;
        view7f090331.setOnClickListener(null);
        view7f090331 = null;
        view7f0901bd.setOnClickListener(null);
        view7f0901bd = null;
        view7f0901ef.setOnClickListener(null);
        view7f0901ef = null;
        view7f090082.setOnClickListener(null);
        view7f090082 = null;
        view7f0900b8.setOnClickListener(null);
        view7f0900b8 = null;
        view7f0900e5.setOnClickListener(null);
        view7f0900e5 = null;
        view7f09011e.setOnClickListener(null);
        view7f09011e = null;
        view7f0900be.setOnClickListener(null);
        view7f0900be = null;
        view7f090272.setOnClickListener(null);
        view7f090272 = null;
    }
}
