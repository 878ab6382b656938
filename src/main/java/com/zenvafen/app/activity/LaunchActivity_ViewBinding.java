/*
 * Looks up launch_layout and skipImg in a LaunchActivity, stores them in its fields, and routes
 * clicks on both to its onClick through debouncing listeners. Unbind, allowed once, nulls the
 * fields and detaches the click listeners.
 */
package com.zenvafen.app.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvafen.app.R;
import com.zenvafen.app.view.CountDownProgressView;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  /**
   * The bound views are kept so that unbind can remove their click listeners after the activity's
   * fields are nulled.
   */
  private View launchLayoutView;

  private View skipImgView;

  public LaunchActivity_ViewBinding(LaunchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.launch_layout, "field 'launchLayout' and method 'onClick'");
    target.launchLayout = Utils.castView(view, R.id.launch_layout, "field 'launchLayout'", ConstraintLayout.class);
    launchLayoutView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skipImg, "field 'countDownProgressView' and method 'onClick'");
    target.countDownProgressView = Utils.castView(view, R.id.skipImg, "field 'countDownProgressView'", CountDownProgressView.class);
    skipImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LaunchActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.launchLayout = null;
    target.countDownProgressView = null;

    // This removes whatever listener the view holds at that moment, including any set later by the
    // activity itself.
    launchLayoutView.setOnClickListener(null);
    launchLayoutView = null;
    skipImgView.setOnClickListener(null);
    skipImgView = null;
  }
}
