// Replacement of QMUI's QMUIResHelper: reads a color theme attribute.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

public class QMUIResHelper {
    public static int getAttrColor(Context context, int attr) {
        TypedValue v = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, v, true)) return 0;
        if (v.type >= TypedValue.TYPE_FIRST_COLOR_INT && v.type <= TypedValue.TYPE_LAST_COLOR_INT) return v.data;
        return v.resourceId != 0 ? ContextCompat.getColor(context, v.resourceId) : v.data;
    }
}
