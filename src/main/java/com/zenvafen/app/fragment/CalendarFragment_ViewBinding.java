/*
 * Connects CalendarFragment's annotated view fields and its click method to views found under a
 * given root view, and later releases them. The constructor looks up each required view by id,
 * assigns it to the fragment and routes add_schedule clicks to target.click. unbind nulls those
 * fields and detaches the listener, and it can succeed only once.
 */
package com.zenvafen.app.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.zenvafen.app.R;

public class CalendarFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private CalendarFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View addScheduleView;

  public CalendarFragment_ViewBinding(final CalendarFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or the
    // view has the wrong type.
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'calendarLayout'", CalendarLayout.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.calendarState = Utils.findRequiredViewAsType(source, R.id.calendar_state, "field 'calendarState'", ImageView.class);
    target.nowDay = Utils.findRequiredViewAsType(source, R.id.now_day, "field 'nowDay'", TextView.class);
    target.nowFestival = Utils.findRequiredViewAsType(source, R.id.now_festival, "field 'nowFestival'", TextView.class);
    target.calendarListview = Utils.findRequiredViewAsType(source, R.id.calendarlistview, "field 'calendarListview'", RecyclerView.class);
    target.weekImg = Utils.findRequiredViewAsType(source, R.id.weekImg, "field 'weekImg'", ImageView.class);
    addScheduleView = Utils.findRequiredView(source, R.id.add_schedule, "method 'click'");
    // The debouncing listener drops clicks that arrive in quick succession and forwards the rest
    // to target.click.
    addScheduleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CalendarFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarLayout = null;
    target.calendarView = null;
    target.calendarState = null;
    target.nowDay = null;
    target.nowFestival = null;
    target.calendarListview = null;
    target.weekImg = null;

    // Detaches the listener so the add button no longer references the fragment.
    addScheduleView.setOnClickListener(null);
    addScheduleView = null;
  }
}
