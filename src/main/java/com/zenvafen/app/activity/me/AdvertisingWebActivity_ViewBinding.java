/*
 * Binds the web activity's four views from a root view into its fields and nulls them again in
 * unbind; it attaches no click handlers.
 */
package com.zenvafen.app.activity.me;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hh.web.widget.LineProgressBarView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

import wendu.dsbridge.DWebView;

public class AdvertisingWebActivity_ViewBinding implements Unbinder {
  private AdvertisingWebActivity target;

  public AdvertisingWebActivity_ViewBinding(AdvertisingWebActivity target) {
    // Searching from the decor view means the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public AdvertisingWebActivity_ViewBinding(AdvertisingWebActivity target, View source) {
    this.target = target;

    // A missing id or wrong view class makes the lookup throw, so the layout must contain all four
    // views.
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.background_cl, "field 'constraintLayout'", ConstraintLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", QMUITopBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", DWebView.class);
    target.lineProgressBarView = Utils.findRequiredViewAsType(source, R.id.line_progress_bar_view, "field 'lineProgressBarView'", LineProgressBarView.class);
  }

  @Override
  public void unbind() {
    AdvertisingWebActivity target = this.target;
    // A second unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.constraintLayout = null;
    target.topBar = null;
    target.webView = null;
    target.lineProgressBarView = null;
  }
}
