/*
 * Checks the screens reached from the mine tab's settings and about items. It covers which screen
 * each item opens, the font-size slider and its saved scale, the location test with a simulated
 * GPS fix, the download QR and the feedback page. The web view shadow, switched on by one test's
 * Config, makes a real form POST and keeps the reply in a static field that the test reads
 * afterwards.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvafen.app.activity.ClearCacheActivity;
import com.zenvafen.app.activity.me.AfrActivity;
import com.zenvafen.app.activity.me.DipActivity;
import com.zenvafen.app.activity.me.DownloadAppActivity;
import com.zenvafen.app.activity.me.FeedBackActivity;
import com.zenvafen.app.activity.me.LocationTestActivity;
import com.zenvafen.app.view.fontsliderbar.FontSliderBar;
import com.zenvafen.app.widget.Gps.GPSLocationManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppRun {

    /** A web view that posts a form as a browser does and keeps the page it gets back (the engine is not run here). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static so the test can read it once the view is gone; it holds the last reply of any
         * test that uses this shadow.
         */
        static String page;

        @Implementation
        protected void postUrl(String url, byte[] postData) throws Exception {
            // Posts to the given URL itself with the given body, so the test server receives the
            // form as it would from a browser.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(postData);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                // Reads byte by byte until -1, then decodes the whole reply as UTF-8 at once, so
                // multibyte characters are never split.
                for (int b; (b = in.read()) >= 0; ) body.write(b);
            }
            page = body.toString("UTF-8");
        }
    }

    static Activity openFromMine(int item) throws Exception {
        tap(MineTest.mine("zhangsan", "Zhang2020").getView().findViewById(item));
        return next(2000);
    }

    static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first match and throws if no view has the text.
        return found.get(0);
    }

    @Test
    public void settingsOpenTheFaceFontCacheAndLocationScreens() throws Exception {
        Activity settings = openFromMine(R.id.setting_layout);
        int[] items = {R.id.afr_layout, R.id.dpi_layout, R.id.clear_cache_layout, R.id.location_layout};
        Class<?>[] screens = {AfrActivity.class, DipActivity.class, ClearCacheActivity.class, LocationTestActivity.class};
        // items[i] must open screens[i], so the two arrays run in step.
        for (int i = 0; i < items.length; i++) {
            tap(settings.findViewById(items[i]));
            assertEquals(screens[i], next(2000).getClass());
        }
    }

    @Test
    public void theFontSliderMovesToTheTappedSize() throws Exception {
        Activity settings = openFromMine(R.id.setting_layout);
        tap(settings.findViewById(R.id.dpi_layout));
        FontSliderBar slider = next(2000).findViewById(R.id.font_slider_bar);
        // The slider's position is a private field, read by reflection.
        Field index = FontSliderBar.class.getDeclaredField("index");
        index.setAccessible(true);
        assertEquals(1, index.getInt(slider));
        long now = SystemClock.uptimeMillis();
        // One pixel in from the right edge at mid height, on the last stop.
        float x = slider.getWidth() - 1, y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A tap at the right end sets index 4, and index 4 gives a font scale of 1.45, as checked
        // below.
        assertEquals(4, index.getInt(slider));
        // The size is kept: the slider opens at it, and the screens opened from now on take its font scale.
        tap(settings.findViewById(R.id.dpi_layout));
        Activity again = next(2000);
        assertEquals(4, index.getInt(again.findViewById(R.id.font_slider_bar)));
        assertEquals(1.45f, again.getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void theLocationTestAsksForLocationAndShowsTheFix() throws Exception {
        Field kept = GPSLocationManager.class.getDeclaredField("instance"); // a new process has none yet
        kept.setAccessible(true);
        // Clearing the shared instance makes the location test build a new one on this test's
        // location manager.
        kept.set(null, null);
        tap(openFromMine(R.id.setting_layout).findViewById(R.id.location_layout));
        LocationTestActivity test = (LocationTestActivity) next(2000);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tap(withText(test, "开始定位"));
        String[] asked = shadowOf(test).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A new int array holds zeros, which is PERMISSION_GRANTED, so every asked permission
        // reads as granted.
        test.onRequestPermissionsResult(shadowOf(test).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(114.5);
        fix.setLatitude(38.0);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix reaches the listeners of the enabled GPS provider, and the screen
        // shows its longitude and latitude.
        shadowOf(lm).simulateLocation(fix);
        settle(200);
        assertEquals("经度：114.5 纬度：38.0", ((TextView) test.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void aboutShowsTheDownloadQrAndSendsFeedback() throws Exception {
        Activity about = openFromMine(R.id.in_regard_to_we_layout);
        tap(about.findViewById(R.id.doanload));
        DownloadAppActivity download = (DownloadAppActivity) next(2000);
        // The QR encodes the server's download page URL.
        assertEquals(server.url() + "web/download.html", MineTest.qr(download.findViewById(R.id.qr_download)));

        tap(about.findViewById(R.id.feedback));
        assertTrue(next(2000) instanceof FeedBackActivity);
        // Opening the feedback screen posts the user's nickname, account and OS to the server,
        // which stores them as a row. The reply page holds the form's content field.
        JsonObject feedback = server.me.feedbacks.rows.get(0).getAsJsonObject();
        assertEquals("张三", feedback.get("nickname").getAsString());
        assertEquals("zhangsan", feedback.get("openid").getAsString());
        assertEquals("Android", feedback.get("os").getAsString());
        assertTrue(PostingWebView.page.contains("name=\"content\""));
    }
}
