/*
 * Connects the views of a mail activity's layout to the activity's fields and routes clicks on the
 * withdraw text view to the activity's click method. The constructor looks up each required view
 * by id under a root view and casts it to its field type; unbind then clears those fields and the
 * listener. The binding holds the activity until unbind runs, and unbind may run only once.
 */
package com.zenvafen.app.activity.mail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.R;

public class MailAffiliatedPersonActivity_ViewBinding implements Unbinder {
  private MailAffiliatedPersonActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View tvWithdrawView;

  public MailAffiliatedPersonActivity_ViewBinding(MailAffiliatedPersonActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public MailAffiliatedPersonActivity_ViewBinding(MailAffiliatedPersonActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    target.send_mail_layout = Utils.findRequiredViewAsType(source, R.id.send_mail_layout, "field 'send_mail_layout'", LinearLayout.class);
    target.iconLayout = Utils.findRequiredViewAsType(source, R.id.iconLayout, "field 'iconLayout'", CircleRelativeLayout.class);
    target.addresser_read_text = Utils.findRequiredViewAsType(source, R.id.addresser_read_text, "field 'addresser_read_text'", TextView.class);
    target.tvLinkManName = Utils.findRequiredViewAsType(source, R.id.tvContactName, "field 'tvLinkManName'", TextView.class);
    target.rvRecipients = Utils.findRequiredViewAsType(source, R.id.rvRecipients, "field 'rvRecipients'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.tvWithdraw, "field 'tvWithdraw' and method 'click'");
    target.tvWithdraw = Utils.castView(view, R.id.tvWithdraw, "field 'tvWithdraw'", TextView.class);
    tvWithdrawView = view;
    // The debouncing listener suppresses rapid repeat clicks before the activity's click method is
    // called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MailAffiliatedPersonActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.send_mail_layout = null;
    target.iconLayout = null;
    target.addresser_read_text = null;
    target.tvLinkManName = null;
    target.rvRecipients = null;
    target.tvWithdraw = null;

    // The anonymous listener holds the activity, so it is removed to stop the view from keeping
    // the activity alive.
    tvWithdrawView.setOnClickListener(null);
    tvWithdrawView = null;
  }
}
