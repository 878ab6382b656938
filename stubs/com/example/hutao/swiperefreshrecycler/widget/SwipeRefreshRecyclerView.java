// Replacement of SwipeRefreshRecyclerView: a RecyclerView in a SwipeRefreshLayout that asks for more data at the end of the list.
package com.example.hutao.swiperefreshrecycler.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SwipeRefreshRecyclerView extends SwipeRefreshLayout {
    private final RecyclerView mRecyclerView;
    private LoadDataCallback mCallback;
    private boolean mLoading;

    public SwipeRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(() -> {
            mLoading = true;
            if (mCallback != null) mCallback.onPullDownData();
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !mLoading && !recyclerView.canScrollVertically(1) && mCallback != null) {
                    mLoading = true;
                    mCallback.onPullUpData();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setLoadDataCallback(LoadDataCallback callback) {
        mCallback = callback;
    }

    public void onLoadComplete() {
        mLoading = false;
        setRefreshing(false);
    }

    public interface LoadDataCallback {
        void onPullDownData();

        void onPullUpData();
    }
}
