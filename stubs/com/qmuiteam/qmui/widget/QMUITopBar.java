// Replacement of QMUI's QMUITopBar: a title bar with a centred title and left/right buttons.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class QMUITopBar extends RelativeLayout {
    private TextView mTitleView;
    private int mLeftLastId = 0, mRightLastId = 0;
    private final List<View> mRightViews = new ArrayList<>();

    public QMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            TypedValue v = new TypedValue();
            boolean ok = context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, v, true);
            setBackgroundColor(ok ? (v.resourceId != 0 ? ContextCompat.getColor(context, v.resourceId) : v.data) : 0xFF108EE9);
        }
    }

    private int dp(int v) {
        return QMUIDisplayHelper.dp2px(getContext(), v);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(56), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public TextView setTitle(String title) {
        if (mTitleView == null) {
            mTitleView = new TextView(getContext());
            mTitleView.setTextColor(Color.WHITE);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            mTitleView.setSingleLine(true);
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            mTitleView.setGravity(Gravity.CENTER);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.addRule(CENTER_IN_PARENT);
            lp.leftMargin = lp.rightMargin = dp(72);
            addView(mTitleView, lp);
        }
        mTitleView.setText(title);
        return mTitleView;
    }

    public QMUIAlphaImageButton addLeftBackImageButton() {
        Drawable arrow = AppCompatResources.getDrawable(getContext(), android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material).mutate();
        arrow.setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_IN);
        // The back button gets a generated id here, while QMUI's gives it the fixed id
        // R.id.qmui_topbar_item_left_back, so a lookup by that id finds nothing in this stub.
        QMUIAlphaImageButton button = imageButton(View.generateViewId());
        button.setImageDrawable(arrow);
        addLeftView(button);
        return button;
    }

    public QMUIAlphaImageButton addLeftImageButton(int drawableResId, int viewId) {
        QMUIAlphaImageButton button = imageButton(viewId);
        button.setImageResource(drawableResId);
        addLeftView(button);
        return button;
    }

    public QMUIAlphaImageButton addRightImageButton(int drawableResId, int viewId) {
        QMUIAlphaImageButton button = imageButton(viewId);
        button.setImageResource(drawableResId);
        addRightView(button);
        return button;
    }

    public Button addLeftTextButton(String text, int viewId) {
        Button button = textButton(text, viewId);
        addLeftView(button);
        return button;
    }

    public Button addRightTextButton(String text, int viewId) {
        Button button = textButton(text, viewId);
        addRightView(button);
        return button;
    }

    public Button addRightTextButton(int stringResId, int viewId) {
        return addRightTextButton(getContext().getString(stringResId), viewId);
    }

    public void removeAllRightViews() {
        for (View v : mRightViews) removeView(v);
        mRightViews.clear();
        mRightLastId = 0;
    }

    private QMUIAlphaImageButton imageButton(int id) {
        QMUIAlphaImageButton button = new QMUIAlphaImageButton(getContext());
        button.setId(id);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setPadding(dp(12), dp(12), dp(12), dp(12));
        return button;
    }

    private Button textButton(String text, int id) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setAllCaps(false);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setPadding(dp(12), 0, dp(12), 0);
        return button;
    }

    private void addLeftView(View v) {
        LayoutParams lp = new LayoutParams(v instanceof Button ? LayoutParams.WRAP_CONTENT : dp(48), LayoutParams.MATCH_PARENT);
        if (mLeftLastId == 0) lp.addRule(ALIGN_PARENT_LEFT);
        else lp.addRule(RIGHT_OF, mLeftLastId);
        mLeftLastId = v.getId();
        addView(v, lp);
    }

    private void addRightView(View v) {
        LayoutParams lp = new LayoutParams(v instanceof Button ? LayoutParams.WRAP_CONTENT : dp(48), LayoutParams.MATCH_PARENT);
        if (mRightLastId == 0) lp.addRule(ALIGN_PARENT_RIGHT);
        else lp.addRule(LEFT_OF, mRightLastId);
        mRightLastId = v.getId();
        mRightViews.add(v);
        addView(v, lp);
    }
}
