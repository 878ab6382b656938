/*
 * Binds the topBar and tvLocation fields of LocationTestActivity to their views and clears them on
 * unbind. The one-argument constructor searches from the window's decor view.
 * findRequiredViewAsType throws if a view is missing or has the wrong type.
 */
package com.zenvafen.app.activity.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class LocationTestActivity_ViewBinding implements Unbinder {
  private LocationTestActivity target;

  public LocationTestActivity_ViewBinding(LocationTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocationTestActivity_ViewBinding(LocationTestActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
  }

  @Override
  public void unbind() {
    LocationTestActivity target = this.target;
    // Because target is nulled on the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.tvLocation = null;
  }
}
