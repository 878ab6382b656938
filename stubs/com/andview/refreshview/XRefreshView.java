// Replacement of XRefreshView: pull down to refresh (SwipeRefreshLayout), pull up at the end of the content to load more.
package com.andview.refreshview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class XRefreshView extends SwipeRefreshLayout {
    private XRefreshViewListener mListener;
    private boolean mPullLoadEnable, mLoading;
    private float mDownY;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(() -> {
            if (mListener != null) mListener.onRefresh(true);
        });
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    /**
     * These setters do nothing in this stub, while XRefreshView applies them; for instance, it
     * loads more on its own when the list reaches its end.
     */
    public void setPinnedTime(int time) { }

    public void setMoveForHorizontal(boolean enable) { }

    public void setAutoLoadMore(boolean enable) { }

    public void enableReleaseToLoadMore(boolean enable) { }

    public void enableRecyclerViewPullUp(boolean enable) { }

    public void enablePullUpWhenLoadCompleted(boolean enable) { }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void stopLoadMore() {
        mLoading = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && getChildCount() > 0) {
            View content = getChildAt(getChildCount() - 1);
            if (mDownY - ev.getY() > 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && !content.canScrollVertically(1) && mPullLoadEnable && !mLoading && !isRefreshing() && mListener != null) {
                mLoading = true;
                mListener.onLoadMore(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) { }

        @Override
        public void onLoadMore(boolean isSilence) { }
    }
}
