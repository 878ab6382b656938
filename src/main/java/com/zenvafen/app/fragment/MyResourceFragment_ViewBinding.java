/*
 * Connects MyResourceFragment's layout to its fields and its onclick handler. The constructor
 * finds every required view by id and stores the ones the fragment declares into its fields. It
 * attaches a listener that forwards taps to onclick on twelve views, and keeps those views here so
 * unbind can detach them. unbind sets the fragment's eleven view fields to null, removes the
 * listeners, and throws if called a second time.
 */
package com.zenvafen.app.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvafen.app.R;

public class MyResourceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; null after unbind, which is how a repeated unbind is caught.
   */
  private MyResourceFragment target;

  /**
   * Each of these holds a view that received the onclick listener, kept only so unbind can remove
   * it.
   */
  private View ivMenuHandleClickView;
  private View ivFileHandleClickView;
  private View tvTopMenuChooseAllClickView;
  private View topMenuCancelClickView;
  private View searchLayoutClickView;
  private View videoLayoutClickView;
  private View photoLayoutClickView;
  private View fileLayoutClickView;
  private View audioLayoutClickView;
  private View otherLayoutClickView;
  private View resUpperLevelClickView;
  private View resReturnHomeClickView;

  /**
   * Lookups run in this order, and a view missing from the layout throws immediately; the quoted
   * description names the field or method that needed it.
   */
  public MyResourceFragment_ViewBinding(final MyResourceFragment target, View source) {
    this.target = target;

    View view;
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ConstraintLayout.class);
    // A view that is both a field and a click target is found once, then cast into the field and
    // given the listener, so both refer to the same instance.
    view = Utils.findRequiredView(source, R.id.iv_menu_handle, "field 'ivMenuHandle' and method 'onclick'");
    target.ivMenuHandle = Utils.castView(view, R.id.iv_menu_handle, "field 'ivMenuHandle'", ImageView.class);
    ivMenuHandleClickView = view;
    // Every listener forwards to the same onclick, which must tell taps apart by view id. The
    // debouncing base class ignores a second tap on any bound view until the main thread has moved
    // past the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // refreshLayout, rvResource and the layouts and labels that follow only get fields; no click
    // listener is attached to them here.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_file_handle, "field 'ivFileHandle' and method 'onclick'");
    target.ivFileHandle = Utils.castView(view, R.id.iv_file_handle, "field 'ivFileHandle'", ImageView.class);
    ivFileHandleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.rvResource = Utils.findRequiredViewAsType(source, R.id.rv_resource, "field 'rvResource'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.res_nodata_layout, "field 'noDataLayout'", LinearLayout.class);
    target.catalogLayout = Utils.findRequiredViewAsType(source, R.id.res_catalog_layout, "field 'catalogLayout'", LinearLayout.class);
    target.tvFolderName = Utils.findRequiredViewAsType(source, R.id.tv_res_folder_name, "field 'tvFolderName'", TextView.class);
    target.tvDefaultTitle = Utils.findRequiredViewAsType(source, R.id.tv_res_default_title, "field 'tvDefaultTitle'", TextView.class);
    target.topMenu = Utils.findRequiredViewAsType(source, R.id.top_menu, "field 'topMenu'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_top_menu_choose_all, "field 'tvTopMenuChooseAll' and method 'onclick'");
    target.tvTopMenuChooseAll = Utils.castView(view, R.id.tv_top_menu_choose_all, "field 'tvTopMenuChooseAll'", TextView.class);
    tvTopMenuChooseAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // The cancel entry and every entry after it up to the constructor's end have no field in the
    // fragment; they are looked up only to receive the listener.
    view = Utils.findRequiredView(source, R.id.tv_top_menu_cancel, "method 'onclick'");
    topMenuCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // This id is camel-case, unlike the snake-case ids around it, and must match the layout
    // resource exactly or the lookup throws.
    view = Utils.findRequiredView(source, R.id.searchLayout, "method 'onclick'");
    searchLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_layout, "method 'onclick'");
    videoLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_layout, "method 'onclick'");
    photoLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_layout, "method 'onclick'");
    fileLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.audio_layout, "method 'onclick'");
    audioLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_layout, "method 'onclick'");
    otherLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // tv_res_upper_level and tv_res_return_home are the last two targets; like the others they
    // only forward to onclick.
    view = Utils.findRequiredView(source, R.id.tv_res_upper_level, "method 'onclick'");
    resUpperLevelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_res_return_home, "method 'onclick'");
    resReturnHomeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyResourceFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, fragment code that runs late, such as a refresh callback, sees null view
    // fields and must check before using them.
    target.topLayout = null;
    target.ivMenuHandle = null;
    target.refreshLayout = null;
    target.ivFileHandle = null;
    target.rvResource = null;
    target.noDataLayout = null;
    target.catalogLayout = null;
    target.tvFolderName = null;
    target.tvDefaultTitle = null;
    target.topMenu = null;
    target.tvTopMenuChooseAll = null;

    // Detaching each listener drops the view's reference back to the fragment through the
    // anonymous listener. Nulling the click-view fields means this binding no longer holds the
    // views.
    ivMenuHandleClickView.setOnClickListener(null);
    ivMenuHandleClickView = null;
    ivFileHandleClickView.setOnClickListener(null);
    ivFileHandleClickView = null;
    tvTopMenuChooseAllClickView.setOnClickListener(null);
    tvTopMenuChooseAllClickView = null;
    topMenuCancelClickView.setOnClickListener(null);
    topMenuCancelClickView = null;
    searchLayoutClickView.setOnClickListener(null);
    searchLayoutClickView = null;
    videoLayoutClickView.setOnClickListener(null);
    videoLayoutClickView = null;
    photoLayoutClickView.setOnClickListener(null);
    photoLayoutClickView = null;
    fileLayoutClickView.setOnClickListener(null);
    fileLayoutClickView = null;
    audioLayoutClickView.setOnClickListener(null);
    audioLayoutClickView = null;
    otherLayoutClickView.setOnClickListener(null);
    otherLayoutClickView = null;
    resUpperLevelClickView.setOnClickListener(null);
    resUpperLevelClickView = null;
    resReturnHomeClickView.setOnClickListener(null);
    resReturnHomeClickView = null;
  }
}
