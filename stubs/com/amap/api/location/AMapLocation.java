// Stand-in for AMap's location: a system location with an address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /**
     * Empty unless set, unlike AMap's geocoded address.
     */
    private String address = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
