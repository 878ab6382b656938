/*
 * Binds MailActivity's view fields to views found by id under a layout root, and sends clicks on
 * twelve of those views to the activity's single onClick(View) method. The constructor does every
 * lookup and attaches every listener in one pass. unbind later nulls the same fields and detaches
 * the listeners from the twelve views kept in view2 through view13. The two calls must pair: bind
 * once after the layout exists, and unbind once when the views go away, because a second unbind
 * throws.
 */
package com.zenvafen.app.activity.mail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.view.SlideMenuLayout.SlideMenuLayout;

public class MailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is non-null from construction until unbind, and its
   * nullness is what stops a second unbind.
   */
  private MailActivity target;

  /**
   * Each viewN field holds a view that was given a click listener, kept only so unbind can clear
   * that listener. view2 is ivBack, and the rest follow the constructor's order up to view13 for
   * moveLayout.
   */
  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  private View view7;

  private View view8;

  private View view9;

  private View view10;

  private View view11;

  private View view12;

  private View view13;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or every required lookup fails.
   */
  public MailActivity_ViewBinding(MailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup searches under source. A missing id or a view of the wrong type throws at once,
   * with the quoted field description in the message, so a layout change that drops or retypes one
   * of these ids breaks the screen at bind time instead of later.
   */
  public MailActivity_ViewBinding(final MailActivity target, View source) {
    this.target = target;

    View view;
    target.mailSlideMenu = Utils.findRequiredViewAsType(source, R.id.mailSlideMenu, "field 'mailSlideMenu'", SlideMenuLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    target.normalTopLayout = Utils.findRequiredViewAsType(source, R.id.normalTopLayout, "field 'normalTopLayout'", RelativeLayout.class);
    // Views that also take clicks are found first and then cast, so the same View object is both
    // stored on the target and kept in a viewN field for unbinding.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    view2 = view;
    // The debouncing listener filters rapid repeat clicks. Every bound click goes to the same
    // target.onClick, which must tell the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFollowTitle = Utils.findRequiredViewAsType(source, R.id.tvFollowTitle, "field 'tvFollowTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.screenLayout, "field 'screenLayout' and method 'onClick'");
    target.screenLayout = Utils.castView(view, R.id.screenLayout, "field 'screenLayout'", LinearLayout.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivScreen = Utils.findRequiredViewAsType(source, R.id.ivScreen, "field 'ivScreen'", ImageView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'refreshView'", XRefreshView.class);
    target.topSearchLayout = Utils.findRequiredViewAsType(source, R.id.topSearchLayout, "field 'topSearchLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.searchLayout, "field 'searchLayout' and method 'onClick'");
    target.searchLayout = Utils.castView(view, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMarkAll, "field 'tvMarkAll' and method 'onClick'");
    target.tvMarkAll = Utils.castView(view, R.id.tvMarkAll, "field 'tvMarkAll'", TextView.class);
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvMail = Utils.findRequiredViewAsType(source, R.id.rvMail, "field 'rvMail'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.noDataLayout, "field 'noDataLayout'", RelativeLayout.class);
    target.normalBottomMenuLayout = Utils.findRequiredViewAsType(source, R.id.normalBottomMenuLayout, "field 'normalBottomMenuLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivEdit, "field 'ivEdit' and method 'onClick'");
    target.ivEdit = Utils.castView(view, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFreshFinish = Utils.findRequiredViewAsType(source, R.id.tvFreshFinish, "field 'tvFreshFinish'", TextView.class);
    target.tvFreshTime = Utils.findRequiredViewAsType(source, R.id.tvFreshTime, "field 'tvFreshTime'", TextView.class);
    target.selectTopLayout = Utils.findRequiredViewAsType(source, R.id.selectTopLayout, "field 'selectTopLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.selectedAllLayout, "field 'selectedAllLayout' and method 'onClick'");
    target.selectedAllLayout = Utils.castView(view, R.id.selectedAllLayout, "field 'selectedAllLayout'", LinearLayout.class);
    view8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivSelectedAll = Utils.findRequiredViewAsType(source, R.id.ivSelectedAll, "field 'ivSelectedAll'", ImageView.class);
    target.tvSelectedAll = Utils.findRequiredViewAsType(source, R.id.tvSelectedAll, "field 'tvSelectedAll'", TextView.class);
    target.tvSelectedCount = Utils.findRequiredViewAsType(source, R.id.tvSelectedCount, "field 'tvSelectedCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    view9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.selectedBottomMenuLayout = Utils.findRequiredViewAsType(source, R.id.selectedBottomMenuLayout, "field 'selectedBottomMenuLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.readLayout, "field 'readLayout' and method 'onClick'");
    target.readLayout = Utils.castView(view, R.id.readLayout, "field 'readLayout'", LinearLayout.class);
    view10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivRead = Utils.findRequiredViewAsType(source, R.id.ivRead, "field 'ivRead'", ImageView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tvRead, "field 'tvRead'", TextView.class);
    view = Utils.findRequiredView(source, R.id.followLayout, "field 'followLayout' and method 'onClick'");
    target.followLayout = Utils.castView(view, R.id.followLayout, "field 'followLayout'", LinearLayout.class);
    view11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivFollow = Utils.findRequiredViewAsType(source, R.id.ivFollow, "field 'ivFollow'", ImageView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tvFollow, "field 'tvFollow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.trashLayout, "field 'trashLayout' and method 'onClick'");
    target.trashLayout = Utils.castView(view, R.id.trashLayout, "field 'trashLayout'", LinearLayout.class);
    view12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.moveLayout, "field 'moveLayout' and method 'onClick'");
    target.moveLayout = Utils.castView(view, R.id.moveLayout, "field 'moveLayout'", LinearLayout.class);
    view13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The left top bar and the three remaining lists are bound last. None of them takes clicks
    // here, so none needs a kept reference.
    target.leftTopBar = Utils.findRequiredViewAsType(source, R.id.leftTopBar, "field 'leftTopBar'", QMUITopBar.class);
    target.rvMailFile = Utils.findRequiredViewAsType(source, R.id.rvMailFile, "field 'rvMailFile'", RecyclerView.class);
    target.rvMineFile = Utils.findRequiredViewAsType(source, R.id.rvMineFile, "field 'rvMineFile'", RecyclerView.class);
    target.rvTag = Utils.findRequiredViewAsType(source, R.id.rvTag, "field 'rvTag'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing the field. A second call then sees null and
    // throws instead of touching the views again.
    MailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer refers to views after they are torn down.
    target.mailSlideMenu = null;
    target.topBar = null;
    target.normalTopLayout = null;
    target.ivBack = null;
    target.tvFollowTitle = null;
    target.screenLayout = null;
    target.tvTitle = null;
    target.ivScreen = null;
    target.refreshView = null;
    target.topSearchLayout = null;
    target.searchLayout = null;
    target.tvMarkAll = null;
    target.rvMail = null;
    target.noDataLayout = null;
    target.normalBottomMenuLayout = null;
    target.ivMenu = null;
    target.ivEdit = null;
    target.tvFreshFinish = null;
    target.tvFreshTime = null;
    target.selectTopLayout = null;
    target.selectedAllLayout = null;
    target.ivSelectedAll = null;
    target.tvSelectedAll = null;
    target.tvSelectedCount = null;
    target.tvCancel = null;
    target.selectedBottomMenuLayout = null;
    target.readLayout = null;
    target.ivRead = null;
    target.tvRead = null;
    target.followLayout = null;
    target.ivFollow = null;
    target.tvFollow = null;
    target.trashLayout = null;
    target.moveLayout = null;
    target.leftTopBar = null;
    target.rvMailFile = null;
    target.rvMineFile = null;
    target.rvTag = null;

    // Clearing each listener drops the anonymous listener that captured the target. Nulling the
    // viewN field afterwards releases the view itself.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view7.setOnClickListener(null);
    view7 = null;
    view8.setOnClickListener(null);
    view8 = null;
    view9.setOnClickListener(null);
    view9 = null;
    view10.setOnClickListener(null);
    view10 = null;
    view11.setOnClickListener(null);
    view11 = null;
    view12.setOnClickListener(null);
    view12 = null;
    view13.setOnClickListener(null);
    view13 = null;
  }
}
