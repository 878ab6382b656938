/*
 * Binds ResourceSearchActivity's annotated views and sends clicks on four views to its load
 * method, then clears both in unbind. Three of the clickable views are also stored in activity
 * fields after a cast to their declared types. The cancel view has no activity field and is kept
 * here only for its listener. The one-argument constructor binds against the activity's window
 * decor view.
 */
package com.zenvafen.app.activity.resource;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class ResourceSearchActivity_ViewBinding implements Unbinder {
  private ResourceSearchActivity target;

  /**
   * Stored only so unbind can remove the listeners set on these views.
   */
  private View viewLoadMoreLayout;

  private View viewLoadMoreData;

  private View viewTopMenuChooseAll;

  private View viewTopMenuCancel;

  public ResourceSearchActivity_ViewBinding(ResourceSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResourceSearchActivity_ViewBinding(final ResourceSearchActivity target, View source) {
    this.target = target;

    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", QMUITopBar.class);
    target.searchResList = Utils.findRequiredViewAsType(source, R.id.search_res_list, "field 'searchResList'", RecyclerView.class);
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);
    target.searchClearImg = Utils.findRequiredViewAsType(source, R.id.search_clear_img, "field 'searchClearImg'", ImageView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'", ConstraintLayout.class);
    // The view is looked up once and used twice: cast into loadMoreLayout and given a click
    // listener. castView raises an error naming the field if the view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.load_more_layout, "field 'loadMoreLayout' and method 'load'");
    target.loadMoreLayout = Utils.castView(view, R.id.load_more_layout, "field 'loadMoreLayout'", RelativeLayout.class);
    viewLoadMoreLayout = view;
    // All four listeners call the same load method, which receives the clicked view so it can tell
    // them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.load(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.load_more_data, "field 'loadMoreData' and method 'load'");
    target.loadMoreData = Utils.castView(view, R.id.load_more_data, "field 'loadMoreData'", Button.class);
    viewLoadMoreData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.load(p0);
      }
    });
    target.isLoading = Utils.findRequiredViewAsType(source, R.id.is_loading, "field 'isLoading'", TextView.class);
    target.topMenu = Utils.findRequiredViewAsType(source, R.id.top_menu, "field 'topMenu'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_top_menu_choose_all, "field 'tvTopMenuChooseAll' and method 'load'");
    target.tvTopMenuChooseAll = Utils.castView(view, R.id.tv_top_menu_choose_all, "field 'tvTopMenuChooseAll'", TextView.class);
    viewTopMenuChooseAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.load(p0);
      }
    });
    // This view has no activity field, so it is found with findRequiredView alone and is not cast.
    view = Utils.findRequiredView(source, R.id.tv_top_menu_cancel, "method 'load'");
    viewTopMenuCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.load(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResourceSearchActivity target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.searchResList = null;
    target.searchText = null;
    target.searchClearImg = null;
    target.noDataLayout = null;
    target.loadMoreLayout = null;
    target.loadMoreData = null;
    target.isLoading = null;
    target.topMenu = null;
    target.tvTopMenuChooseAll = null;

    // Listeners are removed from every stored view, including the cancel view, whose reference
    // lives only in this class.
    viewLoadMoreLayout.setOnClickListener(null);
    viewLoadMoreLayout = null;
    viewLoadMoreData.setOnClickListener(null);
    viewLoadMoreData = null;
    viewTopMenuChooseAll.setOnClickListener(null);
    viewTopMenuChooseAll = null;
    viewTopMenuCancel.setOnClickListener(null);
    viewTopMenuCancel = null;
  }
}
