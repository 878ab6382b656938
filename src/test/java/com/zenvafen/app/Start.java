/*
 * Starts LaunchActivity through show and then keeps taking each activity that starts within three
 * seconds, so screen ends as the last one started. A popup counts only if the application's latest
 * popup window is still showing; otherwise the activity's whole window is the view that is
 * reported. The view's text goes to standard output. The activity window is always drawn to a
 * file, and a showing popup is also drawn to a file of its own.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;

import com.zenvafen.app.activity.LaunchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the app as a phone runs it, the manifest's Application and then the launcher, as a new install,
 * against the replacement server; it lets the launch run until a screen waits for the user, then prints that screen
 * with what it shows and draws it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppRun {
    @Test
    public void start() throws Exception {
        Activity screen = show(LaunchActivity.class, null);
        // The loop stops at the first null from next(3000), so screen keeps the last activity that
        // next returned.
        for (Activity next = next(3000); next != null; next = next(3000)) screen = next;
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View shown = popup != null && popup.isShowing() ? popup.getContentView() : screen.getWindow().getDecorView();
        System.out.println("Waiting for the user: " + screen.getClass().getName()
                + (shown == screen.getWindow().getDecorView() ? "" : " with a popup") + "\nIt shows:" + texts(shown));
        draw(screen.getWindow().getDecorView(), "target/start.png");
        // A popup lives in its own window, so drawing the decor view never includes it; it needs
        // its own picture.
        if (shown != screen.getWindow().getDecorView()) draw(shown, "target/start-popup.png");
    }

    private static void draw(View view, String file) throws Exception {
        // The bitmap takes the view's laid-out size, and createBitmap throws if the width or
        // height is zero, so the view must have been laid out by now.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument; 100 is passed only because the
            // call requires a value.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
