/*
 * Finds the activity that launches this app and broadcasts the badge count addressed to that
 * package and class.
 */
package com.zenvafen.app.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the launcher icon, for launchers that take the badge broadcast.
 */
public final class BadgeUtils {
    private BadgeUtils() {
    }

    public static void setBadgeCount(Context context, int count, int iconResId) {
        if (context == null) return;
        // The launch intent can be null, and so can its component, and either one ends the call
        // without a broadcast.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        // Without a launch activity the badge has no class to name, so nothing is sent.
        if (component == null) return;
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts are clamped: -3 is sent as 0.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
