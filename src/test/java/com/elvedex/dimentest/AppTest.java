/*
 * Base for the Robolectric app tests. Before each test it resets process-wide state by reflection:
 * it nulls the static BleClientUtils and EventBus instances and empties AppManager's activity
 * stack, then reports the BLE feature as present; after each test it drains the main looper.
 * Subclasses start the app with startApp, advance the paused main looper with idle or idleFor, and
 * read screens through the toast and text helpers, while get and set reach private and static
 * fields.
 */
package com.elvedex.dimentest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elvedex.dimentest.activity.MainActivity;
import com.elvedex.dimentest.base.AppManager;
import com.elvedex.dimentest.ble.BleClientUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Stack;

/** Starts each test on a fresh phone: the app's singletons are cleared, the phone has BLE. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshPhone() throws Exception {
        set(BleClientUtils.class, null, "ourInstance", null);
        ((Stack<?>) get(AppManager.class, null, "activityStack")).clear();
        set(EventBus.class, null, "defaultInstance", null);
        // The phone reports Bluetooth LE as supported before any activity starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    @After
    public void idleAfter() {
        // ButterKnife re-enables clicks with a main-looper post; let it run before the next test.
        idle();
    }

    static ActivityController<MainActivity> startApp() {
        // setup() moves the activity through create, start, resume and visible, so the returned
        // activity is already on screen.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void idle() {
        // With Robolectric's paused looper, posted work runs only when idled; idle runs what is
        // due now and leaves the fake clock where it is.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Moves the fake clock forward and runs each delayed task that falls due, such as the
        // 30-second scan timeout checked in ScooterTest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** utilcodex shows its toasts with a custom view. */
    static String toast() {
        // getLatestToast is the most recent toast; the text is read from the android.R.id.message
        // view inside its custom view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    static Object get(Class<?> type, Object target, String name) throws Exception {
        // getDeclaredField sees only fields declared on type itself and throws
        // NoSuchFieldException if the name is not found there.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Pass a null target for static fields, as freshPhone does.
        return field.get(target);
    }

    static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
