/*
 * Looks up the top bar and privacy text view in an activity's view tree, assigns them to that
 * activity's fields, and clears them again on unbind.
 */
package com.zenvafen.app.activity.userprivacy;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class UserPrivacyActivity_ViewBinding implements Unbinder {
  private UserPrivacyActivity target;

  public UserPrivacyActivity_ViewBinding(UserPrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserPrivacyActivity_ViewBinding(UserPrivacyActivity target, View source) {
    this.target = target;

    target.qmuiTopBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'qmuiTopBar'", QMUITopBar.class);
    target.tvPrivacyContent = Utils.findRequiredViewAsType(source, R.id.tv_privacy_content, "field 'tvPrivacyContent'", TextView.class);
  }

  @Override
  public void unbind() {
    UserPrivacyActivity target = this.target;
    // A second unbind call fails here because the first one nulled target; clearing target before
    // the fields keeps this check meaningful.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qmuiTopBar = null;
    target.tvPrivacyContent = null;
  }
}
