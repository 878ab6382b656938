/*
 * Connects the six view fields of the order-result activity to their views by id and clears them
 * again on unbind. One constructor uses the activity's decor view as the root to search, and the
 * other takes any view. After unbind the binding holds no target, and a second call throws.
 */
package com.zenvafen.app.activity.ipass;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.view.ipasspay.PasswordView;

public class IPassScanOrderResultActivity_ViewBinding implements Unbinder {
    private IPassScanOrderResultActivity target;

    public IPassScanOrderResultActivity_ViewBinding(IPassScanOrderResultActivity target) {
        // Searches the window's decor view, so the layout must already be set when this binding is
        // made.
        this(target, target.getWindow().getDecorView());
    }

    public IPassScanOrderResultActivity_ViewBinding(IPassScanOrderResultActivity target, View source) {
        this.target = target;

        // Each lookup requires the id to exist in the tree with the given type; the quoted field
        // name goes into the error raised otherwise.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
        target.tvOrderName = Utils.findRequiredViewAsType(source, R.id.tv_order_name, "field 'tvOrderName'", TextView.class);
        target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
        target.tvPayee = Utils.findRequiredViewAsType(source, R.id.tv_payee, "field 'tvPayee'", TextView.class);
        target.btnPayNow = Utils.findRequiredViewAsType(source, R.id.btn_pay_now, "field 'btnPayNow'", Button.class);
        target.inputPwdView = Utils.findRequiredViewAsType(source, R.id.input_pwd, "field 'inputPwdView'", PasswordView.class);
    }

    @Override
    public void unbind() {
        IPassScanOrderResultActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.tvOrderName = null;
        target.tvPayPrice = null;
        target.tvPayee = null;
        target.btnPayNow = null;
        target.inputPwdView = null;
    }
}
