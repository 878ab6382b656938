/*
 * Connects ClearCacheActivity to its layout. The constructor finds each view under source and
 * stores it in the activity's fields, then attaches listeners to both cache rows that call
 * target.clear. unbind reverses all of this. view2131296521 and view2131296517 keep the clickable
 * rows so their listeners can be detached later.
 */
package com.zenvafen.app.activity;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class ClearCacheActivity_ViewBinding implements Unbinder {
  private ClearCacheActivity target;

  private View view2131296521;

  private View view2131296517;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public ClearCacheActivity_ViewBinding(ClearCacheActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClearCacheActivity_ViewBinding(final ClearCacheActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when an id is absent or has the wrong type; the quoted text names the
    // field in the message.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    view = Utils.findRequiredView(source, R.id.clear_cache_web, "field 'clearCacheWeb' and method 'clear'");
    target.clearCacheWeb = Utils.castView(view, R.id.clear_cache_web, "field 'clearCacheWeb'", ConstraintLayout.class);
    view2131296521 = view;
    // The debouncing listener filters rapid repeat clicks before delegating. Both rows reach the
    // same clear(), which branches on the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache_file, "field 'clearCacheFile' and method 'clear'");
    target.clearCacheFile = Utils.castView(view, R.id.clear_cache_file, "field 'clearCacheFile'", ConstraintLayout.class);
    view2131296517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear(p0);
      }
    });
    target.clearCacheFileSize = Utils.findRequiredViewAsType(source, R.id.clear_cache_file_size, "field 'clearCacheFileSize'", TextView.class);
    target.clearCacheWebSize = Utils.findRequiredViewAsType(source, R.id.clear_cache_web_size, "field 'clearCacheWebSize'", TextView.class);
  }

  @Override
  public void unbind() {
    ClearCacheActivity target = this.target;
    // A second unbind fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.clearCacheWeb = null;
    target.clearCacheFile = null;
    target.clearCacheFileSize = null;
    target.clearCacheWebSize = null;

    view2131296521.setOnClickListener(null);
    view2131296521 = null;
    view2131296517.setOnClickListener(null);
    view2131296517 = null;
  }
}
