// Stand-in for Minew's beacon.
package com.minew.beaconset;

public class MinewBeacon {
    private final String uuid, name;

    public MinewBeacon(String uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }
}
