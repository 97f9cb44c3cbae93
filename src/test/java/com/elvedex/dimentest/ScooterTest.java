/*
 * Drives the whole app against a Scooter that advertises through Robolectric's BLE shadows, keeps
 * every frame it receives in received, and sends its fields back on report(). Each test first
 * agrees to the policy so no policy dialog gets in the way. Most tests go through connect(): start
 * the dashboard, open the device list from it, tap the first row, type the password, then destroy
 * the list and hand its result back so the dashboard refreshes. Frames are checked as lower-case
 * hex of the last received frame, usually only a prefix so the check byte is not repeated.
 */
package com.elvedex.dimentest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elvedex.dimentest.activity.DeviceListActivity;
import com.elvedex.dimentest.activity.EditDeviceNameActivity;
import com.elvedex.dimentest.activity.MainActivity;
import com.elvedex.dimentest.activity.SettingActivity;
import com.elvedex.dimentest.base.BaseApplication;
import com.elvedex.dimentest.base.CMD;
import com.elvedex.dimentest.ble.bean.DeviceBean;
import com.elvedex.dimentest.dialog.ErrorDialog;
import com.elvedex.dimentest.dialog.PasswordDialog;
import com.elvedex.dimentest.myUtils.SharedPreferencesUtil;
import com.elvedex.dimentest.scooter.Scooter;
import com.elvedex.dimentest.view.ProcessView2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding, pairing, readings, controls, replies, reconnecting, the unit frame and the rename, against the stand-in scooter. */
public class ScooterTest extends AppTest {
    /**
     * With its colons turned into underscores, the MAC is also the preference key for the saved
     * password.
     */
    private static final String MAC = "C8:47:8C:00:00:01";
    private Scooter scooter;
    private MainActivity main;
    private ActivityController<DeviceListActivity> list;
    private Intent listIntent;

    @Before
    public void scooterInRange() {
        // With the policy already agreed, startApp shows no ReadPolicyDialog, and getLatestDialog
        // finds only the pairing and error dialogs.
        SharedPreferencesUtil.put(RuntimeEnvironment.getApplication(), "isAgreePolicy", true);
        scooter = new Scooter("SCOOTER-01", MAC);
        // The scooter advertises before any list opens, so the first scan already sees it.
        scooter.advertise();
    }

    private void openList() {
        main.findViewById(R.id.ll_bluetooth).performClick();
        // The intent that opened the list is kept so the list's result can later be delivered
        // against it.
        listIntent = shadowOf(main).getNextStartedActivity();
        // Building the list from the real intent means it starts the way the dashboard launched
        // it.
        list = Robolectric.buildActivity(DeviceListActivity.class, listIntent).setup();
        idle();
    }

    private RecyclerView rows() {
        return list.get().findViewById(R.id.recyclerview);
    }

    private View row(int position) {
        idle();
        // findViewByPosition returns null for rows not yet laid out; idling first lets the
        // adapter's posted changes land.
        return rows().getLayoutManager().findViewByPosition(position);
    }

    private PasswordDialog typePassword(String password) {
        PasswordDialog dialog = (PasswordDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pass)).setText(password);
        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        return dialog;
    }

    /** Connects through the device list, pairs, and goes back to the dashboard. */
    private void connect() {
        main = startApp().get();
        openList();
        row(0).performClick();
        idle();
        typePassword("123456");
        // The list is destroyed first and its result is then delivered to the dashboard as
        // RESULT_CANCELED, the same order as leaving the list with back.
        list.pause().stop().destroy();
        shadowOf(main).receiveResult(listIntent, Activity.RESULT_CANCELED, null);
        idle();
    }

    private void disconnectFromTheList() {
        connect();
        openList();
        click(list.get(), R.id.btn_disconnect);
        // "sure" confirms the disconnect prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
    }

    private String lastFrame() {
        // Throws if the scooter has received nothing yet, so call it only after a frame was sent.
        return CMD.bytesToHex(scooter.received.get(scooter.received.size() - 1));
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private int background(int id) {
        // getCreatedFromResId gives the drawable resource id a background was loaded from, so icon
        // states compare as R.drawable ids.
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private String gaugeUnit() throws Exception {
        return get(ProcessView2.class, main.findViewById(R.id.processView_speed), "speedUnit").toString();
    }

    @Test
    public void scanListsEachMarkedScooterOnce() {
        // A second scooter with an empty name and another MAC; the count of 1 below shows it is
        // not listed.
        new Scooter("", "C8:47:8C:00:00:02").advertise();
        // A named device whose advertisement lacks the marker.
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        BluetoothDevice other = adapter.getRemoteDevice("C8:47:8C:00:00:03");
        shadowOf(other).setName("OTHER");
        // A hand-built advertisement holding only a complete-local-name field (length 6, type
        // 0x09) with five letters.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(other,
                ScanRecord.parseFromBytes(new byte[]{6, 0x09, 'O', 'T', 'H', 'E', 'R'}), -60, 0L));
        main = startApp().get();
        openList();
        // Advertising again during the scan must not add a second row.
        scooter.advertise();
        assertEquals(1, rows().getAdapter().getItemCount());
        assertEquals("Nearby devices: 1", text(list.get(), R.id.avaliable_devices));
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.progressbar).getVisibility());
        // After 30 s of fake time the progress bar is gone.
        idleFor(30_000);
        assertEquals(View.GONE, list.get().findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void pairingAsksAgainAfterAWrongPasswordAndSavesTheRightOne() throws Exception {
        main = startApp().get();
        openList();
        row(0).performClick();
        idle();
        // A three-digit password is refused on the phone with a toast: the dialog stays open and
        // no frame goes out.
        PasswordDialog first = typePassword("123");
        assertEquals("请输入六位数字密码", toast());
        assertTrue(first.isShowing());
        assertTrue(scooter.received.isEmpty());
        // A wrong six-digit password does reach the scooter, in the same frame layout as the
        // password frame in FramesTest; the scooter rejects it and a new dialog asks again.
        typePassword("654321");
        assertEquals("ad0a0a363534333231", lastFrame().substring(0, 18));
        PasswordDialog retry = (PasswordDialog) ShadowDialog.getLatestDialog();
        assertTrue(retry != first && retry.isShowing());
        assertEquals("Incorrect password", text(retry, R.id.tv_title));
        assertEquals("Please enter the password again", text(retry, R.id.tv_message));
        typePassword("123456");
        assertEquals("Connected", text(row(0), R.id.tv_status));
        // The accepted password is stored under the MAC key, which is what a later automatic
        // reconnect reads.
        assertEquals("123456", SharedPreferencesUtil.get(main, MAC.replace(":", "_"), ""));
        list.pause().stop().destroy();
        shadowOf(main).receiveResult(listIntent, Activity.RESULT_CANCELED, null);
        assertEquals("SCOOTER-01", get(ProcessView2.class, main.findViewById(R.id.processView_speed), "bluetoothName"));
        assertEquals("Connected", text(main, R.id.tv_bluetooth));
        // The connected scooter is listed first when the list opens again.
        openList();
        // The connected scooter is in row 0, and it is still the only row.
        assertEquals(MAC, text(row(0), R.id.tv_mac));
        assertEquals(1, rows().getAdapter().getItemCount());
    }

    @Test
    public void cancelOrBackOnThePasswordDialogDisconnects() {
        main = startApp().get();
        openList();
        row(0).performClick();
        idle();
        // Tapping a row connects at once, before any password is entered.
        assertTrue(BaseApplication.getInstance().isConnected());
        ((PasswordDialog) ShadowDialog.getLatestDialog()).onBackPressed();
        idle();
        assertFalse(BaseApplication.getInstance().isConnected());
        // Half a second passes before the second attempt, which then checks the cancel button the
        // same way.
        idleFor(500);
        row(0).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        idle();
        assertFalse(BaseApplication.getInstance().isConnected());
    }

    @Test
    public void dashboardShowsTheScootersReadings() throws Exception {
        connect();
        // The scooter reports in tenths: a speed of 250 shows as 25.0, 415 as 41.5V, 123 as 12.3A,
        // and a single-trip mileage of 123 as 12.3km.
        scooter.speed = 250;
        scooter.battery = 55;
        scooter.voltage = 415;
        scooter.current = 123;
        scooter.singleMileage = 123;
        scooter.report();
        idle();
        ProcessView2 gauge = main.findViewById(R.id.processView_speed);
        assertEquals(25.0f, gauge.getProgress(), 0.001);
        assertEquals("km/h", gaugeUnit());
        assertEquals("55%", text(main, R.id.tv_battery));
        assertEquals("41.5V", text(main, R.id.tv_voltage));
        assertEquals("12.3A", text(main, R.id.tv_current));
        assertEquals("12.3km", text(main, R.id.value1));
        assertEquals("Cruise off", text(main, R.id.tv_cruise));
        assertEquals(R.drawable.icon_lock_open, background(R.id.iv_lock));
        // Mile unit, and a throttle fault reported with an under-voltage: the throttle wins.
        scooter.controller2 = 0x80;
        // controller1 becomes 0x28, with bits 5 and 3 set.
        scooter.controller1 = 1 << 5 | 1 << 3;
        scooter.report();
        idle();
        assertEquals(15.535f, gauge.getProgress(), 0.001);
        assertEquals("mph", gaugeUnit());
        assertEquals("7.6mile", text(main, R.id.value1));
        ErrorDialog error = (ErrorDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Throttle fault", error.getTv_errorMsg().getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_bottom_error).getVisibility());
        // After the dialog is confirmed, a report with controller1 cleared hides the bottom error
        // icon.
        error.findViewById(R.id.tv_confirm).performClick();
        scooter.controller1 = 0;
        scooter.report();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.iv_bottom_error).getVisibility());
    }

    @Test
    public void controlsSendTheirFramesAndFollowTheScooter() {
        connect();
        click(main, R.id.iv_lock);
        // Locking sends a frame shaped like CommandUtils.command("03", "123456"), and unlocking
        // sends one starting ad0a02; the icon follows each.
        assertEquals("ad0a03010203040506", lastFrame().substring(0, 18));
        assertEquals(R.drawable.icon_lock, background(R.id.iv_lock));
        click(main, R.id.iv_lock);
        assertEquals("ad0a02", lastFrame().substring(0, 6));
        assertEquals(R.drawable.icon_lock_open, background(R.id.iv_lock));
        click(main, R.id.ll_cruise);
        // The cruise frame starts with ad13; only its first six bytes are checked.
        assertEquals("ad1301011a08", lastFrame().substring(0, 12));
        assertEquals("Cruise on", text(main, R.id.tv_cruise));
        click(main, R.id.ll_light);
        assertEquals("Headlight on", text(main, R.id.tv_light));
        assertEquals(R.drawable.icon_light_open, background(R.id.iv_light));
        click(main, R.id.ll_mode);
        // Hex chars 8 to 10 are the frame's fifth byte, which is 2a for the mode change.
        assertEquals("2a", lastFrame().substring(8, 10));
        assertEquals("Comfort mode", text(main, R.id.tv_mode));
        // A total mileage of 4567 tenths shows as 456.7km once text2 is tapped and the scooter
        // answers.
        scooter.totalMileage = 4567;
        click(main, R.id.text2);
        assertEquals("ad1301012a480800", lastFrame().substring(0, 16));
        assertEquals("456.7km", text(main, R.id.value1));
    }

    @Test
    public void controlsAskForAConnectionFirst() {
        main = startApp().get();
        // With no connection, each control only shows a toast: one for cruise and a second for the
        // lock, and no frame is sent.
        click(main, R.id.ll_cruise);
        assertEquals("Please connect", toast());
        click(main, R.id.iv_lock);
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(scooter.received.isEmpty());
    }

    @Test
    public void repliesGiveTheToastInTheChosenLanguageAndParametersGoBackOut() {
        // Language 1 makes the reply toast English.
        SharedPreferencesUtil.put(RuntimeEnvironment.getApplication(), "language", 1);
        // The scooter's fifth parameter comes back out as the eighth byte of the next frame (hex
        // chars 14 to 16), and 0x012c at chars 26 to 30 is 300.
        scooter.parameters[4] = 0x05;
        connect();
        click(main, R.id.ll_cruise);
        assertEquals("Set up the success", toast());
        assertEquals("05", lastFrame().substring(14, 16));
        assertEquals("012c", lastFrame().substring(26, 30));
    }

    @Test
    public void disconnectFromTheListClearsItAndScansAgain() {
        disconnectFromTheList();
        idle();
        assertFalse(BaseApplication.getInstance().isConnected());
        // The list is emptied at once, and after 500 ms of fake time the rescan lists the scooter
        // again with a blank status.
        assertEquals(0, rows().getAdapter().getItemCount());
        assertEquals("No devices nearby", text(list.get(), R.id.avaliable_devices));
        idleFor(500);
        assertEquals(1, rows().getAdapter().getItemCount());
        assertEquals("", text(row(0), R.id.tv_status));
    }

    @Test
    public void leavingTheListBeforeItsRescanStartsNoScan() {
        disconnectFromTheList();
        list.pause().stop().destroy();
        // The list is destroyed before its 500 ms rescan falls due, and no scan callback remains
        // registered afterwards.
        idleFor(500);
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void linkLossZeroesTheDashboardAndReconnects() {
        connect();
        scooter.battery = 70;
        scooter.report();
        idle();
        // Dropping the link zeroes the battery and shows Disconnected; after 1.5 s of fake time
        // the app reconnects by itself.
        scooter.dropLink();
        idle();
        assertEquals("0%", text(main, R.id.tv_battery));
        assertEquals("Disconnected", text(main, R.id.tv_bluetooth));
        int sent = scooter.received.size();
        idleFor(1_500);
        assertEquals("Connected", text(main, R.id.tv_bluetooth));
        assertEquals("ad0a0a313233343536", lastFrame().substring(0, 18));
        // Exactly one frame is sent on reconnect, the password frame, and the battery shows the
        // scooter's 70% again.
        assertEquals(sent + 1, scooter.received.size());
        assertEquals("70%", text(main, R.id.tv_battery));
    }

    @Test
    public void startConnectsTheSavedScooterWithItsSavedPassword() {
        DeviceBean saved = new DeviceBean();
        saved.setMac(MAC);
        saved.setDeviceName("SCOOTER-01");
        // A saved device under "USERSETDATA" and its password under the MAC key are written, and
        // then the application's onCreate runs again so its startup sees them.
        SharedPreferencesUtil.putBean(RuntimeEnvironment.getApplication(), "USERSETDATA", saved);
        SharedPreferencesUtil.put(RuntimeEnvironment.getApplication(), MAC.replace(":", "_"), "123456");
        RuntimeEnvironment.getApplication().onCreate();
        main = startApp().get();
        // 1.3 s of fake time covers the automatic connect: no password dialog, one frame in total,
        // and the 80% comes from the scooter's own report.
        idleFor(1_300);
        assertFalse(ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        assertEquals(1, scooter.received.size());
        assertEquals("ad0a0a313233343536", lastFrame().substring(0, 18));
        assertEquals("Connected", text(main, R.id.tv_bluetooth));
        assertEquals("80%", text(main, R.id.tv_battery));
    }

    @Test
    public void unitSwitchInSettingsChangesTheScootersUnit() throws Exception {
        connect();
        click(main, R.id.iv_setting);
        Intent settingsIntent = shadowOf(main).getNextStartedActivity();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, settingsIntent).setup();
        click(settings.get(), R.id.tv_mile);
        // Choosing miles sends a frame whose seventh byte (hex chars 12 to 14) is 04; the scooter
        // then sets bit 0x80 of controller2, and the gauge shows mph.
        assertEquals("04", lastFrame().substring(12, 14));
        assertEquals(0x80, scooter.controller2 & 0x80);
        assertEquals("mph", gaugeUnit());
        click(settings.get(), R.id.tv_km);
        assertEquals("km/h", gaugeUnit());
    }

    @Test
    public void renameSendsTheNameDropsTheLinkAndTheScooterAdvertisesIt() {
        connect();
        ActivityController<EditDeviceNameActivity> edit = Robolectric.buildActivity(EditDeviceNameActivity.class).setup();
        assertEquals("SCOOTER-01", text(edit.get(), R.id.et_deviceName));
        ((EditText) edit.get().findViewById(R.id.et_deviceName)).setText("RIDE-7");
        click(edit.get(), R.id.btn_confirm);
        // The frame has a three-byte header, the name's six UTF-8 bytes, and ten zero bytes, 19
        // bytes or 38 hex chars, followed by the check byte.
        assertEquals("ad1405" + CMD.convertStringToUTF8("RIDE-7") + "00000000000000000000", lastFrame().substring(0, 38));
        // After sending, the rename screen closes and the link is dropped.
        assertTrue(edit.get().isFinishing());
        assertFalse(BaseApplication.getInstance().isConnected());
        // The scooter takes the new name, so the next scan lists it under that name.
        assertEquals("RIDE-7", scooter.name);
        openList();
        assertEquals("RIDE-7", text(row(0), R.id.tv_name));
    }
}
