/*
 * Shrinks a MATCH_PARENT-high popup to the screen height below its anchor just before it is shown
 * as a drop-down on API 24 and above, then shows it normally.
 */
package com.lormetec.commonview.popupwindow;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * From Android 7.0 a MATCH_PARENT-high popup shown as a drop-down covers the whole screen, anchor
 * included; this one is given the height left below the anchor instead.
 */
public class Solve7PopupWindow extends PopupWindow {

    public Solve7PopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24 && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // With a 1920 px display and an anchor whose visible bottom is at 300, the height
            // becomes 1620. The height is then no longer MATCH_PARENT, so later calls keep this
            // value.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
