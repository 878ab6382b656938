/*
 * Base class for the app's Robolectric tests. Before each test it resets the app's singleton
 * Retrofit clients and its event bus, then starts OaServer on the port of the host the app is
 * configured for; after the test it stops the server. The helpers drive the UI as a user would:
 * settle and until run the main looper against real time so that network replies get delivered,
 * next picks up the activity the app started and shows it, and login chains the first launch
 * through the privacy popup, the permissions and the login form.
 */
package com.zenvafen.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvafen.app.activity.LaunchActivity;
import com.zenvafen.app.activity.login.NewVersionLoginActivity;
import com.zenvafen.app.network.RetrofitManager;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import oaserver.OaServer;
import retrofit2.Retrofit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: runs the app under Robolectric as a phone would, against the replacement server. */
@RunWith(AppRun.Runner.class)
public abstract class AppRun {
    /** Robolectric on a VM that names itself Dalvik, as a phone's does: Retrofit then hands replies to the main thread. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            // Saves the real VM name under jvm.name, keeping any value saved earlier, so
            // startServer can restore it for a moment later.
            System.setProperty("jvm.name", System.getProperty("jvm.name", System.getProperty("java.vm.name")));
            System.setProperty("java.vm.name", "Dalvik");
        }
    }

    protected OaServer server;

    @Before
    public void startServer() throws Exception {
        // The reset runs before the server starts and before any screen is built, so nothing
        // reuses the previous test's clients.
        freshProcess();
        // The port comes from the app's own configured host string, so the app reaches this server
        // with no change to its settings.
        server = startServer(RuntimeEnvironment.getApplication().getString(R.string.settings_oa_host_v3));
    }

    /**
     * Each test is a new start of the app, as a phone starts a new process: the clients that the app keeps in its
     * singletons, built with the contexts of the last test, and the last test's event subscribers go.
     */
    static void freshProcess() throws Exception {
        // Clears every Retrofit-typed field of RetrofitManager.share, whatever the field is named,
        // so no client from the previous test stays.
        for (Field field : RetrofitManager.class.getDeclaredFields()) {
            if (field.getType() == Retrofit.class) {
                field.setAccessible(true);
                field.set(RetrofitManager.share, null);
            }
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Nulls EventBus's static default instance, so EventBus.getDefault builds a new bus with
        // no old subscribers.
        bus.set(null, null);
    }

    @After
    public void stopServer() {
        // server is null if startup threw before it was assigned.
        if (server != null) server.stop();
    }

    /** Starts the replacement server on the port of the host the app's settings name. */
    public static OaServer startServer(String host) {
        // The server starts as on the JVM it runs on: Netty fails if it takes this VM for Android.
        System.setProperty("java.vm.name", System.getProperty("jvm.name"));
        try {
            // Uri.getPort returns -1 if the host string names no explicit port.
            return new OaServer(Uri.parse(host).getPort()).start();
        } finally {
            // Restored in finally, so a failed start still leaves the Dalvik name in place for the
            // app.
            System.setProperty("java.vm.name", "Dalvik");
        }
    }

    /** Runs the main looper for ms of real time, so that replies from the server arrive and are handled. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            // Each round advances the looper clock by 50 ms, then sleeps 10 ms of real time so
            // other threads can post their replies. The do-while runs at least one round, even for
            // ms = 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds or ms of real time have passed; returns the condition. */
    public static boolean until(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) settle(50);
        return condition.getAsBoolean();
    }

    /** Taps a view, then lets the main looper run, as between two taps of a person (ButterKnife drops a second tap in one frame). */
    public static void tap(View view) {
        view.performClick();
        settle(100);
    }

    /** Shows an activity as the system would: created, resumed, visible and focused. */
    public static <T extends Activity> T show(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controller.windowFocusChanged(true);
        return controller.get();
    }

    /** Waits up to ms for the app to start one of its activities, shows it and returns it; null if none was. */
    @SuppressWarnings("unchecked")
    public static Activity next(long ms) throws ClassNotFoundException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            settle(50);
            // Each call takes one intent off the application's queue of started activities; an
            // intent with no component is taken and skipped.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                // Loads the class named in the intent and builds it with that intent, so the
                // extras reach the new screen.
                return show((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
            }
        }
        // A null return makes the callers' instanceof checks fail instead of throwing.
        return null;
    }

    /** The first launch of a new install, through the privacy popup and the permission request, up to the next screen. */
    public static Activity firstLaunch() throws ClassNotFoundException {
        agreeAndAllow(show(LaunchActivity.class, null));
        return next(10000);
    }

    /** On a new install's launch screen: waits for the privacy popup, agrees, and allows the permissions it asks. */
    public static void agreeAndAllow(LaunchActivity launch) {
        // The popup must be up after 2.2 s; otherwise getLatestPopupWindow gives nothing and the
        // chain below throws.
        settle(2200);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_agree).performClick();
        String[] permissions = shadowOf(launch).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED for every permission that was
        // asked.
        launch.onRequestPermissionsResult(shadowOf(launch).getLastRequestedPermission().requestCode,
                permissions, new int[permissions.length]);
    }

    /** Signs in on the login screen with an account and a password; returns the screen the app goes to. */
    public static Activity login(String account, String password) throws ClassNotFoundException {
        NewVersionLoginActivity login = (NewVersionLoginActivity) firstLaunch();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        tap(login.findViewById(R.id.btn_login));
        return next(10000);
    }

    /** Picks contacts by name among the frequent ones of the contact picker that the tapped view opens, and finishes. */
    public static void pickContacts(View opener, String... names) {
        tap(opener);
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup frequent = picker.findViewById(R.id.rvCommonlyContacts);
        for (String name : names) {
            assertTrue(until(() -> texts(frequent).contains(name), 5000));
            for (int i = 0; i < frequent.getChildCount(); i++) {
                // Taps every row whose text contains the name, so rows with the same or a longer
                // name are picked too.
                if (texts(frequent.getChildAt(i)).contains(name)) tap(frequent.getChildAt(i));
            }
        }
        tap(picker.findViewById(R.id.tvSelectFinish));
    }

    /** The texts of the latest dialog if it shows, one line. */
    public static String latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string while no dialog is showing, so contains checks stay false until
        // one appears.
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The texts that a view and its children show, one line. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // Hidden or gone views are skipped with all their children, so hidden text never matches.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each text is added in brackets with a leading space, for example " [确定] [取消]".
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
