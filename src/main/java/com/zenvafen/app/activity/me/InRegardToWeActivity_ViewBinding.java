/*
 * Connects InRegardToWeActivity's views and clicks: the constructor finds the top bar and
 * textView13 in the root, then attaches a DebouncingOnClickListener to feedback, check_up and
 * doanload, each calling onClick with the tapped view. Each clickable view is kept in a field so
 * that unbind can detach its listener. unbind then nulls the fields and throws if the bindings
 * were already cleared.
 */
package com.zenvafen.app.activity.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class InRegardToWeActivity_ViewBinding implements Unbinder {
  private InRegardToWeActivity target;

  private View view7f0901a1;

  private View view7f0900d8;

  private View view7f09016f;

  public InRegardToWeActivity_ViewBinding(InRegardToWeActivity target) {
    // Uses the window's decor view as root, so the content view must already contain all five ids.
    this(target, target.getWindow().getDecorView());
  }

  public InRegardToWeActivity_ViewBinding(final InRegardToWeActivity target, View source) {
    this.target = target;

    View view;
    target.qmuiTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'qmuiTopBar'", QMUITopBar.class);
    target.textView13 = Utils.findRequiredViewAsType(source, R.id.textView13, "field 'textView13'", TextView.class);
    // findRequiredView throws when the id is missing, so the layout must provide each of the three
    // clickable ids.
    view = Utils.findRequiredView(source, R.id.feedback, "method 'onClick'");
    view7f0901a1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_up, "method 'onClick'");
    view7f0900d8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.doanload, "method 'onClick'");
    view7f09016f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    InRegardToWeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind hits the exception above instead of touching
    // nulled fields.
    this.target = null;

    target.qmuiTopBar = null;
    target.textView13 = null;

    view7f0901a1.setOnClickListener(null);
    view7f0901a1 = null;
    view7f0900d8.setOnClickListener(null);
    view7f0900d8 = null;
    view7f09016f.setOnClickListener(null);
    view7f09016f = null;
  }
}
