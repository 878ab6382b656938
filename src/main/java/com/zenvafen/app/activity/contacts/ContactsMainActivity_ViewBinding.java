/*
 * Connects ContactsMainActivity to its layout. The constructor finds every bound view by id under
 * a root view and assigns it to the activity's fields. It also gives six of those views a click
 * listener that forwards to the activity's onClick. Those six views are also kept in this class's
 * own fields, so unbind() can detach their listeners after nulling the activity's fields. Each
 * binding can be unbound only once.
 */
package com.zenvafen.app.activity.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class ContactsMainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value marks the binding as already released.
   */
  private ContactsMainActivity target;

  /**
   * Held only so unbind() can remove the click listeners, because the activity's own fields are
   * set to null before that happens.
   */
  private View searchLayoutView;
  private View phoneLayoutView;
  private View friendLayoutView;
  private View groupLayoutView;
  private View roleLayoutView;
  private View schoolLayoutView;

  @UiThread
  public ContactsMainActivity_ViewBinding(ContactsMainActivity target) {
    // Searches under the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactsMainActivity_ViewBinding(ContactsMainActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    View view;
    // Each clickable view is found once without a type, cast to the field's type, remembered, and
    // given a listener. Its description names both the field and the onClick method, so a missing
    // view reports both uses.
    view = Utils.findRequiredView(source, R.id.searchLayout, "field 'searchLayout' and method 'onClick'");
    target.searchLayout = Utils.castView(view, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
    searchLayoutView = view;
    // Butter Knife's debouncing listener ignores a click that comes right after another one, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phoneLayout, "field 'phoneLayout' and method 'onClick'");
    target.phoneLayout = Utils.castView(view, R.id.phoneLayout, "field 'phoneLayout'", LinearLayout.class);
    phoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friendLayout, "field 'friendLayout' and method 'onClick'");
    target.friendLayout = Utils.castView(view, R.id.friendLayout, "field 'friendLayout'", LinearLayout.class);
    friendLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.groupLayout, "field 'groupLayout' and method 'onClick'");
    target.groupLayout = Utils.castView(view, R.id.groupLayout, "field 'groupLayout'", LinearLayout.class);
    groupLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.roleLayout, "field 'roleLayout' and method 'onClick'");
    target.roleLayout = Utils.castView(view, R.id.roleLayout, "field 'roleLayout'", LinearLayout.class);
    roleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.schoolLayout, "field 'schoolLayout' and method 'onClick'");
    target.schoolLayout = Utils.castView(view, R.id.schoolLayout, "field 'schoolLayout'", RelativeLayout.class);
    schoolLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These remaining fields have no click handler and are only looked up by type.
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tvSchool, "field 'tvSchool'", TextView.class);
    target.rvDept = Utils.findRequiredViewAsType(source, R.id.rvDept, "field 'rvDept'", RecyclerView.class);
    target.rvContacts = Utils.findRequiredViewAsType(source, R.id.rvContacts, "field 'rvContacts'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'", RelativeLayout.class);
    target.noPowerLayout = Utils.findRequiredViewAsType(source, R.id.noPowerLayout, "field 'noPowerLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsMainActivity target = this.target;
    // A second unbind() throws here before changing anything, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.refreshLayout = null;
    target.searchLayout = null;
    target.phoneLayout = null;
    target.friendLayout = null;
    target.groupLayout = null;
    target.roleLayout = null;
    target.schoolLayout = null;
    target.tvSchool = null;
    target.rvDept = null;
    target.rvContacts = null;
    target.noDataLayout = null;
    target.noPowerLayout = null;

    // The listeners capture the activity, so they are detached from the remembered views before
    // those references are dropped.
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
    phoneLayoutView.setOnClickListener(null);
    phoneLayoutView = null;
    friendLayoutView.setOnClickListener(null);
    friendLayoutView = null;
    groupLayoutView.setOnClickListener(null);
    groupLayoutView = null;
    roleLayoutView.setOnClickListener(null);
    roleLayoutView = null;
    schoolLayoutView.setOnClickListener(null);
    schoolLayoutView = null;
  }
}
