/*
 * Connects ChoiceRepetitionActivity to its views and later disconnects them. The constructor looks
 * up each of the activity's 19 bound fields by id under a source view, checks the view's type and
 * assigns it to the field. unbind sets the same 19 fields to null and can run only once per
 * instance. Construct it only after the activity's content view is set, because every lookup is
 * required.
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

public class ChoiceRepetitionActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are bound. It stays set until unbind, and a null value marks the
   * bindings as already cleared.
   */
  private ChoiceRepetitionActivity target;

  /**
   * Searches from the window's decor view, so a view anywhere in the window's hierarchy counts.
   * Calling this before the content is in place makes the required lookups fail.
   */
  public ChoiceRepetitionActivity_ViewBinding(ChoiceRepetitionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChoiceRepetitionActivity_ViewBinding(ChoiceRepetitionActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails when the id is missing or the view has a
    // different type. The string argument names the field in that error.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBar.class);
    target.choiceRepetitionNoLayout = Utils.findRequiredViewAsType(source, R.id.choice_repetition_no_layout, "field 'choiceRepetitionNoLayout'", RelativeLayout.class);
    target.choiceRepetitionNoText = Utils.findRequiredViewAsType(source, R.id.choice_repetition_no_text, "field 'choiceRepetitionNoText'", TextView.class);
    target.choiceRepetitionNoImg = Utils.findRequiredViewAsType(source, R.id.choice_repetition_no_img, "field 'choiceRepetitionNoImg'", ImageView.class);
    target.choiceRepetitionEverydayLayout = Utils.findRequiredViewAsType(source, R.id.choice_repetition_everyday_layout, "field 'choiceRepetitionEverydayLayout'", RelativeLayout.class);
    target.choiceRepetitionEverydayText = Utils.findRequiredViewAsType(source, R.id.choice_repetition_everyday_text, "field 'choiceRepetitionEverydayText'", TextView.class);
    target.choiceRepetitionEverydayImg = Utils.findRequiredViewAsType(source, R.id.choice_repetition_everyday_img, "field 'choiceRepetitionEverydayImg'", ImageView.class);
    target.choiceRepetitionWeeklyLayout = Utils.findRequiredViewAsType(source, R.id.choice_repetition_weekly_layout, "field 'choiceRepetitionWeeklyLayout'", RelativeLayout.class);
    target.choiceRepetitionWeeklyText = Utils.findRequiredViewAsType(source, R.id.choice_repetition_weekly_text, "field 'choiceRepetitionWeeklyText'", TextView.class);
    target.choiceRepetitionWeeklyImg = Utils.findRequiredViewAsType(source, R.id.choice_repetition_weekly_img, "field 'choiceRepetitionWeeklyImg'", ImageView.class);
    target.choiceRepetitionEveryTwoWeeksLayout = Utils.findRequiredViewAsType(source, R.id.choice_repetition_Every_Two_Weeks_layout, "field 'choiceRepetitionEveryTwoWeeksLayout'", RelativeLayout.class);
    target.choiceRepetitionEveryTwoWeeksText = Utils.findRequiredViewAsType(source, R.id.choice_repetition_Every_Two_Weeks_text, "field 'choiceRepetitionEveryTwoWeeksText'", TextView.class);
    target.choiceRepetitionEveryTwoWeeksImg = Utils.findRequiredViewAsType(source, R.id.choice_repetition_Every_Two_Weeks_img, "field 'choiceRepetitionEveryTwoWeeksImg'", ImageView.class);
    target.choiceRepetitionMonthlyLayout = Utils.findRequiredViewAsType(source, R.id.choice_repetition_monthly_layout, "field 'choiceRepetitionMonthlyLayout'", RelativeLayout.class);
    target.choiceRepetitionMonthlyText = Utils.findRequiredViewAsType(source, R.id.choice_repetition_monthly_text, "field 'choiceRepetitionMonthlyText'", TextView.class);
    target.choiceRepetitionMonthlyImg = Utils.findRequiredViewAsType(source, R.id.choice_repetition_monthly_img, "field 'choiceRepetitionMonthlyImg'", ImageView.class);
    target.choiceRepetitionYearlyLayout = Utils.findRequiredViewAsType(source, R.id.choice_repetition_yearly_layout, "field 'choiceRepetitionYearlyLayout'", RelativeLayout.class);
    target.choiceRepetitionYearlyText = Utils.findRequiredViewAsType(source, R.id.choice_repetition_yearly_text, "field 'choiceRepetitionYearlyText'", TextView.class);
    target.choiceRepetitionYearlyImg = Utils.findRequiredViewAsType(source, R.id.choice_repetition_yearly_img, "field 'choiceRepetitionYearlyImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChoiceRepetitionActivity target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity is kept in a local variable so its fields can still be cleared after the
    // binding drops its own reference to it.
    this.target = null;

    // After this, the activity no longer holds any of its views. Code that reads these fields
    // later, such as a row listener or checkVisibility, will find null.
    target.topBar = null;
    target.choiceRepetitionNoLayout = null;
    target.choiceRepetitionNoText = null;
    target.choiceRepetitionNoImg = null;
    target.choiceRepetitionEverydayLayout = null;
    target.choiceRepetitionEverydayText = null;
    target.choiceRepetitionEverydayImg = null;
    target.choiceRepetitionWeeklyLayout = null;
    target.choiceRepetitionWeeklyText = null;
    target.choiceRepetitionWeeklyImg = null;
    target.choiceRepetitionEveryTwoWeeksLayout = null;
    target.choiceRepetitionEveryTwoWeeksText = null;
    target.choiceRepetitionEveryTwoWeeksImg = null;
    target.choiceRepetitionMonthlyLayout = null;
    target.choiceRepetitionMonthlyText = null;
    target.choiceRepetitionMonthlyImg = null;
    target.choiceRepetitionYearlyLayout = null;
    target.choiceRepetitionYearlyText = null;
    target.choiceRepetitionYearlyImg = null;
  }
}
