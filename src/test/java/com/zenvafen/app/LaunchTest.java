package com.zenvafen.app;

import android.Manifest;
import android.app.Activity;
import android.widget.PopupWindow;

import com.zenvafen.app.activity.LaunchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import oaserver.OaServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private OaServer server;

    @Before
    public void startServer() {
        server = AppRun.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstRunShowsPrivacyThenFetchesConfigAndOpensLogin() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        LaunchActivity launch = AppRun.show(LaunchActivity.class, null);
        AppRun.settle(2500);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        System.out.println(AppRun.describe(launch));
        popup.getContentView().findViewById(R.id.tv_agree).performClick();
        String[] perms = shadowOf(launch).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        int[] granted = new int[perms.length];
        launch.onRequestPermissionsResult(shadowOf(launch).getLastRequestedPermission().requestCode, perms, granted);
        Activity next = AppRun.next(5000);
        assertNotNull(next);
        System.out.println(AppRun.describe(next));
    }
}
