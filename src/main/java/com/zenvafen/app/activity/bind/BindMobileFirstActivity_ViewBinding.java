/*
 * Butter Knife binding for BindMobileFirstActivity. The constructors look up each annotated view
 * under a root view and assign it to the matching activity field, and unbind sets those fields
 * back to null.
 */
package com.zenvafen.app.activity.bind;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.view.ClearEditText;

public class BindMobileFirstActivity_ViewBinding implements Unbinder {
  private BindMobileFirstActivity target;

  public BindMobileFirstActivity_ViewBinding(BindMobileFirstActivity target) {
    // The one-argument form searches the window's decor view, which contains the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public BindMobileFirstActivity_ViewBinding(BindMobileFirstActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type.
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'mTopBar'", QMUITopBar.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", ClearEditText.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passwordLayout'", LinearLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", ClearEditText.class);
    target.btnCheckMobile = Utils.findRequiredViewAsType(source, R.id.btn_check_mobile, "field 'btnCheckMobile'", Button.class);
  }

  @Override
  public void unbind() {
    BindMobileFirstActivity target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.etMobile = null;
    target.passwordLayout = null;
    target.etPassword = null;
    target.btnCheckMobile = null;
  }
}
