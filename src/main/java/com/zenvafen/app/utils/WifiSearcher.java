/*
 * Runs one Wi-Fi scan on the application context: search checks that Wi-Fi is on, listens for the
 * scan-results broadcast, arms a 10-second timeout on the main looper and starts the scan.
 * Whichever comes first, the broadcast or the timeout, calls finish, which reports exactly one
 * outcome.
 */
package com.zenvafen.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * One Wi-Fi scan; reports the access points found, or why none were (10 s time-out).
 */
public class WifiSearcher {
    public enum ErrorType {WIFI_DISABLED, NO_WIFI_FOUND, SEARCH_WIFI_TIMEOUT}

    public interface SearchWifiListener {
        void onSearchWifiFailed(ErrorType errorType);

        void onSearchWifiSuccess(List<ScanResult> scanResults);
    }

    private final Context context;
    private final SearchWifiListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first finish and never cleared, so each instance reports at most one outcome.
     */
    private boolean done;

    public WifiSearcher(Context context, SearchWifiListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void search() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !wifi.isWifiEnabled()) {
            // Reported directly from search, before any receiver is registered or any timeout is
            // armed.
            listener.onSearchWifiFailed(ErrorType.WIFI_DISABLED);
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                List<ScanResult> results = wifi.getScanResults();
                if (results == null || results.isEmpty()) finish(this, ErrorType.NO_WIFI_FOUND, null);
                else finish(this, null, results);
            }
        };
        // The receiver and the timeout are in place before startScan, so a fast result cannot
        // arrive unheard.
        context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        handler.postDelayed(() -> finish(receiver, ErrorType.SEARCH_WIFI_TIMEOUT, null), 10000);
        wifi.startScan();
    }

    private void finish(BroadcastReceiver receiver, ErrorType error, List<ScanResult> results) {
        if (done) return;
        done = true;
        // Removes the pending timeout when the broadcast wins; unregistering then stops any later
        // broadcast.
        handler.removeCallbacksAndMessages(null);
        context.unregisterReceiver(receiver);
        if (error != null) listener.onSearchWifiFailed(error);
        else listener.onSearchWifiSuccess(results);
    }
}
