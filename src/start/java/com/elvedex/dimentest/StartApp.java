/*
 * Drives the app end to end. It declares BLE support, puts a Scooter with set readings in range
 * and launches the manifest's launcher activity. It then accepts the policy dialog and prints the
 * dashboard. Next it opens the device list through the bluetooth button, connects to the first row
 * with the scooter's password and returns a cancelled result to the dashboard before printing it
 * again. The main looper is idled after each action, so posted work finishes before the next read.
 */
package com.elvedex.dimentest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvedex.dimentest.scooter.Scooter;
import com.elvedex.dimentest.view.ProcessView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Starts the app in its host, Robolectric, the way a user does: the application and the launcher
 * activity come from the manifest, with the stand-in scooter in range. It prints what the
 * dashboard shows, connects through the device list with the scooter's password, and prints the
 * dashboard again. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // Set before the launch, so the feature is already reported when the app starts.
        shadowOf(packages).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The readings are assigned before advertise(), so the scooter is in range with them from
        // the start.
        Scooter scooter = new Scooter("SCOOTER-01", "C8:47:8C:00:00:01");
        scooter.speed = 182;
        scooter.battery = 76;
        scooter.voltage = 392;
        scooter.current = 54;
        scooter.singleMileage = 37;
        scooter.advertise();

        // The activity to start is taken from the manifest, not named in the test.
        Intent launch = packages.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() drives the activity through create, start and resume, so the policy dialog shown
        // during startup already exists.
        Activity main = build(launch).setup().get();
        System.out.println("Started " + RuntimeEnvironment.getApplication().getClass().getSimpleName()
                + ", then " + main.getClass().getSimpleName());
        // Relies on the policy prompt being the most recent dialog.
        System.out.println("Policy prompt: " + text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle();
        print("Dashboard before connecting", main);

        main.findViewById(R.id.ll_bluetooth).performClick();
        // Intents are taken in the order they were started. This relies on an intent with a
        // component eventually being queued, because getNextStartedActivity returns null once none
        // are left.
        Intent listIntent = shadowOf(main).getNextStartedActivity();
        while (listIntent.getComponent() == null) {
            listIntent = shadowOf(main).getNextStartedActivity(); // past the location permission request
        }
        // The intent is passed on, so any extras reach the list activity.
        ActivityController<? extends Activity> list = build(listIntent).setup();
        idle();
        RecyclerView rows = list.get().findViewById(R.id.recyclerview);
        System.out.println("Device list: " + text(list.get().getWindow().getDecorView(), R.id.avaliable_devices));
        // findViewByPosition returns null unless row 0 is laid out, which needs the scan result to
        // be in the list after idle.
        View row = rows.getLayoutManager().findViewByPosition(0);
        System.out.println("  " + text(row, R.id.tv_name) + " " + text(row, R.id.tv_mac));
        // Tapping the row opens the password dialog, read below as the latest dialog.
        row.performClick();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        System.out.println("Password dialog: " + text(dialog, R.id.tv_title) + ", typing " + scooter.password);
        ((EditText) dialog.findViewById(R.id.et_pass)).setText(scooter.password);
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        // Fetched again after connecting, so the status printed comes from the row as it is now
        // bound. Status 2 shows the connected string.
        row = rows.getLayoutManager().findViewByPosition(0);
        System.out.println("  row: " + text(row, R.id.tv_name) + " " + text(row, R.id.tv_status));
        // The list is closed the way a user leaving it would close it, then RESULT_CANCELED for
        // listIntent is delivered to the dashboard.
        list.pause().stop().destroy();
        shadowOf(main).receiveResult(listIntent, Activity.RESULT_CANCELED, null);
        idle();
        print("Dashboard after connecting", main);
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> build(Intent intent) throws ClassNotFoundException {
        // Class.forName needs the explicit component that the loop above made sure of.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private static void idle() {
        // Runs each task queued on the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        // The id must exist under root and be a TextView; otherwise the call fails with
        // NullPointerException or ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void print(String title, Activity main) throws Exception {
        View root = main.getWindow().getDecorView();
        ProcessView2 gauge = main.findViewById(R.id.processView_speed);
        System.out.println(title + ":");
        // speedUnit and bluetoothName are private, so they are read by reflection through field().
        System.out.println(String.format("  gauge %.1f %s, %s", gauge.getProgress(), field(gauge, "speedUnit"), field(gauge, "bluetoothName")));
        System.out.println("  battery " + text(root, R.id.tv_battery) + ", " + text(root, R.id.tv_voltage) + ", "
                + text(root, R.id.tv_current) + ", mileage " + text(root, R.id.value1));
        System.out.println("  " + text(root, R.id.tv_bluetooth) + " | " + text(root, R.id.tv_cruise) + " | "
                + text(root, R.id.tv_light) + " | " + text(root, R.id.tv_mode));
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField searches only the runtime class, not its superclasses, so the name must
        // be declared on the gauge's own class.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
