/*
 * Binds the activity's views for ButterKnife. The constructor looks up the container, top bar,
 * progress bar and open-file button in the source view and wires the button's click to
 * openFileBtnClick; unbind clears those fields and the listener.
 */
package com.zenvafen.app.activity.resource;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hh.web.widget.LineProgressBarView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class ResourceFileShowActivity_ViewBinding implements Unbinder {
  private ResourceFileShowActivity target;

  private View openFileBtnView;

  /**
   * Uses the window's decor view as the lookup root.
   */
  public ResourceFileShowActivity_ViewBinding(ResourceFileShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResourceFileShowActivity_ViewBinding(final ResourceFileShowActivity target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container_fl, "field 'container'", FrameLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", QMUITopBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", LineProgressBarView.class);
    // The button is looked up as a plain View first, so the same reference can carry the click
    // listener and be cleared in unbind.
    view = Utils.findRequiredView(source, R.id.open_file_btn, "field 'openFileBtn' and method 'openFileBtnClick'");
    target.openFileBtn = Utils.castView(view, R.id.open_file_btn, "field 'openFileBtn'", Button.class);
    openFileBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to openFileBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFileBtnClick(Utils.castParam(p0, "doClick", 0, "openFileBtnClick", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    ResourceFileShowActivity target = this.target;
    // A second unbind call fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.topBar = null;
    target.progressBar = null;
    target.openFileBtn = null;

    openFileBtnView.setOnClickListener(null);
    openFileBtnView = null;
  }
}
