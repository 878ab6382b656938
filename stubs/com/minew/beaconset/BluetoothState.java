// Stand-in for Minew's bluetooth states.
package com.minew.beaconset;

public enum BluetoothState {
    BluetoothStateNotSupported, BluetoothStatePowerOff, BluetoothStatePowerOn
}
