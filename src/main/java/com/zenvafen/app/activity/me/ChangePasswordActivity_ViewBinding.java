/*
 * Binds the change-password screen's views to fields of a ChangePasswordActivity and routes clicks
 * on the confirm button to its setOk method. The constructor fills the fields and attaches the
 * listener; unbind later clears both, and can run only once per binding.
 */
package com.zenvafen.app.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    private ChangePasswordActivity target;

    /**
     * Holds the confirm button so unbind can remove the click listener it was given here.
     */
    private View view7f0900cd;

    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
        // With no source view given, the lookups search the activity window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is missing or the view has another type, so
        // layout and field types must stay in step.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
        target.oldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'oldPassword'", EditText.class);
        target.tvPwdRule = Utils.findRequiredViewAsType(source, R.id.tv_pwd_rule, "field 'tvPwdRule'", TextView.class);
        target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", EditText.class);
        target.enterNewPasswordAgain = Utils.findRequiredViewAsType(source, R.id.enter_new_password_again, "field 'enterNewPasswordAgain'", EditText.class);
        view = Utils.findRequiredView(source, R.id.change_password_ok, "field 'ok' and method 'setOk'");
        target.ok = Utils.castView(view, R.id.change_password_ok, "field 'ok'", RelativeLayout.class);
        view7f0900cd = view;
        // The debouncing listener ignores rapid repeat clicks, so setOk is not triggered twice by
        // one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.setOk(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ChangePasswordActivity target = this.target;
        // A second unbind call fails here, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.oldPassword = null;
        target.tvPwdRule = null;
        target.newPassword = null;
        target.enterNewPasswordAgain = null;
        target.ok = null;

        // Removing the listener drops the anonymous class's reference to the activity, which would
        // otherwise stay reachable from the button.
        view7f0900cd.setOnClickListener(null);
        view7f0900cd = null;
    }
}
