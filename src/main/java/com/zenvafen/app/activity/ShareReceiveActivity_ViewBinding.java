/*
 * Connects ShareReceiveActivity's annotated fields to views found in a source view and routes
 * clicks on three of them to its onclick handler. The constructor looks up each required view by
 * id and casts it to the field's type, and it stores the three clickable views so their listeners
 * can be removed later. unbind reverses all of this and may run only once per binding.
 */
package com.zenvafen.app.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class ShareReceiveActivity_ViewBinding implements Unbinder {
  private ShareReceiveActivity target;

  private View checkAllLayoutView;
  private View folderLayoutView;
  private View btnUploadView;

  /**
   * Uses the window's decor view as the root to search, so the activity's content must already be
   * set.
   */
  public ShareReceiveActivity_ViewBinding(ShareReceiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails when a view is missing or has the wrong type; the text passed in names the
   * field for that error.
   */
  public ShareReceiveActivity_ViewBinding(final ShareReceiveActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", QMUITopBar.class);
    view = Utils.findRequiredView(source, R.id.check_all_layout, "field 'checkAllLayout' and method 'onclick'");
    target.checkAllLayout = Utils.castView(view, R.id.check_all_layout, "field 'checkAllLayout'", LinearLayout.class);
    checkAllLayoutView = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks before calling onclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.rvFile = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'rvFile'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.folder_layout, "field 'folderLayout' and method 'onclick'");
    target.folderLayout = Utils.castView(view, R.id.folder_layout, "field 'folderLayout'", LinearLayout.class);
    folderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.tvFolderName = Utils.findRequiredViewAsType(source, R.id.tv_folder_name, "field 'tvFolderName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onclick'");
    target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", Button.class);
    btnUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  /**
   * Clears the view fields, then detaches and drops the listeners so the views no longer refer
   * back to the activity.
   */
  @Override
  public void unbind() {
    ShareReceiveActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.checkAllLayout = null;
    target.ivCheck = null;
    target.rvFile = null;
    target.folderLayout = null;
    target.tvFolderName = null;
    target.btnUpload = null;

    checkAllLayoutView.setOnClickListener(null);
    checkAllLayoutView = null;
    folderLayoutView.setOnClickListener(null);
    folderLayoutView = null;
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;
  }
}
