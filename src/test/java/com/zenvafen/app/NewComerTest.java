/*
 * Tests the new-student check-in screen. standAt grants location and camera and places the phone
 * at a GPS fix, and openCheckIn signs in a student, starts the check-in screen and waits for the
 * class info. A check-in at a report place within the report dates goes on to face capture. The
 * captured face then marks the student as reported on the server. Being outside the places or
 * dates ends with a dialog instead, and a missing location must not leave a loading dialog behind.
 * A LoginEvent posted after the screen has been destroyed must not count as a report.
 */
package com.zenvafen.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvafen.app.activity.newcomer.NewComerSigninActivity;
import com.zenvafen.app.data.eventbus.LoginEvent;
import com.zenvafen.app.faceplatform.FaceDetectExpActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NewComerTest extends AppRun {

    /** The phone stands at a point, with location and the camera allowed. */
    private static void standAt(double latitude, double longitude) {
        // Granting the permissions beforehand means the screen never stops to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current time instead of being left at zero.
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private NewComerSigninActivity openCheckIn() throws Exception {
        Activity main = login("zhaoliu", "Zhao2020");
        // As the home tile native_newreport_v2 starts it.
        main.startActivity(new Intent(main, NewComerSigninActivity.class));
        NewComerSigninActivity checkIn = (NewComerSigninActivity) next(3000);
        // The class appearing in the info text shows that the student's record has loaded.
        assertTrue(until(() -> ((TextView) checkIn.findViewById(R.id.tv_info)).getText().toString().contains("班级：软件技术1班"), 5000));
        return checkIn;
    }

    @Test
    public void aNewStudentChecksInWithTheFaceAtAReportPlace() throws Exception {
        // Coordinates inside a report place; the next test uses a point outside all of them.
        standAt(38.0430, 114.5150);
        NewComerSigninActivity checkIn = openCheckIn();
        tap(checkIn.findViewById(R.id.btn_register));
        FaceDetectExpActivity face = (FaceDetectExpActivity) next(5000);
        // The face screen asks the camera for a capture; the result returns an 8 by 8 bitmap in
        // the data extra, as ACTION_IMAGE_CAPTURE returns its thumbnail.
        Intent camera = shadowOf(face).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertTrue(until(() -> checkIn.findViewById(R.id.layout_report_success).getVisibility() == View.VISIBLE, 5000));
        JsonObject student = server.pay.students.find("studentId", "u1004");
        assertEquals(1, student.get("bdzt").getAsInt());
        // bdzt changes to 1, and the face stored for the student is not empty.
        assertFalse(student.get("face").getAsString().isEmpty());
    }

    @Test
    public void outsideTheReportPlacesNoFaceIsAskedFor() throws Exception {
        standAt(39.9, 116.4);
        NewComerSigninActivity checkIn = openCheckIn();
        tap(checkIn.findViewById(R.id.btn_register));
        assertTrue(until(() -> latestDialog().contains("当前位置不在报到地点范围内"), 5000));
        // No face screen is started when the position is outside the report places.
        assertNull(next(500));
    }

    @Test
    public void outsideTheReportDatesTheScreenSaysSo() throws Exception {
        standAt(38.0430, 114.5150);
        // An end date in the past puts today outside the report dates.
        server.data.getAsJsonObject("reportDates").addProperty("end", "2021-01-01");
        NewComerSigninActivity checkIn = openCheckIn();
        tap(checkIn.findViewById(R.id.btn_register));
        assertTrue(until(() -> latestDialog().contains("不在报到时间内"), 5000));
    }

    @Test
    public void withoutALocationTheCheckDoesNotHangOnItsLoadingDialog() throws Exception {
        standAt(38.0430, 114.5150);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // No last fix and no enabled provider, so the check cannot get a position at all.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        NewComerSigninActivity checkIn = openCheckIn();
        tap(checkIn.findViewById(R.id.btn_register));
        settle(1500);
        // The loading dialog's text must not stay on screen once the check gives up.
        assertFalse(latestDialog().contains("确认当前位置"));
    }

    @Test
    public void aLeftCheckInScreenIgnoresLaterFaceCaptures() throws Exception {
        standAt(38.0430, 114.5150);
        ActivityController<NewComerSigninActivity> controller = Robolectric.buildActivity(NewComerSigninActivity.class);
        login("zhaoliu", "Zhao2020");
        // The screen is created only after login, so it loads as the signed-in student.
        controller.setup();
        settle(1000);
        controller.pause().stop().destroy();
        // A face captured later, for a face login say, is no report.
        EventBus.getDefault().post(new LoginEvent("ZmFjZQ=="));
        settle(1000);
        // The student's bdzt stays 0, so the destroyed screen did not report.
        assertEquals(0, server.pay.students.find("studentId", "u1004").get("bdzt").getAsInt());
    }
}
