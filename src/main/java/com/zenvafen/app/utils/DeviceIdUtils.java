/*
 * Hashes the Android id joined with the package name into a name-based (MD5) UUID and strips the
 * dashes, giving 32 hex characters.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A device id that stays the same for every call on one install (from the Android id and the package name).
 */
public final class DeviceIdUtils {
    private DeviceIdUtils() {
    }

    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // If the Android id is null, string joining inserts the text "null", so a value still
        // comes back.
        return UUID.nameUUIDFromBytes((androidId + context.getPackageName()).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
