/*
 * Exercises the bridge methods that need runtime permissions: GPS location, the Wi-Fi access
 * points and MAC, Bluetooth beacons, the phone link and the camera. Each permission-gated call is
 * followed by grant, which plays the system dialog. grant grants the asked permissions and
 * delivers the result to the container, so the container goes on as after a real grant. Static
 * state outlives a test, so the GPS manager singleton is cleared before each test and the in-range
 * beacon list after it.
 */
package com.zenvafen.app;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;

import com.minew.beaconset.MinewBeacon;
import com.minew.beaconset.MinewBeaconManager;
import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.widget.Gps.GPSLocationManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BridgeLocationTest extends BridgeRun {
    /**
     * Location and Wi-Fi permissions granted up front in the beacon test, where no dialog is
     * played.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE};

    /** A new process has no GPS manager yet (the last test's one holds that test's system services). */
    @Before
    public void newGpsManager() throws Exception {
        // Reflection reaches the static instance field, and set is given a null target because the
        // field is static.
        java.lang.reflect.Field instance = GPSLocationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void noBeacons() {
        // Otherwise beacons added by one test would stay in this static list and put the next
        // test's user in range.
        MinewBeaconManager.inRange.clear();
    }

    /** After the location permission is granted the page gets the GPS fix; then the access points, the MAC and the Wi-Fi. */
    @Test
    public void thePageLocatesTheUserAndReadsTheWifi() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html");
        DWebView page = view(web);
        // Location and the GPS provider are both switched on before the call, so the provider is
        // available when the container asks for a fix.
        shadowOf(locations()).setLocationEnabled(true);
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        String cb = BridgeCaptureTest.async(page, "JsV6.userLocation", "{}");
        // Request code 0 is expected for the location permission.
        grant(web, 0);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.04);
        fix.setLongitude(114.51);
        // The fix is delivered only after the grant, so it reaches what the container registered
        // once permission was given.
        shadowOf(locations()).simulateLocation(fix);
        JSONObject where = (JSONObject) field(reply(page, cb, 3000), "data");
        assertEquals(38.04, where.getDouble("latitude"), 1e-9);
        assertEquals(114.51, where.getDouble("longitude"), 1e-9);

        WifiManager wifi = (WifiManager) web.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID is set wrapped in quotes, as Android reports it; the page must get it without
        // them.
        shadowOf(info).setSSID("\"campus\"");
        shadowOf(info).setBSSID("b0:39:56:a6:bb:07");
        // 5180 MHz is a 5 GHz channel, which the page sees below as hz 5G.
        shadowOf(info).setFrequency(5180);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("campus", "b0:39:56:a6:bb:07", "", -50, 5180)));
        // Only the second BSSID matches the scan result, so one match among several is enough for
        // true.
        cb = BridgeCaptureTest.async(page, "JsV6.userLocationContainAp", "{\"bssids\":[\"b6:39:56:a6:bb:07\",\"b0:39:56:a6:bb:07\"]}");
        grant(web, 0);
        // The scan-results broadcast is sent after the grant, when the container is waiting to
        // answer the page.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertEquals(true, field(reply(page, cb, 3000), "data"));
        // getMac answers with the connected access point's BSSID set above.
        assertEquals("b0:39:56:a6:bb:07", field(call(page, "JsV6.getMac", "{}"), "data"));
        JSONObject ap = (JSONObject) field(call(page, "LormeTecV5.getWifiInfo", "{}"), "data");
        assertEquals("campus", ap.getString("ssid"));
        assertEquals("5G", ap.getString("hz"));
    }

    /** A beacon of the named devices in range locates the user; with none in range the page is told so. */
    @Test
    public void aBeaconInRangeLocatesTheUser() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html");
        DWebView page = view(web);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        String arg = "{\"deviceNames\":\"A-101,A-102\"}";
        // With no beacon in range, the call fails with a not-in-range message.
        assertEquals("定位失败，不在设备范围内！", field(call(page, "JsV6.bluetoothLocation", arg), "message"));
        // The added beacon's name is the second of the comma-separated deviceNames.
        MinewBeaconManager.inRange.add(new MinewBeacon("FDA50693-A4E2-4FB1-AFCF-C6EB07647825", "A-102"));
        String reply = call(page, "JsV6.bluetoothLocation", arg);
        assertEquals("定位成功！", field(reply, "message"));
        assertEquals(true, field(reply, "status"));
    }

    /** Granting the phone permission reruns nothing; granting the camera opens the camera, whose picture reaches the page. */
    @Test
    public void aGrantRunsOnlyWhatAskedForIt() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html");
        android.webkit.WebView page = web(view(web));
        // The web client handles a tel: link itself instead of loading it, returning true.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:10086"));
        // The phone permission is asked with request code 0x400; granting it must not close the
        // screen.
        grant(web, 0x400);
        assertFalse(web.isFinishing());

        // Camera permission is denied first so that openCamera must ask for it; -1 in grant skips
        // checking that request's code.
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        String cb = BridgeCaptureTest.async(view(web), "JsV6.openCamera", "{}");
        grant(web, -1);
        ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera app writes its picture where it was asked to.
        android.net.Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture goes in the external cache when there is one, else the internal cache, under
        // the output URI's last segment, where the container then finds it.
        java.io.File dir = web.getExternalCacheDir() != null ? web.getExternalCacheDir() : web.getCacheDir();
        try (java.io.OutputStream out = new java.io.FileOutputStream(new java.io.File(dir, output.getLastPathSegment()))) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // A null result intent is passed, since the picture travels through EXTRA_OUTPUT, not the
        // intent.
        shadowOf(web).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null);
        String picture = (String) field(reply(view(web), cb, 2000), "data");
        assertFalse(picture.isEmpty());
    }

    private static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Grants what the screen last asked for, as the person does in the system dialog; checks the request code unless -1. */
    private static void grant(JsBridgeWebActivity web, int code) {
        // settle runs first so the last call's permission request is recorded; the later settle
        // lets the container's follow-up work run.
        settle(100);
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        if (code != -1) assertEquals(code, asked.requestCode);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // An all-zero result array marks every permission as granted, since PERMISSION_GRANTED is
        // 0.
        web.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        settle(100);
    }
}
