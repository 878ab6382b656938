/*
 * Keeps one process-wide instance bound to the application context. start registers a single inner
 * LocationListener with the system and stores the caller's listener, and the inner listener
 * forwards every event to it. Only one caller listener is held at a time, because start always
 * calls stop first, so a second start replaces the first listener. Events that arrive after stop
 * are dropped by the null checks.
 */
package com.zenvafen.app.widget.Gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * One app-wide GPS listener: start(l) asks the system for GPS fixes (every second, on the main
 * thread) and passes them to l until stop().
 */
public class GPSLocationManager {

    private static GPSLocationManager instance;
    private final LocationManager locationManager;
    private GPSLocationListener listener;
    /**
     * The same object is passed to requestLocationUpdates and to removeUpdates, so stop removes
     * exactly this registration.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (listener != null) {
                listener.UpdateLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (listener != null) {
                listener.UpdateStatus(provider, status, extras);
                // OUT_OF_SERVICE 0, TEMPORARILY_UNAVAILABLE 1, AVAILABLE 2 become 2, 3, 4.
                listener.UpdateGPSProviderStatus(status + 2);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (listener != null) {
                listener.UpdateGPSProviderStatus(0);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (listener != null) {
                listener.UpdateGPSProviderStatus(1);
            }
        }
    };

    private GPSLocationManager(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized GPSLocationManager getInstances(Context context) {
        if (instance == null) {
            // The instance holds the application context, so the singleton never keeps an activity
            // alive.
            instance = new GPSLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void start(GPSLocationListener listener) {
        // Clears the previous listener and registration before the new ones are set.
        stop();
        this.listener = listener;
        try {
            // Asks for updates at most every 1000 ms with no minimum distance; callbacks arrive on
            // the main looper whatever thread called start.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // A missing permission or an absent GPS provider is only logged; the listener stays
            // set but receives nothing.
            Log.e("GPSLocationManager", "start", e);
        }
    }

    public void stop() {
        listener = null;
        locationManager.removeUpdates(locationListener);
    }
}
