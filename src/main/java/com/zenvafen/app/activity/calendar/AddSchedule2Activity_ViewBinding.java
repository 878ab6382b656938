/*
 * Connects the views of the add-schedule layout to fields of an AddSchedule2Activity and sends
 * clicks on five of those views to the activity's addSchedule method, then undoes both in unbind.
 * The constructor finds each view by resource id under a source root, casts it to the widget type
 * its field expects, and assigns it to the activity. The five clickable views are also kept in
 * this object's own fields so that unbind can detach their listeners. Build this only after the
 * activity's content view is set, and call unbind at most once, because it nulls target and a
 * second call throws.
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

public class AddSchedule2Activity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views; unbind sets this to null, so it also marks whether the
     * bindings are still live.
     */
    private AddSchedule2Activity target;

    /**
     * Click-bound views are held here as well because participantLayout and remindLayout have no
     * field on the activity, and unbind still has to reach them to remove their listeners.
     */
    private View viewAddAccessoryAgain;
    private View viewRepetitionLayout;
    private View viewAddFirstAccessoryLayout;
    private View viewParticipantLayout;
    private View viewRemindLayout;

    /**
     * Searches the whole window through its decor view, so every id below must already be inflated
     * into the activity's window.
     */
    public AddSchedule2Activity_ViewBinding(AddSchedule2Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required: if an id is missing under source, ButterKnife throws
     * IllegalStateException and puts the quoted description in its message. Removing or renaming
     * any of these ids in the layout makes construction fail.
     */
    public AddSchedule2Activity_ViewBinding(final AddSchedule2Activity target, View source) {
        this.target = target;

        // Reused for each of the five click targets: the view is found untyped, cast into a field
        // if it has one, saved for unbind, then given its listener.
        View view;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
        target.edTitle = Utils.findRequiredViewAsType(source, R.id.edTitle, "field 'edTitle'", EditText.class);
        target.allDaySwitch = Utils.findRequiredViewAsType(source, R.id.allDaySwitch, "field 'allDaySwitch'", Switch.class);
        target.startDay = Utils.findRequiredViewAsType(source, R.id.startDay, "field 'startDay'", TextView.class);
        target.startHour = Utils.findRequiredViewAsType(source, R.id.startHour, "field 'startHour'", TextView.class);
        target.startWeek = Utils.findRequiredViewAsType(source, R.id.startWeek, "field 'startWeek'", TextView.class);
        target.endDay = Utils.findRequiredViewAsType(source, R.id.endDay, "field 'endDay'", TextView.class);
        target.endHour = Utils.findRequiredViewAsType(source, R.id.endHour, "field 'endHour'", TextView.class);
        target.endWeek = Utils.findRequiredViewAsType(source, R.id.endWeek, "field 'endWeek'", TextView.class);
        target.scheduleSite = Utils.findRequiredViewAsType(source, R.id.scheduleSite, "field 'scheduleSite'", EditText.class);
        target.organizationMainLayout = Utils.findRequiredViewAsType(source, R.id.organizationMainLayout, "field 'organizationMainLayout'", CircleRelativeLayout.class);
        target.organizationMan = Utils.findRequiredViewAsType(source, R.id.organizationMan, "field 'organizationMan'", TextView.class);
        target.participantSize = Utils.findRequiredViewAsType(source, R.id.participantSize, "field 'participantSize'", TextView.class);
        target.participantList = Utils.findRequiredViewAsType(source, R.id.participantList, "field 'participantList'", RecyclerView.class);
        // repetitionLayout needs both a typed field and a listener, so it is found once as a plain
        // View and then cast, instead of using findRequiredViewAsType.
        view = Utils.findRequiredView(source, R.id.repetitionLayout, "field 'repetitionLayout' and method 'addSchedule'");
        target.repetitionLayout = Utils.castView(view, R.id.repetitionLayout, "field 'repetitionLayout'", ConstraintLayout.class);
        viewRepetitionLayout = view;
        // The debouncing listener ignores further clicks on any listener of this kind until the
        // main thread runs its re-enable step, so a rapid double tap reaches addSchedule once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every handler here passes the clicked view to the same addSchedule method, so
                // that method must tell the five sources apart from the view it receives.
                target.addSchedule(clickedView);
            }
        });
        target.remindWay = Utils.findRequiredViewAsType(source, R.id.remindWay, "field 'remindWay'", TextView.class);
        target.repetitionWay = Utils.findRequiredViewAsType(source, R.id.repetitionWay, "field 'repetitionWay'", TextView.class);
        target.edDetail = Utils.findRequiredViewAsType(source, R.id.edDetail, "field 'edDetail'", EditText.class);
        target.detailSize = Utils.findRequiredViewAsType(source, R.id.detailSize, "field 'detailSize'", TextView.class);
        view = Utils.findRequiredView(source, R.id.addAccessoryAgain, "field 'addAccessoryAgain' and method 'addSchedule'");
        target.addAccessoryAgain = Utils.castView(view, R.id.addAccessoryAgain, "field 'addAccessoryAgain'", TextView.class);
        viewAddAccessoryAgain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addSchedule(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.addFirstAccessoryLayout, "field 'addFirstAccessoryLayout' and method 'addSchedule'");
        target.addFirstAccessoryLayout = Utils.castView(view, R.id.addFirstAccessoryLayout, "field 'addFirstAccessoryLayout'", RelativeLayout.class);
        viewAddFirstAccessoryLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addSchedule(clickedView);
            }
        });
        target.accessoryList = Utils.findRequiredViewAsType(source, R.id.accessoryList, "field 'accessoryList'", RecyclerView.class);
        // participantLayout is bound for its click only; the description names just the method
        // because no activity field is filled.
        view = Utils.findRequiredView(source, R.id.participantLayout, "method 'addSchedule'");
        viewParticipantLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addSchedule(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.remindLayout, "method 'addSchedule'");
        viewRemindLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.addSchedule(clickedView);
            }
        });
    }

    /**
     * Releases the activity's view references and the listeners so the views no longer point back
     * at the activity.
     */
    @Override
    public void unbind() {
        AddSchedule2Activity target = this.target;
        // target doubles as the bound flag: once cleared, a repeat call fails here before touching
        // any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.edTitle = null;
        target.allDaySwitch = null;
        target.startDay = null;
        target.startHour = null;
        target.startWeek = null;
        target.endDay = null;
        target.endHour = null;
        target.endWeek = null;
        target.scheduleSite = null;
        target.organizationMainLayout = null;
        target.organizationMan = null;
        target.participantSize = null;
        target.participantList = null;
        target.repetitionLayout = null;
        target.remindWay = null;
        target.repetitionWay = null;
        target.edDetail = null;
        target.detailSize = null;
        target.addAccessoryAgain = null;
        target.addFirstAccessoryLayout = null;
        target.accessoryList = null;

        // Each anonymous listener captures the final target, so leaving it on the view would keep
        // the activity reachable from that view.
        viewRepetitionLayout.setOnClickListener(null);
        viewRepetitionLayout = null;
        viewAddAccessoryAgain.setOnClickListener(null);
        viewAddAccessoryAgain = null;
        viewAddFirstAccessoryLayout.setOnClickListener(null);
        viewAddFirstAccessoryLayout = null;
        viewParticipantLayout.setOnClickListener(null);
        viewParticipantLayout = null;
        viewRemindLayout.setOnClickListener(null);
        viewRemindLayout = null;
    }
}
