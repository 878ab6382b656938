/*
 * Looks up the activity's top bar, add button and list by id and stores them in its fields. Clicks
 * on the add button go to onClick through a debouncing listener. unbind clears these references
 * and the listener and may run only once.
 */
package com.zenvafen.app.activity.web;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class WebCallUploadImageActivityV6_ViewBinding implements Unbinder {
  private WebCallUploadImageActivityV6 target;

  private View fabAddImageClickView;

  public WebCallUploadImageActivityV6_ViewBinding(WebCallUploadImageActivityV6 target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public WebCallUploadImageActivityV6_ViewBinding(final WebCallUploadImageActivityV6 target,
      View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    view = Utils.findRequiredView(source, R.id.fabAddImage, "field 'fabAddImage' and method 'onClick'");
    target.fabAddImage = Utils.castView(view, R.id.fabAddImage, "field 'fabAddImage'", FloatingActionButton.class);
    fabAddImageClickView = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.lvImage = Utils.findRequiredViewAsType(source, R.id.lvImage, "field 'lvImage'", ListView.class);
  }

  @Override
  public void unbind() {
    WebCallUploadImageActivityV6 target = this.target;
    // Clearing target first means a second call fails here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.fabAddImage = null;
    target.lvImage = null;

    fabAddImageClickView.setOnClickListener(null);
    fabAddImageClickView = null;
  }
}
