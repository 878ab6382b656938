/*
 * Connects SuperWebActivity's four @BindView fields to their layout views and clears them on
 * unbind. Construction looks each view up by ID under the source view (by default the window's
 * decor view) and casts it to the field's type.
 */
package com.zenvafen.app.activity.web;

import android.view.View;
import android.widget.Chronometer;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

import wendu.dsbridge.DWebView;

public class SuperWebActivity_ViewBinding implements Unbinder {
  private SuperWebActivity target;

  public SuperWebActivity_ViewBinding(SuperWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SuperWebActivity_ViewBinding(SuperWebActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has another type, naming the
    // field in the message.
    target.superWebTopBar = Utils.findRequiredViewAsType(source, R.id.superWebTopBar, "field 'superWebTopBar'", QMUITopBar.class);
    target.dWebView = Utils.findRequiredViewAsType(source, R.id.superWebView, "field 'dWebView'", DWebView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.superWebFrameLayout, "field 'linearLayout'", RelativeLayout.class);
    target.superWebTimer = Utils.findRequiredViewAsType(source, R.id.superWebTimer, "field 'superWebTimer'", Chronometer.class);
  }

  @Override
  public void unbind() {
    SuperWebActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.superWebTopBar = null;
    target.dWebView = null;
    target.linearLayout = null;
    target.superWebTimer = null;
  }
}
