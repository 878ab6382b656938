// Replacement of haibin CalendarView's CalendarLayout: a vertical container that shows its CalendarView as a month or as one week.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
    private CalendarStateListener mListener;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCalendarStateListener(CalendarStateListener listener) {
        mListener = listener;
    }

    private static CalendarView find(View v) {
        if (v instanceof CalendarView) return (CalendarView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CalendarView c = find(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    public boolean isExpand() {
        CalendarView c = find(this);
        return c == null || !c.mWeekMode;
    }

    /**
     * Switches at once, unlike haibin's CalendarLayout, which animates the expand and the shrink.
     */
    public boolean expand() {
        CalendarView c = find(this);
        if (c == null || !c.mWeekMode) return false;
        c.setWeekMode(false);
        return true;
    }

    public boolean shrink() {
        CalendarView c = find(this);
        if (c == null || c.mWeekMode) return false;
        c.setWeekMode(true);
        return true;
    }

    /** A vertical swipe on the calendar: up shrinks it to one week, down unfolds the month. */
    void onSwipe(boolean up) {
        if (up ? shrink() : expand()) {
            if (mListener == null) return;
            if (up) mListener.onShrinkCalendar();
            else mListener.onUnfoldCalendar();
        }
    }

    public interface CalendarStateListener {
        void onUnfoldCalendar();

        void onShrinkCalendar();
    }
}
