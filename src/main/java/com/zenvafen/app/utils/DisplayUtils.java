/*
 * Converts dp to pixels with rounding: 3 dp at density 1.5 is 4.5, plus 0.5, cast to 5.
 */
package com.zenvafen.app.utils;

import android.content.Context;

/**
 * Unit conversion.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int convertDip2Px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
