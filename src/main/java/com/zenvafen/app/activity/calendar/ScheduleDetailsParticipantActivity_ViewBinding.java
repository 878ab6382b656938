/*
 * Finds the top bar and participant list by id for ScheduleDetailsParticipantActivity, and nulls
 * both fields on unbind, which may run only once.
 */
package com.zenvafen.app.activity.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class ScheduleDetailsParticipantActivity_ViewBinding implements Unbinder {
  private ScheduleDetailsParticipantActivity target;

  public ScheduleDetailsParticipantActivity_ViewBinding(ScheduleDetailsParticipantActivity target) {
    // Searches the window's decor view, so both ids must exist in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleDetailsParticipantActivity_ViewBinding(ScheduleDetailsParticipantActivity target,
      View source) {
    this.target = target;

    // Throws when either id is missing or the view is of another type.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    target.joinList = Utils.findRequiredViewAsType(source, R.id.joinList, "field 'joinList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ScheduleDetailsParticipantActivity target = this.target;
    // Clearing the target first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.joinList = null;
  }
}
