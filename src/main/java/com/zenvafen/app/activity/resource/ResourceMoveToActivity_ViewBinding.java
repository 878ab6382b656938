/*
 * Binds ResourceMoveToActivity's annotated view fields and routes clicks on four views to its
 * onclick method, then undoes both in unbind. The one-argument constructor binds against the
 * activity's window decor view. The two-argument one looks up each view by id and fails with the
 * given description if a required view is missing.
 */
package com.zenvafen.app.activity.resource;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class ResourceMoveToActivity_ViewBinding implements Unbinder {
  private ResourceMoveToActivity target;

  /**
   * Click views are held here only so unbind can detach their listeners.
   */
  private View viewMoveCancel;

  private View viewMove;

  private View viewUpperLevel;

  private View viewReturnHome;

  public ResourceMoveToActivity_ViewBinding(ResourceMoveToActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResourceMoveToActivity_ViewBinding(final ResourceMoveToActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    target.rvResourceFolder = Utils.findRequiredViewAsType(source, R.id.rv_resource_folder, "field 'rvResourceFolder'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.res_nodata_layout, "field 'noDataLayout'", LinearLayout.class);
    target.catalogLayout = Utils.findRequiredViewAsType(source, R.id.res_catalog_layout, "field 'catalogLayout'", LinearLayout.class);
    target.tvFolderName = Utils.findRequiredViewAsType(source, R.id.tv_res_folder_name, "field 'tvFolderName'", TextView.class);
    target.tvDefaultTitle = Utils.findRequiredViewAsType(source, R.id.tv_res_default_title, "field 'tvDefaultTitle'", TextView.class);
    // Each of the four views gets a DebouncingOnClickListener that forwards the clicked view to
    // onclick, which then switches on its id; the description string names the method in the error
    // raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_move_cancel, "method 'onclick'");
    viewMoveCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_move, "method 'onclick'");
    viewMove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_res_upper_level, "method 'onclick'");
    viewUpperLevel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_res_return_home, "method 'onclick'");
    viewReturnHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResourceMoveToActivity target = this.target;
    // A second unbind throws, because the first call nulls target; clearing the fields and
    // listeners drops the references held by the activity and by the listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rvResourceFolder = null;
    target.noDataLayout = null;
    target.catalogLayout = null;
    target.tvFolderName = null;
    target.tvDefaultTitle = null;

    viewMoveCancel.setOnClickListener(null);
    viewMoveCancel = null;
    viewMove.setOnClickListener(null);
    viewMove = null;
    viewUpperLevel.setOnClickListener(null);
    viewUpperLevel = null;
    viewReturnHome.setOnClickListener(null);
    viewReturnHome = null;
  }
}
