// Stand-in for Umeng's UMUtils (the push service is not rebuilt): a device token made once and kept on the device.
package com.umeng.commonsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UMUtils {
    public static synchronized String getDeviceToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("umeng_stand_in", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (token == null) {
            // On the first call this stub makes its own random 32-hex-digit token, whereas Umeng
            // returns the token its push service registered.
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_token", token).apply();
        }
        return token;
    }
}
