/*
 * Butter Knife binding for BindMobileSecondActivity. It finds the four annotated views under a
 * root view and assigns them to the activity's fields, and unbind sets them back to null.
 */
package com.zenvafen.app.activity.bind;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.view.ClearEditText;

public class BindMobileSecondActivity_ViewBinding implements Unbinder {
  private BindMobileSecondActivity target;

  public BindMobileSecondActivity_ViewBinding(BindMobileSecondActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public BindMobileSecondActivity_ViewBinding(BindMobileSecondActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type raises an exception that names the field.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", QMUITopBar.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
    target.tvSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    target.btnBindMobile = Utils.findRequiredViewAsType(source, R.id.btn_bind_mobile, "field 'btnBindMobile'", Button.class);
  }

  @Override
  public void unbind() {
    BindMobileSecondActivity target = this.target;
    // Unbinding twice is rejected, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.etCode = null;
    target.tvSendCode = null;
    target.btnBindMobile = null;
  }
}
