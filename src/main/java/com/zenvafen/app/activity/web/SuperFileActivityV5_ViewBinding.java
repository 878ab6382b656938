/*
 * Fills the top bar, chronometer and container fields of SuperFileActivityV5 from its view tree,
 * and nulls them on unbind so the activity stops holding those views.
 */
package com.zenvafen.app.activity.web;

import android.view.View;
import android.widget.Chronometer;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class SuperFileActivityV5_ViewBinding implements Unbinder {
  private SuperFileActivityV5 target;

  public SuperFileActivityV5_ViewBinding(SuperFileActivityV5 target) {
    // With no explicit root, the lookups search the window's decor view, which holds the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public SuperFileActivityV5_ViewBinding(SuperFileActivityV5 target, View source) {
    this.target = target;

    target.fileTopBar = Utils.findRequiredViewAsType(source, R.id.fileTopBar, "field 'fileTopBar'", QMUITopBar.class);
    target.fileTimer = Utils.findRequiredViewAsType(source, R.id.fileTimer, "field 'fileTimer'", Chronometer.class);
    target.fileLayout = Utils.findRequiredViewAsType(source, R.id.fileLayout, "field 'fileLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SuperFileActivityV5 target = this.target;
    // Unbinding twice is rejected, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileTopBar = null;
    target.fileTimer = null;
    target.fileLayout = null;
  }
}
