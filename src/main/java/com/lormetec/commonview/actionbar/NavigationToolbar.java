/*
 * Turns a support Toolbar into a navigation bar with a back image, a close button, a separate
 * title TextView and a row of text buttons on the right. The first three are found by id in
 * onFinishInflate, and the title view is passed in with setmTitleView, so these methods only work
 * once the bar has been inflated from a layout holding those ids and a title view has been set.
 * The right buttons are kept in rightItems, and that list is copied into the LinearLayout so both
 * stay in the same order.
 */
package com.lormetec.commonview.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormetec.commonview.R;

import java.util.ArrayList;

public class NavigationToolbar extends Toolbar {
    ImageView navigationLeftItemBack;
    Button navigationLeftItemClose;
    LinearLayout navigationRightItemsView;
    TextView mTitleView;
    Context mContext;
    ArrayList<TextView> rightItems = new ArrayList<>();

    public NavigationToolbar(Context context) {
        super(context);
        this.initView(context);
    }

    public NavigationToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public NavigationToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    public void setLeftBackImageView(int imageId){
        navigationLeftItemBack.setImageResource(imageId);
    }

    public void setNavigationLeftItemCloseColor(String str){
        // Color.parseColor throws IllegalArgumentException when the string is not a colour it
        // recognises.
        navigationLeftItemClose.setTextColor(Color.parseColor(str));
    }

    private void initView(Context context){
        // Clears the built-in title through super, because the overridden setTitle would write to
        // mTitleView, which is still null while the constructor runs.
        super.setTitle("");
        mContext = context;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    @Override
    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
        // Every child is cast to TextView, which holds as long as only this class's methods add to
        // the layout.
        if (navigationRightItemsView.getChildCount() > 0) {
            for (int i = 0; i < navigationRightItemsView.getChildCount(); i++) {
                TextView textView = (TextView) navigationRightItemsView.getChildAt(i);
                textView.setTextColor(color);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        navigationLeftItemBack = (ImageView) this.findViewById(R.id.navigation_left_item_back);
        navigationLeftItemClose = (Button) this.findViewById(R.id.navigation_left_item_close);
        navigationRightItemsView = (LinearLayout) this.findViewById(R.id.navigation_right_items);
    }

    public void setmTitleView(TextView mTitleView) {
        this.mTitleView = mTitleView;
    }

    public void setNavigationLeftItemBackOnClickLis(OnClickListener lis){
        navigationLeftItemBack.setOnClickListener(lis);
    }

    public void setNavigationLeftItemCloseOnClickLis(OnClickListener lis){
        navigationLeftItemClose.setOnClickListener(lis);
    }

    public void setNavigationLeftItemCloseShow(boolean isShow){
        if (isShow){
            navigationLeftItemClose.setVisibility(VISIBLE);
        } else {
            navigationLeftItemClose.setVisibility(GONE);
        }
    }

    public void addRightItem(String name,OnClickListener listener){
        // The loop does not stop at the first match, so when names repeat, the last matching item
        // is the one replaced.
        int index = -1;
        for (int i = 0; i < rightItems.size(); i++) {
            if (rightItems.get(i).getText().equals(name)) {
                index = i;
            }
        }
        TextView rightItem = new TextView(mContext);
        rightItem.setOnClickListener(listener);
        rightItem.setText(name);
        // Right buttons take the title's colour list, so mTitleView must be set before any are
        // added.
        rightItem.setTextColor(mTitleView.getTextColors());
        rightItem.setBackgroundColor(Color.TRANSPARENT);
        rightItem.setGravity(Gravity.CENTER);
        rightItem.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
        rightItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightItem.setMinWidth(dp2px(40));
        addRightItemsView(rightItem, index);
    }

    public void setRightItems(ArrayList<IRightItem> items){
        // A null or empty list keeps the current buttons instead of clearing them.
        if (items == null || items.size() == 0) {
            return;
        }
        navigationRightItemsView.removeAllViews();
        rightItems.clear();
        for (IRightItem item:items) {
            this.addRightItem(item.name(),item.onClickListener());
        }
    }

    public void removeRightItemByIndex(int idx) {
        if (idx < 0 || idx >= rightItems.size()) {
            return;
        }

        // Removing from both the list and the layout keeps their positions aligned for later
        // indexes.
        TextView view = rightItems.remove(idx);
        this.navigationRightItemsView.removeView(view);
    }


    public interface IRightItem {
        String name();
        OnClickListener onClickListener();
    }

    private void addRightItemsView(TextView rightItem, int index) {
        // -1 means no button had this name, so it is appended; otherwise it takes the old button's
        // slot and keeps the order. The layout is then rebuilt from the list.
        if (index == -1) {
            rightItems.add(rightItem);
        } else {
            rightItems.set(index, rightItem);
        }

        this.navigationRightItemsView.removeAllViews();
        for (TextView view : rightItems) {
            this.navigationRightItemsView.addView(view);
        }
    }


    private int dp2px(int dp){
        // Converts with the display density and cuts off the fraction; for example, 40 dp at a
        // density of 2.0 gives 80 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
