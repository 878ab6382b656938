package com.zenvafen.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import oaserver.OaServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs the app under Robolectric as a phone would, against the replacement server. */
public final class AppRun {
    private AppRun() {
    }

    /** Starts the replacement server on the port the app's settings name (settings.xml). */
    public static OaServer startServer() {
        // The server starts as on the JVM it runs on (Netty fails if it takes this VM for Android) ...
        String vm = System.getProperty("jvm.name", System.getProperty("java.vm.name"));
        System.setProperty("jvm.name", vm);
        System.setProperty("java.vm.name", vm);
        String host = RuntimeEnvironment.getApplication().getString(R.string.settings_oa_host_v3);
        OaServer server = new OaServer(Uri.parse(host).getPort()).start();
        // ... while Retrofit hands replies to the main thread only on a Dalvik VM, as on a phone.
        System.setProperty("java.vm.name", "Dalvik");
        return server;
    }

    /** Runs the main looper for ms of real time, so that replies from the server arrive and are handled. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Shows an activity as the system would: created, resumed, visible and focused. */
    public static <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /** Waits up to ms for the app to start an activity, shows it and returns it; null if none was started. */
    @SuppressWarnings("unchecked")
    public static Activity next(long ms) throws ClassNotFoundException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            settle(50);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) System.out.println("IMPLICIT " + intent);
            if (intent != null && intent.getComponent() != null) {
                return show((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
            }
        }
        return null;
    }

    /** The screen's name and the texts it shows, one line. */
    public static String describe(Activity activity) {
        StringBuilder texts = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
