/*
 * Lays the menu out just left of the view's bounds and the content over the full bounds. Opening
 * scrolls the whole layout to scrollX = -menuWidth, which slides both children right. setLeftOpen
 * starts a 250 ms Scroller animation that computeScroll plays out frame by frame. A drag sets the
 * scroll directly and hands off to setLeftOpen on release. leftOpen holds the target state and
 * changes when an animation starts, not when it ends.
 */
package com.zenvafen.app.view.SlideMenuLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Side menu frame: the first child is the left menu (its layout_width, or 80% of the width), the
 * second the content. The menu slides in from the left by a horizontal drag or toggleLeftSlide;
 * while it is open a tap on the content closes it.
 */
public class SlideMenuLayout extends ViewGroup {

    private final Scroller scroller;
    private final int touchSlop;
    private final List<OnSlideChangedListener> listeners = new ArrayList<>();
    /**
     * onLayout also reads dragging, so it does not snap the scroll in the middle of a drag.
     */
    private boolean leftOpen, dragging;
    private float downX, downY, lastX;

    public SlideMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Only the left menu (mode 1001) is supported. */
    public void setSlideMode(int slideMode) {
    }

    public void addOnSlideChangedListener(OnSlideChangedListener listener) {
        listeners.add(listener);
    }

    public boolean isLeftSlideOpen() {
        return leftOpen;
    }

    public void toggleLeftSlide() {
        setLeftOpen(!leftOpen);
    }

    public void closeLeftSlide() {
        setLeftOpen(false);
    }

    private int menuWidth() {
        return getChildAt(0).getMeasuredWidth();
    }

    private void setLeftOpen(boolean open) {
        int target = open ? -menuWidth() : 0;
        // Animates from the current scroll, so a release mid-drag or a toggle mid-animation
        // carries on from where the layout is.
        scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 250);
        invalidate();
        // Listeners hear only real changes; closing a menu that is already closed notifies no one.
        if (open != leftOpen) {
            leftOpen = open;
            for (OnSlideChangedListener l : listeners) {
                l.onSlideChanged(this, open, false);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        View menu = getChildAt(0);
        // A fixed layout_width in pixels is used, capped at the view width. MATCH_PARENT and
        // WRAP_CONTENT are negative and fall to 80%, so a 1000 px wide layout gets an 800 px menu.
        int mw = menu.getLayoutParams().width > 0 ? Math.min(menu.getLayoutParams().width, w) : w * 4 / 5;
        menu.measure(MeasureSpec.makeMeasureSpec(mw, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        getChildAt(1).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        getChildAt(0).layout(-menuWidth(), 0, 0, b - t);
        getChildAt(1).layout(0, 0, r - l, b - t);
        // Relayout snaps to the resting position only when no animation or drag is running, so it
        // does not cut either one short.
        if (scroller.isFinished() && !dragging) {
            scrollTo(leftOpen ? -menuWidth() : 0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = y;
                dragging = false;
                // While the menu is open, a press to the right of its width lands on the shifted
                // content. Intercepting it lets onTouchEvent close the menu on release.
                return leftOpen && x > menuWidth();
            case MotionEvent.ACTION_MOVE:
                float dx = x - downX;
                // Takes over only a mostly horizontal move past the touch slop that points toward
                // the other state: right while closed, left while open.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(y - downY) && (dx > 0) != leftOpen) {
                    dragging = true;
                    lastX = x;
                    return true;
                }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    scroller.abortAnimation();
                    // Moving the finger 30 px right lowers scrollX by 30 and reveals 30 px more of
                    // the menu; the result stays within -menuWidth..0.
                    scrollTo((int) Math.max(-menuWidth(), Math.min(0, getScrollX() - (x - lastX))), 0);
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Settles on whichever side is past half: with a 400 px menu, scrollX -250
                    // shows 250 px, which is more than 200, so the menu opens.
                    setLeftOpen(-getScrollX() > menuWidth() / 2);
                } else if (leftOpen && x > menuWidth()) {
                    closeLeftSlide();
                }
                dragging = false;
                break;
        }
        return true;
    }
}
