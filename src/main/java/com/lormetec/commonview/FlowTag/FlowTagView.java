/*
 * Builds one child view per adapter item and lays the children out left to right, wrapping to a
 * new row when the next child would run past the right padding. setAdapter stores the adapter and
 * registers an observer, and every data change rebuilds all children through drawLayout. Each
 * child gets a click handler that reports its index to the listener. onMeasure and onLayout repeat
 * the same wrapping arithmetic with line and tag spacing from FlowTagConfig: the first works out
 * the total size, the second places each child.
 */
package com.lormetec.commonview.FlowTag;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class FlowTagView extends ViewGroup {

    private int mLineSpacing;
    private int mTagSpacing;
    private BaseAdapter mAdapter;
    private DataChangeObserver mObserver;
    private TagItemClickListener mListener;

    public FlowTagView(Context context) {
        super(context);
        this.init(context,null,0);
    }

    public FlowTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context,attrs,0);
    }

    public FlowTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context,attrs,defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle){
        FlowTagConfig config = new FlowTagConfig(context, attrs);
        mLineSpacing = config.getLineSpacing();
        mTagSpacing = config.getTagSpacing();
    }

    private void drawLayout(){
        // The old tags go first, so data that becomes empty leaves none on screen.
        this.removeAllViews();
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // No recycled view is passed, so the adapter is asked for every item's view on each
            // rebuild.
            View tag = mAdapter.getView(i,null,null);
            // A final copy of the index is captured so each click reports its own position rather
            // than the loop's final value.
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null){
                        mListener.itemClick(position);
                    }
                }
            });
            this.addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows wrap at the width offered; with no limit (UNSPECIFIED) all tags stay on one row.
        int parentWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int left = this.getPaddingLeft();
        int right = this.getPaddingRight();
        int top = this.getPaddingTop();
        int bottom = this.getPaddingBottom();
        int canvasHeight = 0;
        int x = left;
        int y = top;
        int maxY = 0;
        int rowsWidth = left + right;
        for (int i = 0; i < getChildCount(); i++) {
            View child = this.getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            child.measure(getChildMeasureSpec(widthMeasureSpec,left+right,params.width),
                    getChildMeasureSpec(heightMeasureSpec,top+bottom,params.height));
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            // Tracks the tallest child of the current row; the next row starts below it plus
            // mLineSpacing.
            maxY = Math.max(childHeight, maxY);
            // Example with width 300, padding 10 on each side, tag spacing 8 and children 100
            // wide: the first child gives 10+100+10=120 and fits, so x becomes 118; the second
            // gives 228 and fits, so x becomes 226; the third gives 336 and wraps to a new row.
            if (x+childWidth+right > parentWidth){
                y = y+maxY+mLineSpacing;
                // The new row's height starts from the child that opened it.
                maxY = childHeight;
                x = left;
            }
            x = x + childWidth + mTagSpacing;
            // The trailing tag spacing is taken off, so the widest row ends at its last child plus
            // the right padding.
            rowsWidth = Math.max(rowsWidth, x - mTagSpacing + right);

        }
        // The bottom of the last row plus the bottom padding gives the content height.
        canvasHeight = y + maxY + bottom;
        // resolveSize fits the wanted size to the parent's mode, capping it under AT_MOST and
        // using the given size under EXACTLY.
        setMeasuredDimension(resolveSize(rowsWidth,widthMeasureSpec),resolveSize(canvasHeight,heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int startX = this.getPaddingLeft();
        int startY = this.getPaddingTop();
        int right = this.getPaddingRight();
        int childMaxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = this.getChildAt(i);
            // GONE children take no space and do not affect where a row breaks.
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            childMaxHeight = Math.max(childHeight,childMaxHeight);
            // Wraps against the width this view was actually given, using the same rule as
            // onMeasure.
            if (startX+childWidth+right > width) {
                startY = startY + childMaxHeight + mLineSpacing;
                startX = this.getPaddingLeft();
                childMaxHeight = childHeight;
            }
            child.layout(startX, startY, startX+childWidth, startY+childHeight);
            startX = startX + childWidth + mTagSpacing;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children declared in XML get plain ViewGroup layout params read from their attributes.
        return new LayoutParams(this.getContext(),attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Only the first adapter is accepted; later calls with any adapter are ignored.
        if (mAdapter == null) {
            mAdapter = adapter;
            if (mObserver == null){
                mObserver = new DataChangeObserver();
                mAdapter.registerDataSetObserver(mObserver);
            }
            this.drawLayout();
        }
    }

    public void setItemClickListener(TagItemClickListener listener){
        mListener = listener;
    }

    class DataChangeObserver extends DataSetObserver{

        /**
         * Any data change throws away every tag and builds them again from the adapter.
         */
        @Override
        public void onChanged() {
            drawLayout();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    public interface TagItemClickListener{
        void itemClick(int position);
    }


}
