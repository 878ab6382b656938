/*
 * Resolves the two spacings a FlowTagView uses from its XML attributes once, at construction, and
 * keeps them as fixed pixel sizes that the view reads through the getters.
 */
package com.lormetec.commonview.FlowTag;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.lormetec.commonview.R;

/**
 * Reads FlowTagView's spacing attributes (app:lineSpacing, app:tagSpacing); both default to 5dp.
 */
public class FlowTagConfig {

    private final int lineSpacing;
    private final int tagSpacing;

    public FlowTagConfig(Context context, AttributeSet attrs) {
        // The 5dp default becomes pixels by multiplying by screen density and truncating, so at
        // density 2.75 it is 13 px.
        int def = (int) (5 * context.getResources().getDisplayMetrics().density);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowTagView);
        lineSpacing = a.getDimensionPixelSize(R.styleable.FlowTagView_lineSpacing, def);
        tagSpacing = a.getDimensionPixelSize(R.styleable.FlowTagView_tagSpacing, def);
        // Recycled only after both values are read, since a recycled TypedArray must not be read
        // again.
        a.recycle();
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getTagSpacing() {
        return tagSpacing;
    }
}
