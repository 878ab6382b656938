// Replacement of QMUI's QMUIStatusBarHelper: dark status bar icons on a light status bar.
package com.qmuiteam.qmui.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class QMUIStatusBarHelper {
    public static boolean setStatusBarLightMode(Activity activity) {
        // Below API 23 this always returns false; QMUI's helper also tries vendor-specific ways on
        // older versions.
        if (activity == null || Build.VERSION.SDK_INT < 23) return false;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
