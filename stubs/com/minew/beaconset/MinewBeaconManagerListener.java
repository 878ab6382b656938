// Stand-in for Minew's beacon listener.
package com.minew.beaconset;

import java.util.List;

public interface MinewBeaconManagerListener {
    void onAppearBeacons(List<MinewBeacon> beacons);

    void onDisappearBeacons(List<MinewBeacon> beacons);

    void onRangeBeacons(List<MinewBeacon> beacons);

    void onUpdateBluetoothState(BluetoothState state);
}
