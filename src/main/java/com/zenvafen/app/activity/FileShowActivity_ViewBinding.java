/*
 * Connects FileShowActivity to its layout: the constructor finds the container, top bar, progress
 * bar and open-file button, and routes the button's clicks to openFileBtnClick. unbind clears
 * those fields and detaches the listener kept in view2131297075.
 */
package com.zenvafen.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hh.web.widget.LineProgressBarView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class FileShowActivity_ViewBinding implements Unbinder {
  private FileShowActivity target;

  private View view2131297075;

  public FileShowActivity_ViewBinding(FileShowActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FileShowActivity_ViewBinding(final FileShowActivity target, View source) {
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container_fl, "field 'container'", FrameLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", QMUITopBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", LineProgressBarView.class);
    view = Utils.findRequiredView(source, R.id.open_file_btn, "field 'openFileBtn' and method 'openFileBtnClick'");
    target.openFileBtn = Utils.castView(view, R.id.open_file_btn, "field 'openFileBtn'", Button.class);
    view2131297075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a Button, the parameter type openFileBtnClick
        // declares, before calling it.
        target.openFileBtnClick(Utils.castParam(p0, "doClick", 0, "openFileBtnClick", 0, Button.class));
      }
    });
  }

  @Override
  public void unbind() {
    FileShowActivity target = this.target;
    // A second unbind fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.topBar = null;
    target.progressBar = null;
    target.openFileBtn = null;

    view2131297075.setOnClickListener(null);
    view2131297075 = null;
  }
}
