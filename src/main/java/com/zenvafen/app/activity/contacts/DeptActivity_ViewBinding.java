/*
 * Binds DeptActivity's annotated fields to views found under a root view and connects the search
 * layout and the three tab views to the activity's onClick. Each lookup is required, so a missing
 * id or a view of the wrong type fails at binding time. The four clickable views are kept in
 * fields so that unbind can detach their listeners. unbind then clears every view field on the
 * target and may be called only once.
 */
package com.zenvafen.app.activity.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class DeptActivity_ViewBinding implements Unbinder {
  private DeptActivity target;

  private View view2131297565;

  private View view2131297566;

  private View view2131297567;

  private View view2131297300;

  public DeptActivity_ViewBinding(DeptActivity target) {
    // Uses the activity's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public DeptActivity_ViewBinding(final DeptActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    view = Utils.findRequiredView(source, R.id.searchLayout, "field 'searchLayout' and method 'onClick'");
    target.searchLayout = Utils.castView(view, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
    view2131297300 = view;
    // Sends each accepted click to the activity's single onClick, which switches on the view id;
    // the other three clickable views are wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dept_all, "field 'tvDeptAll' and method 'onClick'");
    target.tvDeptAll = Utils.castView(view, R.id.tv_dept_all, "field 'tvDeptAll'", TextView.class);
    view2131297565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dept_group, "field 'tvDeptGroup' and method 'onClick'");
    target.tvDeptGroup = Utils.castView(view, R.id.tv_dept_group, "field 'tvDeptGroup'", TextView.class);
    view2131297566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dept_personal, "field 'tvDeptPersonal' and method 'onClick'");
    target.tvDeptPersonal = Utils.castView(view, R.id.tv_dept_personal, "field 'tvDeptPersonal'", TextView.class);
    view2131297567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that have no click handler are only looked up and cast.
    target.rvDeep = Utils.findRequiredViewAsType(source, R.id.rvDeep, "field 'rvDeep'", RecyclerView.class);
    target.rvDept = Utils.findRequiredViewAsType(source, R.id.rvDept, "field 'rvDept'", RecyclerView.class);
    target.rvContact = Utils.findRequiredViewAsType(source, R.id.rvContact, "field 'rvContact'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DeptActivity target = this.target;
    // A second call throws because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.searchLayout = null;
    target.tvDeptAll = null;
    target.tvDeptGroup = null;
    target.tvDeptPersonal = null;
    target.rvDeep = null;
    target.rvDept = null;
    target.rvContact = null;
    target.noDataLayout = null;

    // Removes the listeners from the held views so they no longer reach the activity, then drops
    // the references.
    view2131297300.setOnClickListener(null);
    view2131297300 = null;
    view2131297565.setOnClickListener(null);
    view2131297565 = null;
    view2131297566.setOnClickListener(null);
    view2131297566 = null;
    view2131297567.setOnClickListener(null);
    view2131297567 = null;
  }
}
