/*
 * Binds the view fields of ScheduleModificationActivity from its layout and routes clicks on five
 * views to the activity's addSchedule, passing the clicked view so one method can serve all five.
 * Three of those clickable views are also stored on activity fields through castView, while
 * participant_layout and remind_time_layout are held only here for unbind. unbind nulls every
 * bound field, then detaches each listener, and throws if run a second time.
 */
package com.zenvafen.app.activity.calendar;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.lormetec.commonview.circle.CircleRelativeLayout;
import com.zenvafen.app.R;

public class ScheduleModificationActivity_ViewBinding implements Unbinder {
  private ScheduleModificationActivity target;

  /**
   * These five fields keep the clickable views so unbind can remove their listeners; the
   * activity's own fields are nulled separately.
   */
  private View repetitionWayLayoutView;

  private View addAccessoryView;

  private View addFirstAccessoryLayoutView;

  private View participantLayoutView;

  private View remindTimeLayoutView;

  public ScheduleModificationActivity_ViewBinding(ScheduleModificationActivity target) {
    // The single-argument form searches the whole window from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleModificationActivity_ViewBinding(final ScheduleModificationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type, so the layout must contain every id used here.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    target.scheduleHeadline = Utils.findRequiredViewAsType(source, R.id.schedule_headline, "field 'scheduleHeadline'", EditText.class);
    target.aSwitch = Utils.findRequiredViewAsType(source, R.id.all_day_switch, "field 'aSwitch'", Switch.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.startTimeSon = Utils.findRequiredViewAsType(source, R.id.start_time_son, "field 'startTimeSon'", TextView.class);
    target.endTimeSon = Utils.findRequiredViewAsType(source, R.id.end_time_son, "field 'endTimeSon'", TextView.class);
    target.scheduleSite = Utils.findRequiredViewAsType(source, R.id.schedule_site, "field 'scheduleSite'", EditText.class);
    target.organizationMan = Utils.findRequiredViewAsType(source, R.id.organization_man, "field 'organizationMan'", TextView.class);
    target.participantList = Utils.findRequiredViewAsType(source, R.id.participant_list, "field 'participantList'", RecyclerView.class);
    target.participantSize = Utils.findRequiredViewAsType(source, R.id.participant_size, "field 'participantSize'", TextView.class);
    target.remindTime = Utils.findRequiredViewAsType(source, R.id.remind_time, "field 'remindTime'", TextView.class);
    target.repetitionWay = Utils.findRequiredViewAsType(source, R.id.repetition_way, "field 'repetitionWay'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View, cast with
    // castView for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.repetition_way_layout, "field 'repetitionWayLayout' and method 'addSchedule'");
    target.repetitionWayLayout = Utils.castView(view, R.id.repetition_way_layout, "field 'repetitionWayLayout'", ConstraintLayout.class);
    repetitionWayLayoutView = view;
    // Each listener forwards the clicked view, so addSchedule has to tell the sources apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSchedule(p0);
      }
    });
    target.detailsSize = Utils.findRequiredViewAsType(source, R.id.details_size, "field 'detailsSize'", TextView.class);
    target.scheduleDetails = Utils.findRequiredViewAsType(source, R.id.schedule_details, "field 'scheduleDetails'", EditText.class);
    // The field addAccessory is bound to the id add_accessory_again, not to an id of the same
    // name.
    view = Utils.findRequiredView(source, R.id.add_accessory_again, "field 'addAccessory' and method 'addSchedule'");
    target.addAccessory = Utils.castView(view, R.id.add_accessory_again, "field 'addAccessory'", TextView.class);
    addAccessoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSchedule(p0);
      }
    });
    target.organizationMainLayout = Utils.findRequiredViewAsType(source, R.id.organizationMainLayout, "field 'organizationMainLayout'", CircleRelativeLayout.class);
    target.accessoryList = Utils.findRequiredViewAsType(source, R.id.accessory_list, "field 'accessoryList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_first_accessory_layout, "field 'addFirstAccessoryLayout' and method 'addSchedule'");
    target.addFirstAccessoryLayout = Utils.castView(view, R.id.add_first_accessory_layout, "field 'addFirstAccessoryLayout'", RelativeLayout.class);
    addFirstAccessoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSchedule(p0);
      }
    });
    // participant_layout and remind_time_layout have no activity field; they are only click
    // sources and are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.participant_layout, "method 'addSchedule'");
    participantLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSchedule(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.remind_time_layout, "method 'addSchedule'");
    remindTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSchedule(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleModificationActivity target = this.target;
    // Guards against a double unbind: target is nulled right after, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.topBar = null;
    target.scheduleHeadline = null;
    target.aSwitch = null;
    target.startTime = null;
    target.endTime = null;
    target.startTimeSon = null;
    target.endTimeSon = null;
    target.scheduleSite = null;
    target.organizationMan = null;
    target.participantList = null;
    target.participantSize = null;
    target.remindTime = null;
    target.repetitionWay = null;
    target.repetitionWayLayout = null;
    target.detailsSize = null;
    target.scheduleDetails = null;
    target.addAccessory = null;
    target.organizationMainLayout = null;
    target.accessoryList = null;
    target.addFirstAccessoryLayout = null;

    // The anonymous listeners capture target, so removing them from the saved views keeps the
    // views from holding the activity.
    repetitionWayLayoutView.setOnClickListener(null);
    repetitionWayLayoutView = null;
    addAccessoryView.setOnClickListener(null);
    addAccessoryView = null;
    addFirstAccessoryLayoutView.setOnClickListener(null);
    addFirstAccessoryLayoutView = null;
    participantLayoutView.setOnClickListener(null);
    participantLayoutView = null;
    remindTimeLayoutView.setOnClickListener(null);
    remindTimeLayoutView = null;
  }
}
