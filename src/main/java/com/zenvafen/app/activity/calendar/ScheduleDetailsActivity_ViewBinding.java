/*
 * Connects ScheduleDetailsActivity to its layout. It finds each bound view by id, stores it in the
 * activity's field and routes clicks on the delete row to itemClick; unbind reverses this and may
 * run only once.
 */
package com.zenvafen.app.activity.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class ScheduleDetailsActivity_ViewBinding implements Unbinder {
    private ScheduleDetailsActivity target;

    /**
     * Kept so that unbind can detach the click listener from the delete row.
     */
    private View view7f0801f0;

    public ScheduleDetailsActivity_ViewBinding(ScheduleDetailsActivity target) {
        // Uses the window's decor view as the search root, so every id must be present in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public ScheduleDetailsActivity_ViewBinding(final ScheduleDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception naming the field when the id is missing or the view
        // has the wrong type.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
        target.scheduleTitle = Utils.findRequiredViewAsType(source, R.id.schedule_title, "field 'scheduleTitle'", TextView.class);
        target.scheduleTime = Utils.findRequiredViewAsType(source, R.id.schedule_time, "field 'scheduleTime'", TextView.class);
        target.scheduleLocation = Utils.findRequiredViewAsType(source, R.id.schedule_location, "field 'scheduleLocation'", TextView.class);
        target.tvOrganization = Utils.findRequiredViewAsType(source, R.id.tv_organization, "field 'tvOrganization'", TextView.class);
        target.scheduleRemind1 = Utils.findRequiredViewAsType(source, R.id.schedule_remind1, "field 'scheduleRemind1'", TextView.class);
        target.scheduleRemind2 = Utils.findRequiredViewAsType(source, R.id.schedule_remind2, "field 'scheduleRemind2'", TextView.class);
        target.scheduleDetails = Utils.findRequiredViewAsType(source, R.id.schedule_details, "field 'scheduleDetails'", TextView.class);
        target.accessoryList = Utils.findRequiredViewAsType(source, R.id.accessoryList, "field 'accessoryList'", RecyclerView.class);
        target.commonNoDataLayout = Utils.findRequiredViewAsType(source, R.id.common_no_data_layout, "field 'commonNoDataLayout'", RelativeLayout.class);
        // The delete row is looked up once and serves both as the field value and as the click
        // source.
        view = Utils.findRequiredView(source, R.id.deleteSchedule, "field 'deleteSchedule' and method 'itemClick'");
        target.deleteSchedule = Utils.castView(view, R.id.deleteSchedule, "field 'deleteSchedule'", RelativeLayout.class);
        view7f0801f0 = view;
        // The debouncing listener drops rapid repeat clicks, so one quick double tap does not
        // stack confirmation dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.itemClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ScheduleDetailsActivity target = this.target;
        // The target is cleared first, so a second unbind call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.scheduleTitle = null;
        target.scheduleTime = null;
        target.scheduleLocation = null;
        target.tvOrganization = null;
        target.scheduleRemind1 = null;
        target.scheduleRemind2 = null;
        target.scheduleDetails = null;
        target.accessoryList = null;
        target.commonNoDataLayout = null;
        target.deleteSchedule = null;

        // Removing the listener stops later clicks from calling into the activity whose fields
        // were just cleared.
        view7f0801f0.setOnClickListener(null);
        view7f0801f0 = null;
    }
}
