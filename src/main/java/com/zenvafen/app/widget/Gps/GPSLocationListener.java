/*
 * Callbacks through which GPSLocationManager forwards GPS fixes, the raw provider status and its
 * own 0 to 4 status codes.
 */
package com.zenvafen.app.widget.Gps;

import android.location.Location;
import android.os.Bundle;

/**
 * GPSLocationManager's callbacks. gpsStatus: 0 GPS turned on, 1 turned off, 2 out of service,
 * 3 temporarily unavailable, 4 available.
 */
public interface GPSLocationListener {
    void UpdateLocation(Location location);

    void UpdateStatus(String provider, int status, Bundle extras);

    void UpdateGPSProviderStatus(int gpsStatus);
}
