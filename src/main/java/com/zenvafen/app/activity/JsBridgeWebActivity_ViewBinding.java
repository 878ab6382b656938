/*
 * Finds six views of a JsBridgeWebActivity's layout and stores each in a field of that activity,
 * then nulls them all again on unbind. Each lookup requires the view to exist with the given id
 * and type, or ButterKnife throws with the quoted field name.
 */
package com.zenvafen.app.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hh.web.widget.LineProgressBarView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

import wendu.dsbridge.DWebView;

public class JsBridgeWebActivity_ViewBinding implements Unbinder {
  private JsBridgeWebActivity target;

  /**
   * Searches the whole window's decor view, so the activity's content view must already be set
   * when this runs.
   */
  public JsBridgeWebActivity_ViewBinding(JsBridgeWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JsBridgeWebActivity_ViewBinding(JsBridgeWebActivity target, View source) {
    // The target is kept only so that unbind can clear the same activity's fields later.
    this.target = target;

    target.backgroudRl = Utils.findRequiredViewAsType(source, R.id.backgroud_rl, "field 'backgroudRl'", RelativeLayout.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.background_cl, "field 'constraintLayout'", ConstraintLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", QMUITopBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", DWebView.class);
    target.customViewContainer = Utils.findRequiredViewAsType(source, R.id.web_view2, "field 'customViewContainer'", FrameLayout.class);
    target.lineProgressBarView = Utils.findRequiredViewAsType(source, R.id.line_progress_bar_view, "field 'lineProgressBarView'", LineProgressBarView.class);
  }

  @Override
  public void unbind() {
    JsBridgeWebActivity target = this.target;
    // Unbind works once: a second call finds target null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    target.backgroudRl = null;
    target.constraintLayout = null;
    target.topBar = null;
    target.webView = null;
    target.customViewContainer = null;
    target.lineProgressBarView = null;
  }
}
