/*
 * Checks fixed package names through PlatformUtil.isInstallApp; the second check passes when
 * either of its two client packages is installed, so having only one of them is enough.
 */
package com.zenvafen.app.utils;

import android.content.Context;

/**
 * Whether the WeChat or QQ app is installed.
 */
public final class JudgeApplicationIsExistUtils {
    private JudgeApplicationIsExistUtils() {
    }

    public static boolean isWeixinAvilible(Context context) {
        return PlatformUtil.isInstallApp(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return PlatformUtil.isInstallApp(context, "com.tencent.mobileqq") || PlatformUtil.isInstallApp(context, "com.tencent.tim");
    }
}
