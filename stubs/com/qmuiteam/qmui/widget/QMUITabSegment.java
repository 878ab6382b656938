// Replacement of QMUI's QMUITabSegment: a row of icon+text tabs kept in step with a ViewPager.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends LinearLayout {
    private final List<Tab> mTabs = new ArrayList<>();
    private int mNormalColor = 0xFF999999, mSelectedColor = 0xFF108EE9, mSelected = -1;
    private ViewPager mViewPager;
    private OnTabClickListener mOnTabClickListener;

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDefaultNormalColor(int color) {
        mNormalColor = color;
    }

    public void setDefaultSelectedColor(int color) {
        mSelectedColor = color;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    public QMUITabSegment addTab(Tab tab) {
        final int index = mTabs.size();
        mTabs.add(tab);
        Context c = getContext();
        LinearLayout item = new LinearLayout(c);
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        int pad = QMUIDisplayHelper.dp2px(c, 4);
        item.setPadding(0, pad, 0, pad);
        tab.icon = new ImageView(c);
        int size = QMUIDisplayHelper.dp2px(c, 24);
        item.addView(tab.icon, new LayoutParams(size, size));
        tab.label = new TextView(c);
        tab.label.setText(tab.text);
        tab.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        item.addView(tab.label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(v -> {
            if (mOnTabClickListener != null) mOnTabClickListener.onTabClick(index);
            selectTab(index);
        });
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        paint(tab, index == (mSelected < 0 ? 0 : mSelected));
        return this;
    }

    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle, boolean autoRefresh) {
        // Both flags are ignored, so tabs come only from addTab; QMUI's method builds its tabs
        // from the adapter's page titles when useAdapterTitle is true, and rebuilds them on
        // adapter changes when autoRefresh is true.
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    public void selectTab(int index) {
        if (index < 0 || index >= mTabs.size()) return;
        mSelected = index;
        for (int i = 0; i < mTabs.size(); i++) paint(mTabs.get(i), i == index);
        if (mViewPager != null && mViewPager.getCurrentItem() != index) mViewPager.setCurrentItem(index, false);
    }

    private void paint(Tab tab, boolean selected) {
        tab.label.setTextColor(selected ? mSelectedColor : mNormalColor);
        Drawable d = selected && tab.selectedIcon != null ? tab.selectedIcon : tab.normalIcon;
        if (tab.dynamicChangeIconColor && d != null) {
            d = d.mutate();
            d.setColorFilter(selected ? mSelectedColor : mNormalColor, android.graphics.PorterDuff.Mode.SRC_IN);
        }
        tab.icon.setImageDrawable(d);
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public static class Tab {
        final Drawable normalIcon, selectedIcon;
        final CharSequence text;
        final boolean dynamicChangeIconColor;
        ImageView icon;
        TextView label;

        public Tab(Drawable normalIcon, Drawable selectedIcon, CharSequence text, boolean dynamicChangeIconColor) {
            this.normalIcon = normalIcon;
            this.selectedIcon = selectedIcon;
            this.text = text;
            this.dynamicChangeIconColor = dynamicChangeIconColor;
        }
    }
}
