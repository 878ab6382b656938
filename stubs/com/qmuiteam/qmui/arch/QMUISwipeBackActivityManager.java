// Replacement of QMUI's QMUISwipeBackActivityManager: the app only initialises it, and swipe-back is not used.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class QMUISwipeBackActivityManager {
    private static Application sApplication;

    public static void init(Application application) {
        // Only stores the application; QMUI's manager registers for activity lifecycle callbacks
        // here to track the activity stack.
        sApplication = application;
    }
}
