/*
 * Drives face collection and comparison through the bridge. Each call starts the liveness screen,
 * and takeFace plays the camera's answer with a blank 8x8 bitmap. The page's reply then carries
 * the face string. The collected face is stored on the server's user before the comparison, so the
 * second capture has an enrolled face to match.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zenvafen.app.activity.JsBridgeWebActivity;
import com.zenvafen.app.faceplatform.FaceLivenessExpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BridgeFaceTest extends BridgeRun {

    /** A live face is collected for the page; compared with the enrolled face, a match answers the page with it. */
    @Test
    public void thePageCollectsAndComparesAFace() throws Exception {
        JsBridgeWebActivity web = openWeb("bridge.html");
        DWebView page = view(web);
        String cb = BridgeCaptureTest.async(page, "JsV6.faceLiveCollection", "{\"live\":true,\"userId\":\"u1001\"}");
        takeFace(web);
        String face = (String) field(reply(page, cb, 3000), "data");
        // Only non-emptiness is checked; the face string's encoding is left to the app.
        assertFalse(face.isEmpty());

        // Saving the collected face as the user's enrolled face is what lets the second capture
        // match.
        server.users.find("userId", "u1001").addProperty("face", face);
        cb = BridgeCaptureTest.async(page, "JsV6.faceCompare", "{\"userId\":\"u1001\"}");
        Activity liveness = takeFace(web);
        String reply = reply(page, cb, 3000);
        assertNotNull("the page got no answer", reply);
        // The match answers with the same face string that was enrolled.
        assertEquals(face, field(reply, "data"));
        assertTrue(liveness.isFinishing());
    }

    /** The liveness screen opens and the camera, the device's side, takes the face. */
    private static Activity takeFace(JsBridgeWebActivity web) {
        ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(FaceLivenessExpActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity liveness = show(FaceLivenessExpActivity.class, started.intent);
        // The liveness screen itself asks for the camera by starting an activity for a result,
        // which is answered with a bitmap in the data extra.
        ShadowActivity.IntentForResult camera = shadowOf(liveness).getNextStartedActivityForResult();
        shadowOf(liveness).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        return liveness;
    }
}
