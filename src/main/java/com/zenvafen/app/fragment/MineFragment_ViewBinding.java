/*
 * Connects MineFragment's layout to its fields and its click handler. The constructor finds each
 * required view in the source view, casts it into the matching field and attaches a listener that
 * forwards to click. Views that got a listener are also kept in private fields so unbind can
 * detach them. unbind sets the fragment's fields to null and can run only once.
 */
package com.zenvafen.app.fragment;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormetec.commonview.circle.CircleImageView2;
import com.zenvafen.app.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MineFragment target;

  /**
   * These are kept only so unbind can remove the listener from the same view instances.
   */
  private View signInTextClickView;
  private View userQrCodeClickView;
  private View userImgClickView;
  private View shareLayoutClickView;
  private View inRegardToWeLayoutClickView;
  private View settingLayoutClickView;
  private View userPrivacyLayoutClickView;
  private View nameViewClickView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for each lookup. The description string passed with each id appears in the exception
    // ButterKnife throws when that view is missing from the layout.
    View view;
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.user_name_text, "field 'userNameText'", TextView.class);
    target.userDeptText = Utils.findRequiredViewAsType(source, R.id.user_dept_text, "field 'userDeptText'", TextView.class);
    target.rankingText = Utils.findRequiredViewAsType(source, R.id.ranking_text, "field 'rankingText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sign_in_text, "field 'signInText' and method 'click'");
    target.signInText = Utils.castView(view, R.id.sign_in_text, "field 'signInText'", TextView.class);
    signInTextClickView = view;
    // ButterKnife's debouncing listener ignores further clicks on this or any other bound view
    // until the main thread has posted after the first one, so a double tap does not run click
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_qr_code, "field 'userQrCode' and method 'click'");
    target.userQrCode = Utils.castView(view, R.id.user_qr_code, "field 'userQrCode'", ImageView.class);
    userQrCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_img, "field 'userImg' and method 'click'");
    target.userImg = Utils.castView(view, R.id.user_img, "field 'userImg'", CircleImageView2.class);
    userImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.starLevel = Utils.findRequiredViewAsType(source, R.id.star_level, "field 'starLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_layout, "field 'shareLayout' and method 'click'");
    target.shareLayout = Utils.castView(view, R.id.share_layout, "field 'shareLayout'", ConstraintLayout.class);
    shareLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.in_regard_to_we_layout, "field 'inRegardToWeLayout' and method 'click'");
    target.inRegardToWeLayout = Utils.castView(view, R.id.in_regard_to_we_layout, "field 'inRegardToWeLayout'", ConstraintLayout.class);
    inRegardToWeLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_layout, "field 'settingLayout' and method 'click'");
    target.settingLayout = Utils.castView(view, R.id.setting_layout, "field 'settingLayout'", ConstraintLayout.class);
    settingLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // This view and name_view have no field in the fragment; they are looked up only to receive
    // the click listener.
    view = Utils.findRequiredView(source, R.id.user_privacy_layout, "method 'click'");
    userPrivacyLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_view, "method 'click'");
    nameViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second call fails loudly rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are set to null, fragment code that runs late, such as a network
    // callback, must check for a view before using them.
    target.userNameText = null;
    target.userDeptText = null;
    target.rankingText = null;
    target.signInText = null;
    target.userQrCode = null;
    target.userImg = null;
    target.starLevel = null;
    target.shareLayout = null;
    target.inRegardToWeLayout = null;
    target.settingLayout = null;

    // Detaching each listener drops the view's reference back to the fragment held by the
    // anonymous listener.
    signInTextClickView.setOnClickListener(null);
    signInTextClickView = null;
    userQrCodeClickView.setOnClickListener(null);
    userQrCodeClickView = null;
    userImgClickView.setOnClickListener(null);
    userImgClickView = null;
    shareLayoutClickView.setOnClickListener(null);
    shareLayoutClickView = null;
    inRegardToWeLayoutClickView.setOnClickListener(null);
    inRegardToWeLayoutClickView = null;
    settingLayoutClickView.setOnClickListener(null);
    settingLayoutClickView = null;
    userPrivacyLayoutClickView.setOnClickListener(null);
    userPrivacyLayoutClickView = null;
    nameViewClickView.setOnClickListener(null);
    nameViewClickView = null;
  }
}
