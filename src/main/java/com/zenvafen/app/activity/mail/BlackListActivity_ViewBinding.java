/*
 * Binds BlackListActivity's views by id into its fields and routes clicks on three of them to its
 * click method, then unbind undoes this. The one-argument constructor searches the window's decor
 * view, so the layout must already be set. The clickable views are kept in fields so unbind can
 * detach their listeners.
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

public class BlackListActivity_ViewBinding implements Unbinder {
  private BlackListActivity target;

  /**
   * Kept only so unbind can clear the click listeners.
   */
  private View ivBackClickView;
  private View tvEditAndDeleteClickView;
  private View addBlackListLayoutClickView;

  public BlackListActivity_ViewBinding(BlackListActivity target) {
    // Uses the window's decor view as the search root for every id.
    this(target, target.getWindow().getDecorView());
  }

  public BlackListActivity_ViewBinding(final BlackListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing; the text names the field and the method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before calling click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEditAndDelete, "field 'tvEditAndDelete' and method 'click'");
    target.tvEditAndDelete = Utils.castView(view, R.id.tvEditAndDelete, "field 'tvEditAndDelete'", TextView.class);
    tvEditAndDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    // The list view has no click handler, so it is found and cast in one call.
    target.rvBlackList = Utils.findRequiredViewAsType(source, R.id.rvBlackList, "field 'rvBlackList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.addBlackListLayout, "field 'addBlackListLayout' and method 'click'");
    target.addBlackListLayout = Utils.castView(view, R.id.addBlackListLayout, "field 'addBlackListLayout'", LinearLayout.class);
    addBlackListLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BlackListActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvEditAndDelete = null;
    target.rvBlackList = null;
    target.addBlackListLayout = null;

    // Listeners are removed so the views no longer call back into the activity.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    tvEditAndDeleteClickView.setOnClickListener(null);
    tvEditAndDeleteClickView = null;
    addBlackListLayoutClickView.setOnClickListener(null);
    addBlackListLayoutClickView = null;
  }
}
