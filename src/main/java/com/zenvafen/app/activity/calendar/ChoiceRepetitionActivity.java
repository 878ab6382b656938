/*
 * Shows a picker for a repetition code from 0 to 5 and sends the chosen code back to the caller.
 * mOnCreate reads the starting code from the int extra "selectRepetition", and initView highlights
 * that row. initData then gives each of the six rows a click listener. The selection lives only in
 * which check image is visible: the listeners write it, and checkVisibility reads it back as a
 * code. The close button and the back key both put that code in the extra "back_type" with result
 * code 99 and finish the screen.
 */
package com.zenvafen.app.activity.calendar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.zenvafen.app.R;
import com.zenvafen.app.activity.base.AbsButterKnifeActivity;

public class ChoiceRepetitionActivity extends AbsButterKnifeActivity {

    @BindView(R.id.topBar)
    QMUITopBar topBar;
    @BindView(R.id.choice_repetition_no_layout)
    RelativeLayout choiceRepetitionNoLayout;
    @BindView(R.id.choice_repetition_no_text)
    TextView choiceRepetitionNoText;
    @BindView(R.id.choice_repetition_no_img)
    ImageView choiceRepetitionNoImg;
    @BindView(R.id.choice_repetition_everyday_layout)
    RelativeLayout choiceRepetitionEverydayLayout;
    @BindView(R.id.choice_repetition_everyday_text)
    TextView choiceRepetitionEverydayText;
    @BindView(R.id.choice_repetition_everyday_img)
    ImageView choiceRepetitionEverydayImg;
    @BindView(R.id.choice_repetition_weekly_layout)
    RelativeLayout choiceRepetitionWeeklyLayout;
    @BindView(R.id.choice_repetition_weekly_text)
    TextView choiceRepetitionWeeklyText;
    @BindView(R.id.choice_repetition_weekly_img)
    ImageView choiceRepetitionWeeklyImg;
    @BindView(R.id.choice_repetition_Every_Two_Weeks_layout)
    RelativeLayout choiceRepetitionEveryTwoWeeksLayout;
    @BindView(R.id.choice_repetition_Every_Two_Weeks_text)
    TextView choiceRepetitionEveryTwoWeeksText;
    @BindView(R.id.choice_repetition_Every_Two_Weeks_img)
    ImageView choiceRepetitionEveryTwoWeeksImg;
    @BindView(R.id.choice_repetition_monthly_layout)
    RelativeLayout choiceRepetitionMonthlyLayout;
    @BindView(R.id.choice_repetition_monthly_text)
    TextView choiceRepetitionMonthlyText;
    @BindView(R.id.choice_repetition_monthly_img)
    ImageView choiceRepetitionMonthlyImg;
    @BindView(R.id.choice_repetition_yearly_layout)
    RelativeLayout choiceRepetitionYearlyLayout;
    @BindView(R.id.choice_repetition_yearly_text)
    TextView choiceRepetitionYearlyText;
    @BindView(R.id.choice_repetition_yearly_img)
    ImageView choiceRepetitionYearlyImg;

    /**
     * The starting code, which defaults to 0 when the extra is missing. Only initView reads it,
     * and taps never change it, so the result always comes from checkVisibility and not from this
     * field.
     */
    int selectrepetition;

    @Override
    protected void mOnCreate(Bundle savedInstanceState) {
        //获取传递过来的重复字段
        selectrepetition = getIntent().getIntExtra("selectRepetition",0);
        Log.e(TAG, "mOnCreate: selectrepetition ="+selectrepetition );
        //设置头部标题
        topBar.setTitle("重复");
        // This close-button handler and the back-key branch in onKeyDown build the same result. If
        // the extra name or the result code changes, change both places.
        topBar.addLeftTextButton("关闭", R.id.top_bar_left_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The code is read from the images rather than from selectrepetition, so a row
                // tapped on this screen is what gets returned.
                intent.putExtra("back_type",checkVisibility());
                setResult(99,intent);
                finish();
            }
        });

        initView();
        initData();
    }

    /**
     * Paints the starting selection for codes 0 to 5. For any other value no case matches and the
     * views stay as the layout left them. Only the chosen row and the "no" row are touched; the
     * other four rows are not reset here.
     */
    public void initView(){
        //默认不重复
        switch(selectrepetition){
            // Code 0 marks the "no" row explicitly instead of relying on how the layout starts.
            case 0:
                choiceRepetitionNoText.setTextColor(Color.BLUE);
                choiceRepetitionNoImg.setVisibility(View.VISIBLE);
                break;
            case 1:
                choiceRepetitionEverydayText.setTextColor(Color.BLUE);
                choiceRepetitionEverydayImg.setVisibility(View.VISIBLE);

                // Every nonzero case hides the "no" image. checkVisibility tests that image first,
                // so leaving it visible would make it return 0 over the preselected code. With
                // selectrepetition = 2, for example, the weekly image is shown and the "no" image
                // is gone.
                choiceRepetitionNoText.setTextColor(Color.BLACK);
                choiceRepetitionNoImg.setVisibility(View.GONE);
                break;
            case 2:
                choiceRepetitionWeeklyText.setTextColor(Color.BLUE);
                choiceRepetitionWeeklyImg.setVisibility(View.VISIBLE);

                choiceRepetitionNoText.setTextColor(Color.BLACK);
                choiceRepetitionNoImg.setVisibility(View.GONE);
                break;
            case 3:
                choiceRepetitionEveryTwoWeeksText.setTextColor(Color.BLUE);
                choiceRepetitionEveryTwoWeeksImg.setVisibility(View.VISIBLE);

                choiceRepetitionNoText.setTextColor(Color.BLACK);
                choiceRepetitionNoImg.setVisibility(View.GONE);
                break;
            case 4:
                choiceRepetitionMonthlyText.setTextColor(Color.BLUE);
                choiceRepetitionMonthlyImg.setVisibility(View.VISIBLE);

                choiceRepetitionNoText.setTextColor(Color.BLACK);
                choiceRepetitionNoImg.setVisibility(View.GONE);
                break;
            case 5:
                choiceRepetitionYearlyText.setTextColor(Color.BLUE);
                choiceRepetitionYearlyImg.setVisibility(View.VISIBLE);

                choiceRepetitionNoText.setTextColor(Color.BLACK);
                choiceRepetitionNoImg.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Attaches a listener to each of the six rows. Each listener sets its own row to blue and
     * VISIBLE and the other five to black and GONE, so after any tap exactly one check image is
     * visible. That is what checkVisibility relies on. Adding a row means updating every listener,
     * initView and checkVisibility together.
     */
    public void initData(){
        //不重复
        choiceRepetitionNoLayout.setOnClickListener(v -> {
            choiceRepetitionNoText.setTextColor(Color.BLUE);
            choiceRepetitionNoImg.setVisibility(View.VISIBLE);

            choiceRepetitionEverydayText.setTextColor(Color.BLACK);
            choiceRepetitionEverydayImg.setVisibility(View.GONE);

            choiceRepetitionWeeklyText.setTextColor(Color.BLACK);
            choiceRepetitionWeeklyImg.setVisibility(View.GONE);

            choiceRepetitionEveryTwoWeeksText.setTextColor(Color.BLACK);
            choiceRepetitionEveryTwoWeeksImg.setVisibility(View.GONE);

            choiceRepetitionMonthlyText.setTextColor(Color.BLACK);
            choiceRepetitionMonthlyImg.setVisibility(View.GONE);

            choiceRepetitionYearlyText.setTextColor(Color.BLACK);
            choiceRepetitionYearlyImg.setVisibility(View.GONE);
        });
        // The remaining listeners follow the same pattern; only the row that is set to blue and
        // VISIBLE differs.
        choiceRepetitionEverydayLayout.setOnClickListener(v -> {
            choiceRepetitionNoText.setTextColor(Color.BLACK);
            choiceRepetitionNoImg.setVisibility(View.GONE);

            choiceRepetitionEverydayText.setTextColor(Color.BLUE);
            choiceRepetitionEverydayImg.setVisibility(View.VISIBLE);

            choiceRepetitionWeeklyText.setTextColor(Color.BLACK);
            choiceRepetitionWeeklyImg.setVisibility(View.GONE);

            choiceRepetitionEveryTwoWeeksText.setTextColor(Color.BLACK);
            choiceRepetitionEveryTwoWeeksImg.setVisibility(View.GONE);

            choiceRepetitionMonthlyText.setTextColor(Color.BLACK);
            choiceRepetitionMonthlyImg.setVisibility(View.GONE);

            choiceRepetitionYearlyText.setTextColor(Color.BLACK);
            choiceRepetitionYearlyImg.setVisibility(View.GONE);
        });
        choiceRepetitionWeeklyLayout.setOnClickListener(v -> {

            choiceRepetitionNoText.setTextColor(Color.BLACK);
            choiceRepetitionNoImg.setVisibility(View.GONE);

            choiceRepetitionEverydayText.setTextColor(Color.BLACK);
            choiceRepetitionEverydayImg.setVisibility(View.GONE);

            choiceRepetitionWeeklyText.setTextColor(Color.BLUE);
            choiceRepetitionWeeklyImg.setVisibility(View.VISIBLE);

            choiceRepetitionEveryTwoWeeksText.setTextColor(Color.BLACK);
            choiceRepetitionEveryTwoWeeksImg.setVisibility(View.GONE);

            choiceRepetitionMonthlyText.setTextColor(Color.BLACK);
            choiceRepetitionMonthlyImg.setVisibility(View.GONE);

            choiceRepetitionYearlyText.setTextColor(Color.BLACK);
            choiceRepetitionYearlyImg.setVisibility(View.GONE);
        });
        choiceRepetitionEveryTwoWeeksLayout.setOnClickListener(v -> {
            choiceRepetitionNoText.setTextColor(Color.BLACK);
            choiceRepetitionNoImg.setVisibility(View.GONE);

            choiceRepetitionEverydayText.setTextColor(Color.BLACK);
            choiceRepetitionEverydayImg.setVisibility(View.GONE);

            choiceRepetitionWeeklyText.setTextColor(Color.BLACK);
            choiceRepetitionWeeklyImg.setVisibility(View.GONE);

            choiceRepetitionEveryTwoWeeksText.setTextColor(Color.BLUE);
            choiceRepetitionEveryTwoWeeksImg.setVisibility(View.VISIBLE);

            choiceRepetitionMonthlyText.setTextColor(Color.BLACK);
            choiceRepetitionMonthlyImg.setVisibility(View.GONE);

            choiceRepetitionYearlyText.setTextColor(Color.BLACK);
            choiceRepetitionYearlyImg.setVisibility(View.GONE);

        });
        // After tapping the monthly row, only the monthly image is visible, so checkVisibility
        // returns 4.
        choiceRepetitionMonthlyLayout.setOnClickListener(v -> {
            choiceRepetitionNoText.setTextColor(Color.BLACK);
            choiceRepetitionNoImg.setVisibility(View.GONE);

            choiceRepetitionEverydayText.setTextColor(Color.BLACK);
            choiceRepetitionEverydayImg.setVisibility(View.GONE);

            choiceRepetitionWeeklyText.setTextColor(Color.BLACK);
            choiceRepetitionWeeklyImg.setVisibility(View.GONE);

            choiceRepetitionEveryTwoWeeksText.setTextColor(Color.BLACK);
            choiceRepetitionEveryTwoWeeksImg.setVisibility(View.GONE);

            choiceRepetitionMonthlyText.setTextColor(Color.BLUE);
            choiceRepetitionMonthlyImg.setVisibility(View.VISIBLE);

            choiceRepetitionYearlyText.setTextColor(Color.BLACK);
            choiceRepetitionYearlyImg.setVisibility(View.GONE);
        });

        choiceRepetitionYearlyLayout.setOnClickListener(v -> {
            choiceRepetitionNoText.setTextColor(Color.BLACK);
            choiceRepetitionNoImg.setVisibility(View.GONE);

            choiceRepetitionEverydayText.setTextColor(Color.BLACK);
            choiceRepetitionEverydayImg.setVisibility(View.GONE);

            choiceRepetitionWeeklyText.setTextColor(Color.BLACK);
            choiceRepetitionWeeklyImg.setVisibility(View.GONE);

            choiceRepetitionEveryTwoWeeksText.setTextColor(Color.BLACK);
            choiceRepetitionEveryTwoWeeksImg.setVisibility(View.GONE);

            choiceRepetitionMonthlyText.setTextColor(Color.BLACK);
            choiceRepetitionMonthlyImg.setVisibility(View.GONE);

            choiceRepetitionYearlyText.setTextColor(Color.BLUE);
            choiceRepetitionYearlyImg.setVisibility(View.VISIBLE);
        });
    }

    /**
     * 监听返回键的点击事件，目的是为了完成返回是需要回传参数
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK; any other key goes to the default branch and is
        // only passed on to the superclass.
        switch (keyCode) {

            // Back builds the same "back_type" result as the close button. The value comes from
            // checkVisibility, so the selection on screen at that moment is what is returned.
            case 4: {
                Intent intent = new Intent();
                int type=checkVisibility();
                intent.putExtra("back_type", type);
                setResult(99,intent);
                finish();
                break;
            }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Turns the visible check image into a code by testing the images in the fixed order "no",
     * every day, weekly, every two weeks, monthly, yearly, and returning the position of the first
     * visible one. After tapping the yearly row the first five tests fail and it returns 5. If two
     * images were visible, the earlier one in this order would win.
     */
    private int checkVisibility() {

        if(choiceRepetitionNoImg.getVisibility()==View.VISIBLE){
            return 0;
        }else if(choiceRepetitionEverydayImg.getVisibility()==View.VISIBLE){
            return 1;
        }else if(choiceRepetitionWeeklyImg.getVisibility()==View.VISIBLE){
            return 2;
        }else if(choiceRepetitionEveryTwoWeeksImg.getVisibility()==View.VISIBLE){
            return 3;
        }else if(choiceRepetitionMonthlyImg.getVisibility()==View.VISIBLE){
            return 4;
        }else if(choiceRepetitionYearlyImg.getVisibility()==View.VISIBLE){
            return 5;
        }
        // Returned when no check image is visible, which gives the same code as the "no" row.
        return 0;
    }

    @Override
    protected int contentId() {
        // The layout for this screen. The binding class looks up each bound id in the window's
        // views, and every one of those lookups is required.
        return R.layout.activity_choice_repetition;
    }
}
