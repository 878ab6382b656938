/*
 * Wires MeActivity's bound fields and its click handler to views found under a root view, and
 * undoes both on unbind. The head image view is looked up once and cast into headImg. It also gets
 * a DebouncingOnClickListener that forwards to onclick, and it is kept in headImgView so unbind
 * can remove that listener. unbind nulls every bound field and may run only once.
 */
package com.zenvafen.app.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class MeActivity_ViewBinding implements Unbinder {
  private MeActivity target;

  /**
   * Held only so unbind can detach the click listener.
   */
  private View headImgView;

  public MeActivity_ViewBinding(MeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeActivity_ViewBinding(final MeActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.videoTopBar, "field 'topBar'", QMUITopBar.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.me_user_name, "field 'userName'", TextView.class);
    target.deptName = Utils.findRequiredViewAsType(source, R.id.me_dept_name, "field 'deptName'", TextView.class);
    // Uses the untyped lookup because the same view serves both the headImg field and the onclick
    // method.
    view = Utils.findRequiredView(source, R.id.user_img, "field 'headImg' and method 'onclick'");
    target.headImg = Utils.castView(view, R.id.user_img, "field 'headImg'", ImageView.class);
    headImgView = view;
    // The debouncing listener passes the clicked view to target.onclick, which checks its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    target.qrCodeImgView = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCodeImgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.userName = null;
    target.deptName = null;
    target.headImg = null;
    target.qrCodeImgView = null;

    // Removing the listener drops its reference to the activity.
    headImgView.setOnClickListener(null);
    headImgView = null;
  }
}
