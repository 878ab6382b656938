/*
 * Connects a LoginActivity to its inflated views. The constructor looks up each required view by
 * id and stores it in the activity's field. For clickable views it also installs a debounced
 * listener that forwards to the activity's single onClick(View). Every view given a listener is
 * also kept in one of this class's own fields, because unbind needs them to detach the listeners
 * after the activity's fields are cleared. Construction must happen after the layout is inflated,
 * and unbind may run once; the target field is the only state marking whether bindings are live.
 */
package com.zenvafen.app.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvafen.app.R;

/** Binds LoginActivity's views and click listeners. */
public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first in unbind; a null value means unbind already ran.
     */
    private LoginActivity target;

    /**
     * One field per view that got a listener; unbind walks these rather than the activity's
     * fields, which it has already nulled by then.
     */
    private View view7f090050;
    private View view7f090124;
    private View view7f0902e5;
    private View view7f09015d;
    private View view7f090216;
    private View view7f090205;
    private View view7f09023f;
    private View view7f0901e3;
    private View view7f090145;
    private View view7f090181;
    private View view7f090306;
    private View view7f090042;

    /**
     * Uses the window's decor view as the search root, so any view in the activity's content can
     * be found; the content must already be set, or the first required lookup fails.
     */
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Views are looked up under source. An absent id, or a view of the wrong class, makes Utils
     * throw an IllegalStateException whose message includes the quoted field description. One bad
     * layout entry therefore stops binding at that view and leaves later fields unset.
     */
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: it holds the found view long enough to cast it into the
        // activity field, cache it for unbind, and attach the listener.
        View view;
        target.rememberAccountChoose = Utils.findRequiredViewAsType(source, R.id.rememberAccountChoose, "field 'rememberAccountChoose'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
        target.login = Utils.castView(view, R.id.login, "field 'login'", Button.class);
        view7f090050 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a double tap calls onClick once. All listeners here share one onClick, which
        // must tell views apart by the View it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Captures the final target parameter, so the listener keeps the activity
                // reachable from the view until unbind clears it.
                target.onClick(p0);
            }
        });
        target.rememberText = Utils.findRequiredViewAsType(source, R.id.rememberText, "field 'rememberText'", TextView.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
        target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", EditText.class);
        view = Utils.findRequiredView(source, R.id.forgetPassword, "field 'forgetPassword' and method 'onClick'");
        target.forgetPassword = Utils.castView(view, R.id.forgetPassword, "field 'forgetPassword'", TextView.class);
        view7f090124 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.schoolName = Utils.findRequiredViewAsType(source, R.id.schoolName, "field 'schoolName'", TextView.class);
        target.copyright = Utils.findRequiredViewAsType(source, R.id.copyright, "field 'copyright'", TextView.class);
        view = Utils.findRequiredView(source, R.id.accountLogin, "field 'accountLogin' and method 'onClick'");
        target.accountLogin = Utils.castView(view, R.id.accountLogin, "field 'accountLogin'", TextView.class);
        view7f0902e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phoneLogin, "field 'phoneLogin' and method 'onClick'");
        target.phoneLogin = Utils.castView(view, R.id.phoneLogin, "field 'phoneLogin'", TextView.class);
        view7f09015d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.getAuthCode = Utils.findRequiredViewAsType(source, R.id.getAuthCode, "field 'getAuthCode'", Button.class);
        target.userAccountDownButton = Utils.findRequiredViewAsType(source, R.id.userAccountDownButton, "field 'userAccountDownButton'", ImageView.class);
        // The field mView is fed from id view, so the id and field names differ here.
        target.mView = Utils.findRequiredViewAsType(source, R.id.view, "field 'mView'", View.class);
        view = Utils.findRequiredView(source, R.id.weChatImg, "field 'weChatImg' and method 'onClick'");
        target.weChatImg = Utils.castView(view, R.id.weChatImg, "field 'weChatImg'", ImageView.class);
        view7f090216 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qqImg, "field 'qqImg' and method 'onClick'");
        target.qqImg = Utils.castView(view, R.id.qqImg, "field 'qqImg'", ImageView.class);
        view7f090205 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.alipayImg, "field 'alipayImg' and method 'onClick'");
        target.alipayImg = Utils.castView(view, R.id.alipayImg, "field 'alipayImg'", ImageView.class);
        view7f09023f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.messageLoginByAccount, "field 'messageLoginByAccount' and method 'onClick'");
        target.messageLoginByAccount = Utils.castView(view, R.id.messageLoginByAccount, "field 'messageLoginByAccount'", TextView.class);
        view7f0901e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.messageLoginByPhone, "field 'messageLoginByPhone' and method 'onClick'");
        target.messageLoginByPhone = Utils.castView(view, R.id.messageLoginByPhone, "field 'messageLoginByPhone'", TextView.class);
        view7f090145 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.messageLoginByAfr, "field 'messageLoginByAfr' and method 'onClick'");
        target.messageLoginByAfr = Utils.castView(view, R.id.messageLoginByAfr, "field 'messageLoginByAfr'", TextView.class);
        view7f090181 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.messageLoginByAfr1, "field 'messageLoginByAfr1' and method 'onClick'");
        target.messageLoginByAfr1 = Utils.castView(view, R.id.messageLoginByAfr1, "field 'messageLoginByAfr1'", TextView.class);
        view7f090306 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.userAccount = Utils.findRequiredViewAsType(source, R.id.userAccount, "field 'userAccount'", TextView.class);
        // The id human_face_login maps to field humanFaceLogin; the quoted description uses the
        // field name, which is what appears in an error.
        view = Utils.findRequiredView(source, R.id.human_face_login, "field 'humanFaceLogin' and method 'onClick'");
        target.humanFaceLogin = Utils.castView(view, R.id.human_face_login, "field 'humanFaceLogin'", Button.class);
        view7f090042 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears the activity's view fields and then detaches and drops each cached listener view;
     * both steps are needed so neither the activity nor the views hold each other after teardown.
     */
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call fails here instead of dereferencing the already-cleared cached views
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so even if a later step throws, the binding still counts
        // as released.
        this.target = null;

        // Nulled so the activity holds no view references after unbind; code in the activity that
        // touches these fields afterwards sees null.
        target.rememberAccountChoose = null;
        target.login = null;
        target.rememberText = null;
        target.password = null;
        target.textView = null;
        target.account = null;
        target.forgetPassword = null;
        target.schoolName = null;
        target.copyright = null;
        target.accountLogin = null;
        target.phoneLogin = null;
        target.getAuthCode = null;
        target.userAccountDownButton = null;
        target.mView = null;
        target.weChatImg = null;
        target.qqImg = null;
        target.alipayImg = null;
        target.messageLoginByAccount = null;
        target.messageLoginByPhone = null;
        target.messageLoginByAfr = null;
        target.messageLoginByAfr1 = null;
        target.userAccount = null;
        target.humanFaceLogin = null;

        // Removing the listener breaks the view-to-activity link that each anonymous listener's
        // captured target creates.
        view7f090050.setOnClickListener(null);
        view7f090050 = null;
        view7f090124.setOnClickListener(null);
        view7f090124 = null;
        view7f0902e5.setOnClickListener(null);
        view7f0902e5 = null;
        view7f09015d.setOnClickListener(null);
        view7f09015d = null;
        view7f090216.setOnClickListener(null);
        view7f090216 = null;
        view7f090205.setOnClickListener(null);
        view7f090205 = null;
        view7f09023f.setOnClickListener(null);
        view7f09023f = null;
        view7f0901e3.setOnClickListener(null);
        view7f0901e3 = null;
        view7f090145.setOnClickListener(null);
        view7f090145 = null;
        view7f090181.setOnClickListener(null);
        view7f090181 = null;
        view7f090306.setOnClickListener(null);
        view7f090306 = null;
        view7f090042.setOnClickListener(null);
        view7f090042 = null;
    }
}
