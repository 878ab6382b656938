/*
 * Connects the top bar and the RecyclerView of a DelSelectedContactsDialog to views in its window,
 * found by id, and clears both fields on unbind. A missing view or a wrong type throws during
 * construction. A second unbind call throws because target has already been set to null.
 */
package com.zenvafen.app.activity.contacts.selectcontacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class DelSelectedContactsDialog_ViewBinding implements Unbinder {
  private DelSelectedContactsDialog target;

  public DelSelectedContactsDialog_ViewBinding(DelSelectedContactsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public DelSelectedContactsDialog_ViewBinding(DelSelectedContactsDialog target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    target.rvSelected = Utils.findRequiredViewAsType(source, R.id.rvSelected, "field 'rvSelected'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DelSelectedContactsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.rvSelected = null;
  }
}
