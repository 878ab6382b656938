/*
 * Connects ChoiceRemindTimeActivity's view fields to the views in its layout and disconnects them
 * again. The constructor looks up each of the 22 ids under a root view, checks its type and
 * assigns it to the matching field; unbind clears the stored target and then sets every one of
 * those fields to null. The activity's code dereferences these fields, so the constructor must
 * have run before mOnCreate or any click listener touches them, and nothing may use them after
 * unbind.
 */
package com.zenvafen.app.activity.calendar;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;

public class ChoiceRemindTimeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private ChoiceRemindTimeActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * on its window; otherwise the required lookups find nothing and throw.
   */
  public ChoiceRemindTimeActivity_ViewBinding(ChoiceRemindTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binding against an explicit root lets the lookups search any view tree that contains these
   * ids.
   */
  public ChoiceRemindTimeActivity_ViewBinding(ChoiceRemindTimeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class;
    // the quoted field name only labels that error message, and a failure stops binding partway
    // with the earlier fields already set.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    target.choiceNoRemindLayout = Utils.findRequiredViewAsType(source, R.id.choice_no_remind_layout, "field 'choiceNoRemindLayout'", RelativeLayout.class);
    target.choiceNoRemindText = Utils.findRequiredViewAsType(source, R.id.choice_no_remind_text, "field 'choiceNoRemindText'", TextView.class);
    target.choiceNoRemindImg = Utils.findRequiredViewAsType(source, R.id.choice_no_remind_img, "field 'choiceNoRemindImg'", ImageView.class);
    target.choiceRemindAtStartLayout = Utils.findRequiredViewAsType(source, R.id.choice_remind_at_start_layout, "field 'choiceRemindAtStartLayout'", RelativeLayout.class);
    target.choiceRemindAtStartText = Utils.findRequiredViewAsType(source, R.id.choice_remind_at_start_text, "field 'choiceRemindAtStartText'", TextView.class);
    target.choiceRemindAtStartImg = Utils.findRequiredViewAsType(source, R.id.choice_remind_at_start_img, "field 'choiceRemindAtStartImg'", ImageView.class);
    target.choiceRemindAdvance5Layout = Utils.findRequiredViewAsType(source, R.id.choice_remind_advance_5_layout, "field 'choiceRemindAdvance5Layout'", RelativeLayout.class);
    target.choiceRemindAdvance5Text = Utils.findRequiredViewAsType(source, R.id.choice_remind_advance_5_text, "field 'choiceRemindAdvance5Text'", TextView.class);
    target.choiceRemindAdvance5Img = Utils.findRequiredViewAsType(source, R.id.choice_remind_advance_5_img, "field 'choiceRemindAdvance5Img'", ImageView.class);
    target.choiceRemindAdvance15Layout = Utils.findRequiredViewAsType(source, R.id.choice_remind_advance_15_layout, "field 'choiceRemindAdvance15Layout'", RelativeLayout.class);
    target.choiceRemindAdvance15Text = Utils.findRequiredViewAsType(source, R.id.choice_remind_advance_15_text, "field 'choiceRemindAdvance15Text'", TextView.class);
    target.choiceRemindAdvance15Img = Utils.findRequiredViewAsType(source, R.id.choice_remind_advance_15_img, "field 'choiceRemindAdvance15Img'", ImageView.class);
    target.choiceRemindAdvance30Layout = Utils.findRequiredViewAsType(source, R.id.choice_remind_advance_30_layout, "field 'choiceRemindAdvance30Layout'", RelativeLayout.class);
    target.choiceRemindAdvance30Text = Utils.findRequiredViewAsType(source, R.id.choice_remind_advance_30_text, "field 'choiceRemindAdvance30Text'", TextView.class);
    target.choiceRemindAdvance30Img = Utils.findRequiredViewAsType(source, R.id.choice_remind_advance_30_img, "field 'choiceRemindAdvance30Img'", ImageView.class);
    target.choiceRemindAdvanceHourLayout = Utils.findRequiredViewAsType(source, R.id.choice_remind_advance_hour_layout, "field 'choiceRemindAdvanceHourLayout'", RelativeLayout.class);
    target.choiceRemindAdvanceHourText = Utils.findRequiredViewAsType(source, R.id.choice_remind_advance_hour_text, "field 'choiceRemindAdvanceHourText'", TextView.class);
    target.choiceRemindAdvanceHourImg = Utils.findRequiredViewAsType(source, R.id.choice_remind_advance_hour_img, "field 'choiceRemindAdvanceHourImg'", ImageView.class);
    target.choiceRemindAdvanceDayLayout = Utils.findRequiredViewAsType(source, R.id.choice_remind_advance_day_layout, "field 'choiceRemindAdvanceDayLayout'", RelativeLayout.class);
    target.choiceRemindAdvanceDayText = Utils.findRequiredViewAsType(source, R.id.choice_remind_advance_day_text, "field 'choiceRemindAdvanceDayText'", TextView.class);
    target.choiceRemindAdvanceDayImg = Utils.findRequiredViewAsType(source, R.id.choice_remind_advance_day_img, "field 'choiceRemindAdvanceDayImg'", ImageView.class);
  }

  /**
   * Clears the target before touching the fields so that a second call sees null and throws
   * instead of running the field clearing again.
   */
  @Override
  public void unbind() {
    ChoiceRemindTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any listener or method in the activity that reads one of these fields, such as
    // checksVisibility, gets null and would throw a NullPointerException.
    target.topBar = null;
    target.choiceNoRemindLayout = null;
    target.choiceNoRemindText = null;
    target.choiceNoRemindImg = null;
    target.choiceRemindAtStartLayout = null;
    target.choiceRemindAtStartText = null;
    target.choiceRemindAtStartImg = null;
    target.choiceRemindAdvance5Layout = null;
    target.choiceRemindAdvance5Text = null;
    target.choiceRemindAdvance5Img = null;
    target.choiceRemindAdvance15Layout = null;
    target.choiceRemindAdvance15Text = null;
    target.choiceRemindAdvance15Img = null;
    target.choiceRemindAdvance30Layout = null;
    target.choiceRemindAdvance30Text = null;
    target.choiceRemindAdvance30Img = null;
    target.choiceRemindAdvanceHourLayout = null;
    target.choiceRemindAdvanceHourText = null;
    target.choiceRemindAdvanceHourImg = null;
    target.choiceRemindAdvanceDayLayout = null;
    target.choiceRemindAdvanceDayText = null;
    target.choiceRemindAdvanceDayImg = null;
  }
}
