// Stand-in for Umeng's Xiaomi push channel (a service that is not rebuilt): registers nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    /**
     * Umeng's version registers Xiaomi push with these ids; here all arguments are ignored.
     */
    public static void register(Context context, String appId, String appKey) {
    }
}
