/*
 * Shows seven reminder options as rows, each with a text label and a check-mark image, and lets
 * the user pick one. mOnCreate reads the starting choice from the int extra "selectRemind" and
 * highlights that row, then initData installs one click listener per row that recolors every label
 * and shows only the clicked row's check mark. The check-mark visibility is the only record of the
 * current choice. Both the top-bar back button and the hardware back key call checksVisibility to
 * turn it back into an index and return it under the extra "back" with result code 88.
 */
package com.zenvafen.app.activity.calendar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;

/**
 * Options are indexed 0 to 6 in row order: no reminder, at start, advance 5, advance 15, advance
 * 30, advance hour, advance day. The same numbering is used by the incoming "selectRemind" extra,
 * the switch in mOnCreate and the value checksVisibility returns, so all three must change
 * together.
 */
public class ChoiceRemindTimeActivity extends AbsButterKnifeActivity {
    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.choice_no_remind_layout)
    RelativeLayout choiceNoRemindLayout;
    @BindView(R.id.choice_no_remind_text)
    TextView choiceNoRemindText;
    @BindView(R.id.choice_no_remind_img)
    ImageView choiceNoRemindImg;
    @BindView(R.id.choice_remind_at_start_layout)
    RelativeLayout choiceRemindAtStartLayout;
    @BindView(R.id.choice_remind_at_start_text)
    TextView choiceRemindAtStartText;
    @BindView(R.id.choice_remind_at_start_img)
    ImageView choiceRemindAtStartImg;
    @BindView(R.id.choice_remind_advance_5_layout)
    RelativeLayout choiceRemindAdvance5Layout;
    @BindView(R.id.choice_remind_advance_5_text)
    TextView choiceRemindAdvance5Text;
    @BindView(R.id.choice_remind_advance_5_img)
    ImageView choiceRemindAdvance5Img;
    @BindView(R.id.choice_remind_advance_15_layout)
    RelativeLayout choiceRemindAdvance15Layout;
    @BindView(R.id.choice_remind_advance_15_text)
    TextView choiceRemindAdvance15Text;
    @BindView(R.id.choice_remind_advance_15_img)
    ImageView choiceRemindAdvance15Img;
    @BindView(R.id.choice_remind_advance_30_layout)
    RelativeLayout choiceRemindAdvance30Layout;
    @BindView(R.id.choice_remind_advance_30_text)
    TextView choiceRemindAdvance30Text;
    @BindView(R.id.choice_remind_advance_30_img)
    ImageView choiceRemindAdvance30Img;
    @BindView(R.id.choice_remind_advance_hour_layout)
    RelativeLayout choiceRemindAdvanceHourLayout;
    @BindView(R.id.choice_remind_advance_hour_text)
    TextView choiceRemindAdvanceHourText;
    @BindView(R.id.choice_remind_advance_hour_img)
    ImageView choiceRemindAdvanceHourImg;
    @BindView(R.id.choice_remind_advance_day_layout)
    RelativeLayout choiceRemindAdvanceDayLayout;
    @BindView(R.id.choice_remind_advance_day_text)
    TextView choiceRemindAdvanceDayText;
    @BindView(R.id.choice_remind_advance_day_img)
    ImageView choiceRemindAdvanceDayImg;

    /**
     * Starting index taken from the launching intent; it is read once in mOnCreate and never
     * updated by clicks, so it can differ from the index that is returned.
     */
    int selectremind;

    @Override
    protected int contentId() {
        // The layout supplies every view id the binding class looks up; a missing id makes that
        // lookup throw.
        return R.layout.activity_choice_remind_;
    }

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        topBar.setTitle("提醒时间");
        // The left text button gets a fixed id and white text; its click is the on-screen way out
        // of this screen.
        Button back = topBar.addLeftTextButton("返回", R.id.top_bar_left_cancel);
        back.setTextColor(getResources().getColor(R.color.white));
        // Sets the result before finish so the caller receives it; the index comes from whichever
        // check mark is visible at the moment of the tap, not from selectremind.
        back.setOnClickListener(v -> {
            Intent i = new Intent();
            i.putExtra("back", checksVisibility());
            // Result code 88 is fixed; a caller must check for it and then read the index from the
            // "back" extra, which checksVisibility keeps within 0 to 6.
            setResult(88, i);
            finish();
        });
        Intent i = getIntent();
        // Defaults to 0 when the extra is absent, which highlights the no-reminder row.
        selectremind = i.getIntExtra("selectRemind", 0);
        // Example: an extra of 3 turns the advance-15 label blue, shows its check mark, grays the
        // no-reminder label and hides its mark; the other rows keep whatever state the layout
        // gives them. A value outside 0 to 6 matches no case and leaves the whole screen as laid
        // out.
        switch (selectremind) {
            // Only touches the no-reminder row; unlike the other cases, nothing is hidden here.
            case 0:
                choiceNoRemindText.setTextColor(Color.BLUE);
                choiceNoRemindImg.setVisibility(View.VISIBLE);
                break;
            // Cases 1 to 6 each highlight their own row and clear the no-reminder row, which is
            // the only other row this switch touches.
            case 1:
                choiceRemindAtStartText.setTextColor(Color.BLUE);
                choiceRemindAtStartImg.setVisibility(View.VISIBLE);
                choiceNoRemindText.setTextColor(Color.GRAY);
                choiceNoRemindImg.setVisibility(View.GONE);
                break;
            case 2:
                choiceRemindAdvance5Text.setTextColor(Color.BLUE);
                choiceRemindAdvance5Img.setVisibility(View.VISIBLE);
                choiceNoRemindText.setTextColor(Color.GRAY);
                choiceNoRemindImg.setVisibility(View.GONE);
                break;
            case 3:
                choiceRemindAdvance15Text.setTextColor(Color.BLUE);
                choiceRemindAdvance15Img.setVisibility(View.VISIBLE);
                choiceNoRemindText.setTextColor(Color.GRAY);
                choiceNoRemindImg.setVisibility(View.GONE);
                break;
            case 4:
                choiceRemindAdvance30Text.setTextColor(Color.BLUE);
                choiceRemindAdvance30Img.setVisibility(View.VISIBLE);
                choiceNoRemindText.setTextColor(Color.GRAY);
                choiceNoRemindImg.setVisibility(View.GONE);
                break;
            case 5:
                choiceRemindAdvanceHourText.setTextColor(Color.BLUE);
                choiceRemindAdvanceHourImg.setVisibility(View.VISIBLE);
                choiceNoRemindText.setTextColor(Color.GRAY);
                choiceNoRemindImg.setVisibility(View.GONE);
                break;
            case 6:
                choiceRemindAdvanceDayText.setTextColor(Color.BLUE);
                choiceRemindAdvanceDayImg.setVisibility(View.VISIBLE);
                choiceNoRemindText.setTextColor(Color.GRAY);
                choiceNoRemindImg.setVisibility(View.GONE);
                break;
        }
        // Listeners are installed after the initial highlight, so the first tap on any row
        // overwrites all seven rows regardless of how the switch left them.
        initData();


    }

    /**
     * Each listener resets the six other rows to black with hidden check marks and then marks its
     * own row blue and visible, so after any tap exactly one check mark is showing, which is what
     * checksVisibility depends on. Adding or removing an option means editing every listener here,
     * not just adding a new one.
     */
    public void initData() {

        // Deselected rows become black here, while the start-up switch grays the no-reminder
        // label, so the colors after a tap can differ from those shown on entry.
        choiceNoRemindLayout.setOnClickListener(v -> {
            choiceNoRemindText.setTextColor(Color.BLUE);
            choiceNoRemindImg.setVisibility(View.VISIBLE);
            choiceRemindAtStartText.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAtStartImg.setVisibility(View.GONE);
            choiceRemindAdvance5Text.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvance5Img.setVisibility(View.GONE);
            choiceRemindAdvance15Text.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvance15Img.setVisibility(View.GONE);
            choiceRemindAdvance30Text.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvance30Img.setVisibility(View.GONE);
            choiceRemindAdvanceHourText.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvanceHourImg.setVisibility(View.GONE);
            choiceRemindAdvanceDayText.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvanceDayImg.setVisibility(View.GONE);
        });
        choiceRemindAtStartLayout.setOnClickListener(v -> {
            choiceNoRemindText.setTextColor(getResources().getColor(R.color.black));
            choiceNoRemindImg.setVisibility(View.GONE);
            choiceRemindAdvance5Text.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvance5Img.setVisibility(View.GONE);
            choiceRemindAdvance15Text.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvance15Img.setVisibility(View.GONE);
            choiceRemindAdvance30Text.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvance30Img.setVisibility(View.GONE);
            choiceRemindAdvanceHourText.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvanceHourImg.setVisibility(View.GONE);
            choiceRemindAdvanceDayText.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvanceDayImg.setVisibility(View.GONE);
            choiceRemindAtStartText.setTextColor(Color.BLUE);
            choiceRemindAtStartImg.setVisibility(View.VISIBLE);
        });
        choiceRemindAdvance5Layout.setOnClickListener(v -> {
            choiceNoRemindText.setTextColor(getResources().getColor(R.color.black));
            choiceNoRemindImg.setVisibility(View.GONE);
            choiceRemindAtStartText.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAtStartImg.setVisibility(View.GONE);
            choiceRemindAdvance15Text.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvance15Img.setVisibility(View.GONE);
            choiceRemindAdvance30Text.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvance30Img.setVisibility(View.GONE);
            choiceRemindAdvanceHourText.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvanceHourImg.setVisibility(View.GONE);
            choiceRemindAdvanceDayText.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvanceDayImg.setVisibility(View.GONE);
            choiceRemindAdvance5Text.setTextColor(Color.BLUE);
            choiceRemindAdvance5Img.setVisibility(View.VISIBLE);
        });
        choiceRemindAdvance15Layout.setOnClickListener(v -> {
            choiceNoRemindText.setTextColor(getResources().getColor(R.color.black));
            choiceNoRemindImg.setVisibility(View.GONE);
            choiceRemindAtStartText.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAtStartImg.setVisibility(View.GONE);
            choiceRemindAdvance5Text.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvance5Img.setVisibility(View.GONE);
            choiceRemindAdvance30Text.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvance30Img.setVisibility(View.GONE);
            choiceRemindAdvanceHourText.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvanceHourImg.setVisibility(View.GONE);
            choiceRemindAdvanceDayText.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvanceDayImg.setVisibility(View.GONE);
            choiceRemindAdvance15Text.setTextColor(Color.BLUE);
            choiceRemindAdvance15Img.setVisibility(View.VISIBLE);
        });
        choiceRemindAdvance30Layout.setOnClickListener(v -> {
            choiceNoRemindText.setTextColor(getResources().getColor(R.color.black));
            choiceNoRemindImg.setVisibility(View.GONE);
            choiceRemindAtStartText.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAtStartImg.setVisibility(View.GONE);
            choiceRemindAdvance5Text.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvance5Img.setVisibility(View.GONE);
            choiceRemindAdvance15Text.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvance15Img.setVisibility(View.GONE);
            choiceRemindAdvanceHourText.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvanceHourImg.setVisibility(View.GONE);
            choiceRemindAdvanceDayText.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvanceDayImg.setVisibility(View.GONE);
            choiceRemindAdvance30Text.setTextColor(Color.BLUE);
            choiceRemindAdvance30Img.setVisibility(View.VISIBLE);
        });
        choiceRemindAdvanceHourLayout.setOnClickListener(v -> {
            choiceNoRemindText.setTextColor(getResources().getColor(R.color.black));
            choiceNoRemindImg.setVisibility(View.GONE);
            choiceRemindAtStartText.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAtStartImg.setVisibility(View.GONE);
            choiceRemindAdvance5Text.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvance5Img.setVisibility(View.GONE);
            choiceRemindAdvance15Text.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvance15Img.setVisibility(View.GONE);
            choiceRemindAdvance30Text.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvance30Img.setVisibility(View.GONE);
            choiceRemindAdvanceDayText.setTextColor(getResources().getColor(R.color.black));
            choiceRemindAdvanceDayImg.setVisibility(View.GONE);
            choiceRemindAdvanceHourText.setTextColor(Color.BLUE);
            choiceRemindAdvanceHourImg.setVisibility(View.VISIBLE);
        });
        // Uses the Color.BLACK constant for deselected labels where the other listeners use the
        // R.color.black resource.
        choiceRemindAdvanceDayLayout.setOnClickListener(v -> {
            choiceNoRemindText.setTextColor(Color.BLACK);
            choiceNoRemindImg.setVisibility(View.GONE);
            choiceRemindAtStartText.setTextColor(Color.BLACK);
            choiceRemindAtStartImg.setVisibility(View.GONE);
            choiceRemindAdvance5Text.setTextColor(Color.BLACK);
            choiceRemindAdvance5Img.setVisibility(View.GONE);
            choiceRemindAdvance15Text.setTextColor(Color.BLACK);
            choiceRemindAdvance15Img.setVisibility(View.GONE);
            choiceRemindAdvance30Text.setTextColor(Color.BLACK);
            choiceRemindAdvance30Img.setVisibility(View.GONE);
            choiceRemindAdvanceHourText.setTextColor(Color.BLACK);
            choiceRemindAdvanceHourImg.setVisibility(View.GONE);
            choiceRemindAdvanceDayText.setTextColor(Color.BLUE);
            choiceRemindAdvanceDayImg.setVisibility(View.VISIBLE);
        });
    }


    /**
     * Handles the hardware back key by attaching the same result as the top-bar button; it does
     * not call finish itself but leaves that to the default back handling reached through super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys skip the result and go straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.putExtra("back", checksVisibility());
            // checksVisibility runs a second time for the log; no view changes in between, so it
            // yields the same index that was put in the intent.
            Log.i(TAG, "onKeyDown: " + checksVisibility());
            setResult(88, i);
        }
        // Returns whatever the superclass decides, so the key is not consumed here.
        return super.onKeyDown(keyCode, event);
    }

    // Index of the option whose check mark is visible; 0 (no reminder) if none is.
    private int checksVisibility() {
        // Checks run in index order and the first visible mark wins; if, say, the advance-15 and
        // advance-hour marks were both visible the result would be 3.
        if (choiceNoRemindImg.getVisibility() == View.VISIBLE) {
            return 0;
        } else if (choiceRemindAtStartImg.getVisibility() == View.VISIBLE) {
            return 1;
        } else if (choiceRemindAdvance5Img.getVisibility() == View.VISIBLE) {
            return 2;
        } else if (choiceRemindAdvance15Img.getVisibility() == View.VISIBLE) {
            return 3;
        } else if (choiceRemindAdvance30Img.getVisibility() == View.VISIBLE) {
            return 4;
        } else if (choiceRemindAdvanceHourImg.getVisibility() == View.VISIBLE) {
            return 5;
        } else if (choiceRemindAdvanceDayImg.getVisibility() == View.VISIBLE) {
            return 6;
        }
        // Reached when no mark is visible, and gives the same 0 as an explicit no-reminder choice,
        // so the caller cannot tell the two apart.
        return 0;
    }
}
