/*
 * Returns true when either the GPS or the network location provider is enabled, so network-only
 * location counts as on; a missing location service gives false.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether location is switched on.
 */
public final class GpsUtil {
    private GpsUtil() {
    }

    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
