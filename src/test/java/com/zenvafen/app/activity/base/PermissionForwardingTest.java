/*
 * Checks that a denied permission reaches a screen's own handling exactly once, whether the screen
 * leaves forwarding to the base activity or forwards the result itself. Each test starts the real
 * activity under the app's runner, lets it request permissions, then answers every requested
 * permission as denied and counts the toasts.
 */
package com.zenvafen.app.activity.base;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.zenvafen.app.activity.me.LocationTestActivity;
import com.zenvafen.app.activity.newcomer.NewComerSigninActivity;

import com.zenvafen.app.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppRun.Runner.class)
public class PermissionForwardingTest {

    /** A screen that leaves forwarding to the base class hears of the refusal once. */
    @Test
    public void baseClassForwardsForScreensThatDoNot() {
        LocationTestActivity activity = Robolectric.setupActivity(LocationTestActivity.class);
        // startLocation makes the request; NewComerSigninActivity requests during setup, so its
        // test makes no call before deny.
        activity.startLocation(null);
        deny(activity);
        // A single toast shows that the refusal was delivered once and not twice.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请求权限失败", ShadowToast.getTextOfLatestToast());
    }

    /** A screen that forwards the result itself does not hear of it twice. */
    @Test
    public void screensThatForwardThemselvesHearOnce() {
        NewComerSigninActivity activity = Robolectric.setupActivity(NewComerSigninActivity.class);
        deny(activity);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("相关功能无法使用，建议您打开所需权限！", ShadowToast.getTextOfLatestToast());
    }

    private static void deny(Activity activity) {
        // Reads the request the shadow last recorded; if the activity made none, this is null and
        // the next line throws.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One DENIED per requested permission, in the same order and with the same request code,
        // as the system would answer.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
