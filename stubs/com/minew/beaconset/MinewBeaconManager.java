// Stand-in for Minew's beacon scanner (the beacons are devices that are not rebuilt): reports the bluetooth state
// and, as each scan, the beacons in range (the device's side; none unless inRange holds some) as appeared and ranged.
package com.minew.beaconset;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MinewBeaconManager {
    private static MinewBeaconManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MinewBeaconManagerListener listener;
    /** The beacons in range of the device. */
    public static final List<MinewBeacon> inRange = new ArrayList<>();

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
        // Reports once for each startScan call and lists every beacon in inRange as appeared each
        // time; the library's scanner keeps ranging until stopScan, reports as appeared only newly
        // seen beacons, and calls onDisappearBeacons for lost ones, which this stub never does.
        handler.post(() -> {
            if (listener != null) listener.onAppearBeacons(new ArrayList<>(inRange));
            if (listener != null) listener.onRangeBeacons(new ArrayList<>(inRange));
        });
    }

    public void stopScan() {
        handler.removeCallbacksAndMessages(null);
    }

    public void stopService() {
    }
}
