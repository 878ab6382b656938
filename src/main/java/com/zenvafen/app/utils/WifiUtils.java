/*
 * Both ranges are open: 2412 counts as 2.4 GHz and 5180 as 5 GHz, while 2400 and 5900 count as
 * neither.
 */
package com.zenvafen.app.utils;

/**
 * Wi-Fi band of a frequency in MHz.
 */
public final class WifiUtils {
    private WifiUtils() {
    }

    public static boolean is24GHzWifi(int frequency) {
        return frequency > 2400 && frequency < 2500;
    }

    public static boolean is5GHzWifi(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }
}
