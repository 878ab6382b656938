/*
 * Tests face enrolment and face login from the settings screens. faceSettings opens the mine tab,
 * the settings screen and the face screen with the camera granted. It keeps the settings screen in
 * a field, so openFace can reopen the face screen later. takePicture answers the current face
 * screen's camera request with a bitmap of one colour. The tests expect the same colour to match
 * an enrolled face and a different colour not to.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvafen.app.activity.me.AfrActivity;
import com.zenvafen.app.activity.me.ExperienceAfrActivity;
import com.zenvafen.app.activity.me.InputAfrActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FaceTest extends AppRun {

    /**
     * Set by faceSettings. openFace taps the face entry on this screen, so faceSettings must run
     * first.
     */
    private Activity settings;

    /** From the mine tab through the settings to the face screen, with the camera allowed. */
    AfrActivity faceSettings() throws Exception {
        tap(MineTest.mine("zhangsan", "Zhang2020").getView().findViewById(R.id.setting_layout));
        settings = next(2000);
        // The camera permission is granted before the face screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        return openFace();
    }

    AfrActivity openFace() throws Exception {
        tap(settings.findViewById(R.id.afr_layout));
        AfrActivity afr = (AfrActivity) next(2000);
        settle(500);
        return afr;
    }

    /** The face stand-in's camera takes a picture of one colour. */
    static void takePicture(Activity face, int color) {
        // The picture is an 8 by 8 bitmap filled with a single colour.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        // The screen must already have started an activity for a result. Its intent is reused, so
        // the result answers that request.
        Intent camera = shadowOf(face).getNextStartedActivityForResult().intent;
        // Returns RESULT_OK with the bitmap in the "data" extra, where a camera capture intent
        // returns its thumbnail.
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    @Test
    public void aFaceIsEnrolledThenRecognisedAndAnotherFaceIsNot() throws Exception {
        AfrActivity afr = faceSettings();
        TextView status = afr.findViewById(R.id.tv_afr_status);
        assertEquals("未录入", status.getText().toString());
        Switch onOff = afr.findViewById(R.id.switch_afr);
        onOff.setChecked(true);
        settle(300);
        // Turning the switch on before any face is enrolled is undone, and a toast asks for
        // enrolment.
        assertFalse(onOff.isChecked());
        assertEquals("请先录入人脸", ShadowToast.getTextOfLatestToast());

        tap(afr.findViewById(R.id.input_afr_layout));
        InputAfrActivity input = (InputAfrActivity) next(2000);
        takePicture(input, Color.RED);
        assertTrue(until(() -> "已录入".equals(status.getText().toString()), 5000));
        // Enrolment finishes the input screen and updates the status on the face screen that
        // opened it.
        assertTrue(input.isFinishing());
        assertTrue(server.users.find("userId", "u1001").get("face").getAsString().length() > 0);

        tap(afr.findViewById(R.id.experience_afr_layout));
        ExperienceAfrActivity same = (ExperienceAfrActivity) next(2000);
        takePicture(same, Color.RED);
        assertTrue(until(() -> latestDialog().contains("人脸识别成功"), 5000));
        LaunchTest.clickDialogAction("确定");

        tap(afr.findViewById(R.id.experience_afr_layout));
        ExperienceAfrActivity other = (ExperienceAfrActivity) next(2000);
        // A picture of a different colour is expected to fail to match the enrolled face.
        takePicture(other, Color.GREEN);
        assertTrue(until(() -> latestDialog().contains("人脸比对失败"), 5000));
    }

    @Test
    public void faceLoginIsSwitchedOnForThisDeviceOnceAFaceIsEnrolled() throws Exception {
        // Marks the user as enrolled on the server directly, skipping the camera step.
        server.users.find("userId", "u1001").addProperty("face", "enrolled");
        AfrActivity afr = faceSettings();
        assertEquals("已录入", ((TextView) afr.findViewById(R.id.tv_afr_status)).getText().toString());
        ((Switch) afr.findViewById(R.id.switch_afr)).setChecked(true);
        assertTrue(until(() -> "已开启人脸识别登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
        JsonObject config = server.me.faceConfigs.find("userId", "u1001");
        assertTrue(config.get("open").getAsBoolean());

        // Finishing and reopening the face screen checks that the switch is set again from the
        // server's config.
        afr.finish();
        AfrActivity again = openFace();
        assertTrue(until(() -> ((Switch) again.findViewById(R.id.switch_afr)).isChecked(), 5000));
    }
}
