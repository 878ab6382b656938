/*
 * Turns single taps on a RecyclerView into a callback carrying the tapped row's ViewHolder.
 * attachRecyclerView must run before any touch arrives. It unregisters from any earlier list,
 * builds a gesture detector bound to the new list, and then registers itself.
 */
package com.zenvafen.app.utils;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports taps on the rows of a list.
 */
public abstract class AbsItemTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    private RecyclerView recyclerView;
    /**
     * Null until attachRecyclerView runs, and onInterceptTouchEvent uses it without a check.
     */
    private GestureDetectorCompat detector;

    protected abstract void onClickListener(RecyclerView.ViewHolder vh);

    public void attachRecyclerView(RecyclerView rv) {
        // Attaching the same list again does nothing, so the listener is never registered twice on
        // one list.
        if (rv == recyclerView) return;
        if (recyclerView != null) recyclerView.removeOnItemTouchListener(this);
        recyclerView = rv;
        detector = new GestureDetectorCompat(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap in a gap between rows finds no child, so no callback runs, yet the tap
                // still counts as handled.
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null) onClickListener(rv.getChildViewHolder(child));
                return true;
            }
        });
        rv.addOnItemTouchListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // a tap is taken from the row, so the row's own click does not run as well
        return detector.onTouchEvent(e);
    }
}
