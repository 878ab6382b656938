/*
 * Connects HeadPortraitActivity's views and click handler: the constructor looks up topBar and
 * userHeadImg in the given root view and wraps clicks on the picture in a
 * DebouncingOnClickListener that calls onclick. unbind clears those fields and the listener, and
 * throws if it is called a second time.
 */
package com.zenvafen.app.activity.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.lormetec.commonview.circle.CircleImageView2;
import com.zenvafen.app.R;

public class HeadPortraitActivity_ViewBinding implements Unbinder {
  private HeadPortraitActivity target;

  private View view7f09059a;

  public HeadPortraitActivity_ViewBinding(HeadPortraitActivity target) {
    // The single-argument form uses the window's decor view as root, so the content view must
    // already be set, because a missing id throws.
    this(target, target.getWindow().getDecorView());
  }

  public HeadPortraitActivity_ViewBinding(final HeadPortraitActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    view = Utils.findRequiredView(source, R.id.user_head_img, "field 'userHeadImg' and method 'onclick'");
    target.userHeadImg = Utils.castView(view, R.id.user_head_img, "field 'userHeadImg'", CircleImageView2.class);
    // Kept so that unbind can remove the listener.
    view7f09059a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HeadPortraitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.userHeadImg = null;

    view7f09059a.setOnClickListener(null);
    view7f09059a = null;
  }
}
