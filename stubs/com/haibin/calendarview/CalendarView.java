// Replacement of haibin CalendarView's CalendarView: a month (or one-week) grid; tap selects a day, horizontal swipe pages.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * One plain View drawn by hand in onDraw, with its colour taken from the theme's colorPrimary,
 * whereas haibin's CalendarView is a FrameLayout of month and week ViewPagers styled by its own
 * XML attributes and MonthView or WeekView classes. It also cannot mark scheme dates as the
 * library can.
 */
public class CalendarView extends View {
    private static final String WEEK_NAMES = "日一二三四五六";
    private final int mCurYear, mCurMonth, mCurDay, mThemeColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestures;
    private Calendar mSelected;
    private int mYear, mMonth;
    boolean mWeekMode;
    private OnDateSelectedListener mDateListener;
    private OnYearChangeListener mYearListener;
    private OnMonthChangeListener mMonthListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mCurYear = mYear = now.get(java.util.Calendar.YEAR);
        mCurMonth = mMonth = now.get(java.util.Calendar.MONTH) + 1;
        mCurDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        mSelected = new Calendar(mCurYear, mCurMonth, mCurDay);
        TypedValue v = new TypedValue();
        mThemeColor = !context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, v, true) ? 0xFF108EE9
                : v.resourceId != 0 ? ContextCompat.getColor(context, v.resourceId) : v.data;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) > Math.abs(vy)) {
                    page(vx < 0 ? 1 : -1);
                } else {
                    // Vertical flings are handed to the enclosing CalendarLayout, whereas in
                    // haibin's library the CalendarLayout tracks the vertical drag itself and
                    // moves the calendar with the finger.
                    for (ViewParent p = getParent(); p != null; p = p.getParent()) {
                        if (p instanceof CalendarLayout) {
                            ((CalendarLayout) p).onSwipe(vy < 0);
                            break;
                        }
                    }
                }
                return true;
            }
        });
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }

    public int getCurDay() {
        return mCurDay;
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mDateListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    void setWeekMode(boolean weekMode) {
        mWeekMode = weekMode;
        requestLayout();
        invalidate();
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Day-of-week of the 1st of the shown month (0 = Sunday). */
    private int offset() {
        return new Calendar(mYear, mMonth, 1).getWeek();
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private int selectedRow() {
        return mSelected.getYear() == mYear && mSelected.getMonth() == mMonth ? (offset() + mSelected.getDay() - 1) / 7 : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = mWeekMode ? 1 : (offset() + daysInMonth() + 6) / 7;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), dp(32) + rows * dp(46));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        int bar = dp(32), item = dp(46);
        mPaint.setTextSize(dp(12));
        mPaint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) canvas.drawText(WEEK_NAMES.substring(i, i + 1), cell * i + cell / 2, bar * 0.65f, mPaint);
        int offset = offset(), first = mWeekMode ? selectedRow() : 0, rows = mWeekMode ? 1 : (offset + daysInMonth() + 6) / 7;
        mPaint.setTextSize(dp(16));
        for (int day = 1; day <= daysInMonth(); day++) {
            int row = (offset + day - 1) / 7 - first, col = (offset + day - 1) % 7;
            if (row < 0 || row >= rows) continue;
            float cx = cell * col + cell / 2, cy = bar + item * row + item / 2f;
            boolean selected = mSelected.getYear() == mYear && mSelected.getMonth() == mMonth && mSelected.getDay() == day;
            boolean today = mCurYear == mYear && mCurMonth == mMonth && mCurDay == day;
            if (selected) {
                mPaint.setColor(mThemeColor);
                canvas.drawCircle(cx, cy, Math.min(cell, item) * 0.4f, mPaint);
            }
            mPaint.setColor(selected ? Color.WHITE : today ? mThemeColor : 0xFF333333);
            canvas.drawText(String.valueOf(day), cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void tap(float x, float y) {
        int row = (int) ((y - dp(32)) / dp(46));
        if (y < dp(32)) return;
        if (mWeekMode) row += selectedRow();
        int day = row * 7 + (int) (x / (getWidth() / 7f)) - offset() + 1;
        if (day >= 1 && day <= daysInMonth()) select(new Calendar(mYear, mMonth, day), true);
    }

    private void select(Calendar calendar, boolean isClick) {
        mSelected = calendar;
        invalidate();
        if (mDateListener != null) mDateListener.onDateSelected(calendar, isClick);
    }

    /** Moves one month (or one week in week mode) forward or back and selects a day there. */
    private void page(int direction) {
        // Reached only from a fling and jumps without animation, whereas haibin's CalendarView
        // pages with a scrolling ViewPager and also offers scrollToNext and scrollToPre, which
        // this class lacks.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        if (mWeekMode) {
            c.set(mSelected.getYear(), mSelected.getMonth() - 1, mSelected.getDay());
            c.add(java.util.Calendar.DAY_OF_MONTH, 7 * direction);
        } else {
            c.set(mYear, mMonth - 1, 1);
            c.add(java.util.Calendar.MONTH, direction);
        }
        int oldYear = mYear, oldMonth = mMonth;
        mYear = c.get(java.util.Calendar.YEAR);
        mMonth = c.get(java.util.Calendar.MONTH) + 1;
        int day = mWeekMode ? c.get(java.util.Calendar.DAY_OF_MONTH) : mYear == mCurYear && mMonth == mCurMonth ? mCurDay : 1;
        if (mYear != oldYear && mYearListener != null) mYearListener.onYearChange(mYear);
        if ((mYear != oldYear || mMonth != oldMonth) && mMonthListener != null) mMonthListener.onMonthChange(mYear, mMonth);
        requestLayout();
        select(new Calendar(mYear, mMonth, day), false);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
