/*
 * Binds 17 view fields of a SelectContactsDialog and attaches click listeners to 7 views. All
 * seven listeners send the clicked view to the same target.click method. Each clickable view is
 * also kept in a field of this binding, so that unbind can detach its listener after nulling the
 * dialog's fields. The constructor must finish without a missing id, and unbind may run only once.
 */
package com.zenvafen.app.activity.contacts.selectcontacts;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class SelectContactsDialog_ViewBinding implements Unbinder {
  private SelectContactsDialog target;

  /**
   * These fields exist only so unbind can remove listeners; they hold the raw views, including the
   * friend and group layouts, which have no matching field on the dialog.
   */
  private View searchLayoutView;
  private View schoolLayoutView;
  private View checkAllLayoutView;
  private View tvSelectCountView;
  private View tvSelectFinishView;
  private View friendLayoutView;
  private View groupLayoutView;

  public SelectContactsDialog_ViewBinding(SelectContactsDialog target) {
    // Looks up every id in the dialog window's decor view, so the dialog's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectContactsDialog_ViewBinding(final SelectContactsDialog target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    // A view that is both a field and a click source is found once untyped, then cast for the
    // field; the message names both uses so a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.searchLayout, "field 'searchLayout' and method 'click'");
    target.searchLayout = Utils.castView(view, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
    searchLayoutView = view;
    // Butter Knife's debouncing listener ignores a click that arrives while another click is still
    // being handled, which stops fast double taps. Since every listener calls the same method,
    // click must tell the sources apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scrollLayout, "field 'scrollLayout'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.schoolLayout, "field 'schoolLayout' and method 'click'");
    target.schoolLayout = Utils.castView(view, R.id.schoolLayout, "field 'schoolLayout'", RelativeLayout.class);
    schoolLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rvCommonlyContacts = Utils.findRequiredViewAsType(source, R.id.rvCommonlyContacts, "field 'rvCommonlyContacts'", RecyclerView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tvSchool, "field 'tvSchool'", TextView.class);
    target.rvDept = Utils.findRequiredViewAsType(source, R.id.rvDept, "field 'rvDept'", RecyclerView.class);
    target.departmentContactLayout = Utils.findRequiredViewAsType(source, R.id.departmentContactLayout, "field 'departmentContactLayout'", NestedScrollView.class);
    target.rvDeep = Utils.findRequiredViewAsType(source, R.id.rvDeep, "field 'rvDeep'", RecyclerView.class);
    target.dataLayout = Utils.findRequiredViewAsType(source, R.id.dataLayout, "field 'dataLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.checkAllLayout, "field 'checkAllLayout' and method 'click'");
    target.checkAllLayout = Utils.castView(view, R.id.checkAllLayout, "field 'checkAllLayout'", LinearLayout.class);
    checkAllLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ivCheckAll = Utils.findRequiredViewAsType(source, R.id.ivCheckAll, "field 'ivCheckAll'", ImageView.class);
    target.rvDepartmentGroup = Utils.findRequiredViewAsType(source, R.id.rvDepartmentGroup, "field 'rvDepartmentGroup'", RecyclerView.class);
    target.rvDepartmentContact = Utils.findRequiredViewAsType(source, R.id.rvDepartmentContact, "field 'rvDepartmentContact'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSelectCount, "field 'tvSelectCount' and method 'click'");
    target.tvSelectCount = Utils.castView(view, R.id.tvSelectCount, "field 'tvSelectCount'", TextView.class);
    tvSelectCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSelectFinish, "field 'tvSelectFinish' and method 'click'");
    target.tvSelectFinish = Utils.castView(view, R.id.tvSelectFinish, "field 'tvSelectFinish'", TextView.class);
    tvSelectFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Only the click handler is bound here; the dialog has no field for this view, and the message
    // mentions only the method.
    view = Utils.findRequiredView(source, R.id.friendLayout, "method 'click'");
    friendLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.groupLayout, "method 'click'");
    groupLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectContactsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the dialog first, so calling unbind again fails fast instead of
    // throwing a NullPointerException partway through.
    this.target = null;

    target.topBar = null;
    target.searchLayout = null;
    target.scrollLayout = null;
    target.schoolLayout = null;
    target.rvCommonlyContacts = null;
    target.tvSchool = null;
    target.rvDept = null;
    target.departmentContactLayout = null;
    target.rvDeep = null;
    target.dataLayout = null;
    target.checkAllLayout = null;
    target.ivCheckAll = null;
    target.rvDepartmentGroup = null;
    target.rvDepartmentContact = null;
    target.noDataLayout = null;
    target.tvSelectCount = null;
    target.tvSelectFinish = null;

    // Removing the listeners stops these views from calling back into a dialog whose fields are
    // already null.
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
    schoolLayoutView.setOnClickListener(null);
    schoolLayoutView = null;
    checkAllLayoutView.setOnClickListener(null);
    checkAllLayoutView = null;
    tvSelectCountView.setOnClickListener(null);
    tvSelectCountView = null;
    tvSelectFinishView.setOnClickListener(null);
    tvSelectFinishView = null;
    friendLayoutView.setOnClickListener(null);
    friendLayoutView = null;
    groupLayoutView.setOnClickListener(null);
    groupLayoutView = null;
  }
}
