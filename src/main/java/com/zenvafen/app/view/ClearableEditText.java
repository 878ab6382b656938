/*
 * Adds nothing to ClearEditText; only the two-argument constructor that layout inflation calls is
 * passed through.
 */
package com.zenvafen.app.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search and subject boxes' name for {@link ClearEditText}.
 */
public class ClearableEditText extends ClearEditText {

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
