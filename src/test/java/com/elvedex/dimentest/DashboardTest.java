/*
 * Checks MainActivity with no scooter nearby. It covers the default gauge and labels, the geometry
 * of the gauge's drawn arc, the policy links following the stored "language" value, the policy
 * dialog gated by "isAgreePolicy", and the location permission and settings request when location
 * is off. Each test starts the app fresh through AppTest.startApp and reads the gauge's private
 * fields by reflection.
 */
package com.elvedex.dimentest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.elvedex.dimentest.activity.MainActivity;
import com.elvedex.dimentest.dialog.ReadPolicyDialog;
import com.elvedex.dimentest.myUtils.SharedPreferencesUtil;
import com.elvedex.dimentest.view.ProcessView2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The dashboard at start, the policy prompt, the location request and the policy links. */
public class DashboardTest extends AppTest {

    @Test
    public void startShowsAnEmptyDashboard() throws Exception {
        MainActivity main = startApp().get();
        ProcessView2 gauge = main.findViewById(R.id.processView_speed);
        assertEquals(0f, gauge.getProgress(), 0);
        // The unit is lower-cased before the comparison, so its letter case does not matter here;
        // ScooterTest compares it exactly.
        assertEquals("km/h", get(ProcessView2.class, gauge, "speedUnit").toString().toLowerCase());
        assertEquals("Please connect", get(ProcessView2.class, gauge, "bluetoothName"));
        assertEquals("0%", text(main, R.id.tv_battery));
        assertEquals("Disconnected", text(main, R.id.tv_bluetooth));
        assertEquals("Cruise off", text(main, R.id.tv_cruise));
        assertEquals(View.GONE, main.findViewById(R.id.iv_bottom_error).getVisibility());
        // Nothing stored yet: the chosen language is Chinese, so the policy links show.
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void gaugeArcCentresOnItsTicks() {
        ProcessView2 gauge = startApp().get().findViewById(R.id.processView_speed);
        // EXACTLY specs fix the gauge at 400 by 300 pixels; without measure and layout the view
        // has no size and its arc position means nothing.
        gauge.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        gauge.layout(0, 0, 400, 300);
        gauge.setProgress(30);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        gauge.draw(canvas);
        // getDrawnArc(0) is the first arc the shadow canvas recorded, and its oval bounds the
        // circle.
        RectF arc = shadowOf(canvas).getDrawnArc(0).oval;
        // The centre x of 200 is half the 400-pixel width, and the y of 152 sits 2 pixels below
        // half the 300-pixel height.
        assertEquals(200, arc.centerX(), 0.01);
        assertEquals(152, arc.centerY(), 0.01);
    }

    @Test
    public void policyLinksHideForOtherLanguages() {
        // The value is stored before start, so the dashboard reads 1 when it is created; the
        // toolbar becomes INVISIBLE, not GONE.
        SharedPreferencesUtil.put(RuntimeEnvironment.getApplication(), "language", 1);
        assertEquals(View.INVISIBLE, startApp().get().findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void policyPromptShowsUntilConfirmed() {
        startApp();
        // "isAgreePolicy" is unset, so starting the app shows the policy dialog, and it is the
        // latest one.
        ReadPolicyDialog dialog = (ReadPolicyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        // Confirming writes true under "isAgreePolicy", and that value is what suppresses the
        // prompt on the second start.
        assertTrue((Boolean) SharedPreferencesUtil.get(RuntimeEnvironment.getApplication(), "isAgreePolicy", false));
        // Clearing Robolectric's dialog record means getLatestDialog below sees only what the
        // second start shows; idle first lets posted work from the first start finish.
        ShadowDialog.reset();
        idle();
        startApp();
        // instanceof is also false when no dialog was shown at all, so this passes whether
        // getLatestDialog returns null or another dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ReadPolicyDialog);
    }

    @Test
    public void cancellingThePolicyLeavesTheApp() {
        MainActivity main = startApp().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Cancel finishes the dashboard rather than only closing the dialog.
        assertTrue(main.isFinishing());
    }

    @Test
    public void locationIsAskedForAndItsSettingsOpenWhenOff() {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location is switched off before start so the activity goes down the path that opens the
        // location settings.
        shadowOf(location).setLocationEnabled(false);
        ShadowActivity main = shadowOf(startApp().get());
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, main.getLastRequestedPermission().requestedPermissions[0]);
        ShadowActivity.IntentForResult settings = main.getNextStartedActivityForResult();
        // The permission request and the settings intent share the started-for-result queue, and
        // their order is not fixed here, so the next entry is taken if the first is not the
        // settings intent.
        if (!Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(settings.intent.getAction())) {
            settings = main.getNextStartedActivityForResult(); // past the permission request
        }
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // The settings screen is started with request code 10.
        assertEquals(10, settings.requestCode);
    }
}
