/*
 * Looks the package up with flags 0; a NameNotFoundException means the package is not installed,
 * and any package found means it is installed.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether another app is installed.
 */
public final class PlatformUtil {
    private PlatformUtil() {
    }

    public static boolean isInstallApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
