/*
 * Connects the views of MoveToActivity's layout to its fields and sends clicks on the back icon,
 * the edit/finish text and the add-folder row to its click method through listeners that debounce
 * repeated taps. unbind undoes this by clearing the fields and listeners, and a second call
 * throws.
 */
package com.zenvafen.app.activity.mail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvafen.app.R;

public class MoveToActivity_ViewBinding implements Unbinder {
  private MoveToActivity target;

  private View ivBackView;

  private View tvEditAndFinishView;

  private View addFolderLayoutView;

  /**
   * Binds against the activity's decor view, so the content layout must already be set when this
   * runs.
   */
  public MoveToActivity_ViewBinding(MoveToActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MoveToActivity_ViewBinding(final MoveToActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout; the view is kept in a field so
    // unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEditAndFinish, "field 'tvEditAndFinish' and method 'click'");
    target.tvEditAndFinish = Utils.castView(view, R.id.tvEditAndFinish, "field 'tvEditAndFinish'", TextView.class);
    tvEditAndFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These three views only get fields assigned and have no click listener, so unbind does not
    // need to keep them.
    target.tvMailFileTitle = Utils.findRequiredViewAsType(source, R.id.tvMailFileTitle, "field 'tvMailFileTitle'", TextView.class);
    target.rvMailFile = Utils.findRequiredViewAsType(source, R.id.rvMailFile, "field 'rvMailFile'", RecyclerView.class);
    target.rvMineFile = Utils.findRequiredViewAsType(source, R.id.rvMineFile, "field 'rvMineFile'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.addFolderLayout, "field 'addFolderLayout' and method 'click'");
    target.addFolderLayout = Utils.castView(view, R.id.addFolderLayout, "field 'addFolderLayout'", LinearLayout.class);
    addFolderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MoveToActivity target = this.target;
    // A null target means unbind has already run, which makes a second call an error rather than a
    // silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvEditAndFinish = null;
    target.tvMailFileTitle = null;
    target.rvMailFile = null;
    target.rvMineFile = null;
    target.addFolderLayout = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvEditAndFinishView.setOnClickListener(null);
    tvEditAndFinishView = null;
    addFolderLayoutView.setOnClickListener(null);
    addFolderLayoutView = null;
  }
}
