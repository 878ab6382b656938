/*
 * Binding for ApplicationFragment: the constructor looks up the swipe layout and the web view by
 * id in the given root and assigns them to the fragment's fields. It fails if either view is
 * missing or has the wrong type, and unbind clears both fields.
 */
package com.zenvafen.app.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvafen.app.R;

import wendu.dsbridge.DWebView;

public class ApplicationFragment_ViewBinding implements Unbinder {
  private ApplicationFragment target;

  public ApplicationFragment_ViewBinding(ApplicationFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_fresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.dWebView = Utils.findRequiredViewAsType(source, R.id.dwebview, "field 'dWebView'", DWebView.class);
  }

  @Override
  public void unbind() {
    ApplicationFragment target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.dWebView = null;
  }
}
