// Stand-in for Minew's beacon scanner (the beacons are devices that are not rebuilt): reports the bluetooth state
// and that no beacon is in range.
package com.minew.beaconset;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class MinewBeaconManager {
    private static MinewBeaconManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MinewBeaconManagerListener listener;

    public static synchronized MinewBeaconManager getInstance(Context context) {
        if (instance == null) instance = new MinewBeaconManager();
        return instance;
    }

    public BluetoothState checkBluetoothState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return BluetoothState.BluetoothStateNotSupported;
        return adapter.isEnabled() ? BluetoothState.BluetoothStatePowerOn : BluetoothState.BluetoothStatePowerOff;
    }

    public void setMinewbeaconManagerListener(MinewBeaconManagerListener l) {
        listener = l;
    }

    public void startService() {
        BluetoothState state = checkBluetoothState();
        handler.post(() -> {
            if (listener != null) listener.onUpdateBluetoothState(state);
        });
    }

    public void startScan() {
        handler.post(() -> {
            if (listener != null) listener.onRangeBeacons(new ArrayList<>());
        });
    }

    public void stopScan() {
        handler.removeCallbacksAndMessages(null);
    }

    public void stopService() {
    }
}
