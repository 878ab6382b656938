/*
 * Sorts by level descending by comparing b to a, so -40 dBm comes before -70 dBm.
 */
package com.zenvafen.app.utils;

import android.net.wifi.ScanResult;

import java.util.Comparator;

/**
 * Orders scanned access points from the strongest signal down.
 */
public class UserRssi implements Comparator<ScanResult> {
    @Override
    public int compare(ScanResult a, ScanResult b) {
        return Integer.compare(b.level, a.level);
    }
}
