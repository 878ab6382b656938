// Stand-in for the amapservice module's LocationUtils: one location fix from android.location.LocationManager, with a geocoded address.
package com.example.amapservice;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.amap.api.location.AMapLocation;

import java.util.List;
import java.util.Locale;

public class LocationUtils {
    public interface onLocationListener {
        void getData(AMapLocation aMapLocation);
    }

    /** Reports one fix (or null when there is no permission, provider or fix within 20 s) on the main thread. */
    @SuppressWarnings("MissingPermission")
    public static void start(Context context, final onLocationListener listener) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null || ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            main.post(() -> listener.getData(null));
            return;
        }
        Location last = null;
        for (String p : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(p);
            if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
        }
        final Location fallback = last;
        String provider = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                : lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
        if (provider == null || last != null && System.currentTimeMillis() - last.getTime() < 120000) {
            deliver(app, main, last, listener);
            return;
        }
        final LocationListener[] holder = new LocationListener[1];
        final Runnable timeout = () -> {
            lm.removeUpdates(holder[0]);
            deliver(app, main, fallback, listener);
        };
        holder[0] = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                main.removeCallbacks(timeout);
                lm.removeUpdates(this);
                deliver(app, main, location, listener);
            }

            @Override public void onStatusChanged(String p, int status, Bundle extras) { }
            @Override public void onProviderEnabled(String p) { }
            @Override public void onProviderDisabled(String p) { }
        };
        lm.requestLocationUpdates(provider, 0, 0, holder[0], Looper.getMainLooper());
        main.postDelayed(timeout, 20000);
    }

    private static void deliver(final Context app, final Handler main, final Location location, final onLocationListener listener) {
        if (location == null) {
            main.post(() -> listener.getData(null));
            return;
        }
        new Thread(() -> {
            final AMapLocation result = new AMapLocation(location);
            String address = "";
            try {
                List<Address> list = new Geocoder(app, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null) address = list.get(0).getAddressLine(0);
            } catch (Exception ignored) {
                // no geocoder or no network: the address stays empty
            }
            result.setAddress(address);
            main.post(() -> listener.getData(result));
        }).start();
    }
}
