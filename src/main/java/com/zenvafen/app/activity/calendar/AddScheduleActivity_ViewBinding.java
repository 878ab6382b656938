/*
 * Binds AddScheduleActivity's fields to views of its layout by id and routes clicks on five views
 * to the activity's addSchedule method. Several ids are snake_case and are assigned to camelCase
 * fields; add_accessory_again, for example, fills addAccessory. The constructor must run after the
 * content view exists, since every lookup is required and throws when its id is absent. unbind
 * nulls the fields, removes the five listeners, and may be called only once.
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

public class AddScheduleActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views; a null value after unbind makes a second unbind call
     * throw.
     */
    private AddScheduleActivity target;

    /**
     * Saved click targets: participant_layout and remind_time_layout have no activity field, so
     * these references are the only way unbind can reach them.
     */
    private View viewRemindTimeLayout;
    private View viewAddAccessoryAgain;
    private View viewAddFirstAccessoryLayout;
    private View viewParticipantLayout;
    private View viewRepetitionWayLayout;

    /**
     * Uses the window's decor view as the search root, which only works once the activity's layout
     * has been inflated.
     */
    public AddScheduleActivity_ViewBinding(AddScheduleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * A missing id or a view of the wrong type makes ButterKnife throw IllegalStateException, and
     * the quoted text identifies the field or method in the error.
     */
    public AddScheduleActivity_ViewBinding(final AddScheduleActivity target, View source) {
        this.target = target;

        View view;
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
        // repetition_way_layout is both a field and a click target, so it is looked up as a plain
        // View, cast, stored for unbind, and then given a listener.
        view = Utils.findRequiredView(source, R.id.repetition_way_layout, "field 'repetitionWayLayout' and method 'addSchedule'");
        target.repetitionWayLayout = Utils.castView(view, R.id.repetition_way_layout, "field 'repetitionWayLayout'", ConstraintLayout.class);
        viewRepetitionWayLayout = view;
        // Repeat clicks are dropped until the main thread re-enables the debouncing listeners, so
        // one quick double tap yields a single addSchedule call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All five click sources call the same method, so addSchedule must distinguish
                // them by the view it is handed.
                target.addSchedule(clickedView);
            }
        });
        target.detailsSize = Utils.findRequiredViewAsType(source, R.id.details_size, "field 'detailsSize'", TextView.class);
        target.scheduleDetails = Utils.findRequiredViewAsType(source, R.id.schedule_details, "field 'scheduleDetails'", EditText.class);
        // The description names the field addAccessory while the id is add_accessory_again, so an
        // error message for this id will mention addAccessory.
        view = Utils.findRequiredView(source, R.id.add_accessory_again, "field 'addAccessory' and method 'addSchedule'");
        target.addAccessory = Utils.castView(view, R.id.add_accessory_again, "field 'addAccessory'", TextView.class);
        viewAddAccessoryAgain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addSchedule(clickedView);
            }
        });
        target.organizationMainLayout = Utils.findRequiredViewAsType(source, R.id.organizationMainLayout, "field 'organizationMainLayout'", CircleRelativeLayout.class);
        target.accessoryList = Utils.findRequiredViewAsType(source, R.id.accessory_list, "field 'accessoryList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.add_first_accessory_layout, "field 'addFirstAccessoryLayout' and method 'addSchedule'");
        target.addFirstAccessoryLayout = Utils.castView(view, R.id.add_first_accessory_layout, "field 'addFirstAccessoryLayout'", RelativeLayout.class);
        viewAddFirstAccessoryLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addSchedule(clickedView);
            }
        });
        // Only a listener is attached here; no activity field receives this view.
        view = Utils.findRequiredView(source, R.id.participant_layout, "method 'addSchedule'");
        viewParticipantLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addSchedule(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.remind_time_layout, "method 'addSchedule'");
        viewRemindTimeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addSchedule(clickedView);
            }
        });
    }

    /**
     * Drops every view reference from the activity and detaches the listeners, so the layout no
     * longer points back to the activity.
     */
    @Override
    public void unbind() {
        AddScheduleActivity target = this.target;
        // Guards against a double unbind, since target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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

        // The anonymous listeners hold the final target, so they are cleared from each view before
        // the saved reference is dropped.
        viewRepetitionWayLayout.setOnClickListener(null);
        viewRepetitionWayLayout = null;
        viewAddAccessoryAgain.setOnClickListener(null);
        viewAddAccessoryAgain = null;
        viewAddFirstAccessoryLayout.setOnClickListener(null);
        viewAddFirstAccessoryLayout = null;
        viewParticipantLayout.setOnClickListener(null);
        viewParticipantLayout = null;
        viewRemindTimeLayout.setOnClickListener(null);
        viewRemindTimeLayout = null;
    }
}
