/*
 * Finds the account screen's views under a root view, stores them in the activity's fields, and
 * sends clicks from six of them to the activity's onclik method. The constructor does all binding
 * at once. unbind reverses it by nulling the activity fields and detaching every listener it set,
 * and may run only once per instance.
 */
package com.zenvafen.app.activity.me;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class AccountBindAndSafeActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is also how a second unbind call is
   * detected.
   */
  private AccountBindAndSafeActivity target;

  /**
   * These six fields keep each view that was given a click listener, so unbind can remove it;
   * views bound only as fields are not kept here.
   */
  private View view7f090517;

  private View view7f090076;

  private View view7f0900cf;

  private View view7f090075;

  private View view7f090516;

  private View view7f090518;

  public AccountBindAndSafeActivity_ViewBinding(AccountBindAndSafeActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AccountBindAndSafeActivity_ViewBinding(final AccountBindAndSafeActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing under the root or the view is not of the stated
    // class, and the quoted description appears in that error.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    target.tvBindMobile = Utils.findRequiredViewAsType(source, R.id.tv_bind_mobile, "field 'tvBindMobile'", TextView.class);
    target.tvBindEmail = Utils.findRequiredViewAsType(source, R.id.tv_bind_email, "field 'tvBindEmail'", TextView.class);
    target.bindWechatLayout = Utils.findRequiredViewAsType(source, R.id.bind_wechat_layout, "field 'bindWechatLayout'", ConstraintLayout.class);
    target.bindQQLayout = Utils.findRequiredViewAsType(source, R.id.bind_qq_layout, "field 'bindQQLayout'", ConstraintLayout.class);
    target.bindWeiboLayout = Utils.findRequiredViewAsType(source, R.id.bind_weibo_layout, "field 'bindWeiboLayout'", ConstraintLayout.class);
    // The three bind labels are both stored as fields and made clickable; every handler calls the
    // same onclik with the clicked view, so onclik must tell the sources apart itself.
    view = Utils.findRequiredView(source, R.id.tv_bind_wechat, "field 'tvBindWechat' and method 'onclik'");
    target.tvBindWechat = Utils.castView(view, R.id.tv_bind_wechat, "field 'tvBindWechat'", TextView.class);
    view7f090517 = view;
    // A debouncing listener ignores a click that arrives before the previous accepted click has
    // been released on the main thread, so a fast double tap calls onclik once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_qq, "field 'tvBindQQ' and method 'onclik'");
    target.tvBindQQ = Utils.castView(view, R.id.tv_bind_qq, "field 'tvBindQQ'", TextView.class);
    view7f090516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_weibo, "field 'tvBindWeibo' and method 'onclik'");
    target.tvBindWeibo = Utils.castView(view, R.id.tv_bind_weibo, "field 'tvBindWeibo'", TextView.class);
    view7f090518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    // The mobile, email and password rows only need clicks, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.bind_mobile_layout, "method 'onclik'");
    view7f090076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_email_layout, "method 'onclik'");
    view7f090075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_pwd_layout, "method 'onclik'");
    view7f0900cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclik(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountBindAndSafeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.tvBindMobile = null;
    target.tvBindEmail = null;
    target.bindWechatLayout = null;
    target.bindQQLayout = null;
    target.bindWeiboLayout = null;
    target.tvBindWechat = null;
    target.tvBindQQ = null;
    target.tvBindWeibo = null;

    // Clearing listeners drops the anonymous handlers, each of which holds the activity, so these
    // views no longer keep it reachable.
    view7f090517.setOnClickListener(null);
    view7f090517 = null;
    view7f090516.setOnClickListener(null);
    view7f090516 = null;
    view7f090518.setOnClickListener(null);
    view7f090518 = null;
    view7f090076.setOnClickListener(null);
    view7f090076 = null;
    view7f090075.setOnClickListener(null);
    view7f090075 = null;
    view7f0900cf.setOnClickListener(null);
    view7f0900cf = null;
  }
}
