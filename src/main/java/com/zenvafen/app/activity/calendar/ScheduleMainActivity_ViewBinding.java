/*
 * Binds the annotated fields of ScheduleMainActivity to views from its layout, wires
 * btn_add_schedule to msgLayoutOnClick, and clears both again in unbind. Binding happens in the
 * constructor; unbind may run once and throws if called again.
 */
package com.zenvafen.app.activity.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class ScheduleMainActivity_ViewBinding implements Unbinder {
  private ScheduleMainActivity target;

  /**
   * Kept only so unbind can detach the listener, since the activity has no field for this button.
   */
  private View btnAddScheduleView;

  /**
   * Uses the window's decor view as the search root.
   */
  public ScheduleMainActivity_ViewBinding(ScheduleMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleMainActivity_ViewBinding(final ScheduleMainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted name
    // appears in that error.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'calendarLayout'", CalendarLayout.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.nowDay = Utils.findRequiredViewAsType(source, R.id.now_day, "field 'nowDay'", TextView.class);
    target.nowFestival = Utils.findRequiredViewAsType(source, R.id.now_festival, "field 'nowFestival'", TextView.class);
    target.calendarListview = Utils.findRequiredViewAsType(source, R.id.calendarlistview, "field 'calendarListview'", RecyclerView.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", RelativeLayout.class);
    target.weekImg = Utils.findRequiredViewAsType(source, R.id.weekImg, "field 'weekImg'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_add_schedule, "method 'msgLayoutOnClick'");
    btnAddScheduleView = view;
    // The debouncing listener drops rapid repeat clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.msgLayoutOnClick();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the guard above instead of running
    // again.
    this.target = null;

    target.topBar = null;
    target.calendarLayout = null;
    target.calendarView = null;
    target.nowDay = null;
    target.nowFestival = null;
    target.calendarListview = null;
    target.noDataLayout = null;
    target.weekImg = null;

    btnAddScheduleView.setOnClickListener(null);
    btnAddScheduleView = null;
  }
}
