/*
 * Connects each @BindView field of IPassScanCodeResultActivity to its view: the one-argument
 * constructor searches the activity's decor view, and the two-argument one looks up every id under
 * the given root and casts it to the field's type. unbind() nulls the same six fields and clears
 * the target, so a second call throws IllegalStateException.
 */
package com.zenvafen.app.activity.ipass;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.view.ipasspay.PasswordView;
import com.zenvafen.app.view.ipasspay.VirtualKeyboardView;

public class IPassScanCodeResultActivity_ViewBinding implements Unbinder {
  private IPassScanCodeResultActivity target;

  public IPassScanCodeResultActivity_ViewBinding(IPassScanCodeResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IPassScanCodeResultActivity_ViewBinding(IPassScanCodeResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view has another type.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    target.tvMername = Utils.findRequiredViewAsType(source, R.id.tv_mername, "field 'tvMername'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", TextView.class);
    target.virtualKeyboardView = Utils.findRequiredViewAsType(source, R.id.virtualKeyboardView, "field 'virtualKeyboardView'", VirtualKeyboardView.class);
    target.inputPwdView = Utils.findRequiredViewAsType(source, R.id.input_pwd, "field 'inputPwdView'", PasswordView.class);
  }

  @Override
  public void unbind() {
    IPassScanCodeResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what lets a repeated unbind be detected.
    this.target = null;

    target.topBar = null;
    target.tvMername = null;
    target.etMoney = null;
    target.btnPay = null;
    target.virtualKeyboardView = null;
    target.inputPwdView = null;
  }
}
