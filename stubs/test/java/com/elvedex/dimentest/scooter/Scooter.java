package com.elvedex.dimentest.scooter;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the scooter's controller (a device, not rebuilt here), for tests and the start
 * runner: a BLE peripheral played on Robolectric's Bluetooth shadows. It advertises its name and
 * the marker, offers service fff0 with characteristic fff6 (write, notify), keeps its own state
 * and answers each frame the app writes from that state. Answers are posted to the main looper,
 * as a radio would deliver them, so callers idle the main looper to receive them.
 */
public class Scooter {
    public static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final byte[] MARKER = {(byte) 0xE5, (byte) 0xA5, (byte) 0x87, (byte) 0xE6, (byte) 0xB6, (byte) 0xA6};

    public final BluetoothDevice device;
    public String name;
    public String password = "123456";
    /** Readings in tenths: km/h, V, A, km. */
    public int speed, voltage = 360, current, singleMileage, totalMileage;
    public int battery = 80;
    /** Bit fields as in the data frame; status3 bit 2 set means unlocked. */
    public int controller1, controller2, status3 = 0x04;
    public int speedMode = 1;
    /** The parameter frame's bytes 3 to 17; command frames write theirs back. */
    public final byte[] parameters = new byte[15];
    /** Every frame the app wrote, in order. */
    public final List<byte[]> received = new ArrayList<>();
    public BluetoothGatt gatt;

    private final BluetoothGattCharacteristic fff6;
    private final BluetoothLeScanner scanner;
    private final Handler main = new Handler(Looper.getMainLooper());

    public Scooter(String name, String address) {
        this.name = name;
        BluetoothManager manager = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class);
        manager.getAdapter().enable();
        scanner = manager.getAdapter().getBluetoothLeScanner();
        device = manager.getAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        fff6 = new BluetoothGattCharacteristic(CHARACTERISTIC, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
        fff6.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(fff6);
        // Runs inside the app's connectGatt: the scooter is in range, so it accepts right after.
        shadowOf(device).setGattConnectionInterceptor(newGatt -> {
            gatt = newGatt;
            ShadowBluetoothGatt shadowGatt = shadowOf(newGatt);
            shadowGatt.addDiscoverableService(service);
            shadowGatt.allowCharacteristicNotification(fff6);
            shadowGatt.setGattCallback(new Listener(shadowGatt.getGattCallback()));
            main.post(() -> shadowOf(newGatt).notifyConnection(address));
        });
        parameters[0] = 0x01;
        parameters[1] = 0x1A;
        parameters[6] = 0x24;
        parameters[10] = 0x01;
        parameters[11] = 0x2C;
    }

    /** Advertises to scans running now and to those started later. */
    public void advertise() {
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -60, 0L);
        shadowOf(scanner).addScanResult(result);
        for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
            callback.onScanResult(ScanSettingsCallback.ALL_MATCHES, result);
        }
    }

    /** Flags, the complete local name, then manufacturer data holding the marker. */
    private byte[] advertisement() {
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06}, 0, 3);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        out.write(MARKER.length + 1);
        out.write(0xFF);
        out.write(MARKER, 0, MARKER.length);
        return out.toByteArray();
    }

    /** Sends the current readings as a plain data frame. */
    public void report() {
        send(dataFrame(false));
    }

    /** The scooter drops the link (switched off or out of range). */
    public void dropLink() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    private void send(byte[] frame) {
        main.post(() -> {
            fff6.setValue(frame);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, fff6, frame);
        });
    }

    private void answer(byte[] frame) {
        if (frame.length < 4 || (frame[0] & 0xFF) != 0xAD || frame[1] != frame.length
                || check(frame, frame.length - 1) != frame[frame.length - 1]) {
            return;
        }
        int command = frame[2];
        if (frame.length == 10 && command == 0x0A) {
            boolean right = password.equals(new String(frame, 3, 6, StandardCharsets.UTF_8));
            send(seal(new byte[]{(byte) 0xAD, 10, 0x0A, right ? (byte) '1' : (byte) '0', right ? (byte) '1' : (byte) '0', 0, 0, 0, 0, 0}));
            if (right) {
                byte[] parameterFrame = new byte[19];
                parameterFrame[0] = (byte) 0xAD;
                parameterFrame[1] = 19;
                System.arraycopy(parameters, 0, parameterFrame, 3, parameters.length);
                send(seal(parameterFrame));
                report();
            }
        } else if (frame.length == 10 && (command == 0x02 || command == 0x03)) {
            // 02 unlocks, 03 locks.
            status3 = command == 0x02 ? status3 | 0x04 : status3 & ~0x04;
            confirm();
        } else if (frame.length == 19 && command == 0x01) {
            speedMode = (frame[4] & 0xF0) >> 4;
            status3 = setBit(setBit(status3, 7, frame[5], 7), 6, frame[5], 6);
            status3 = setBit(status3, 1, frame[6], 3);
            controller1 = setBit(controller1, 2, frame[5], 3);
            controller2 = setBit(controller2, 7, frame[6], 2);
            parameters[0] = frame[3];
            parameters[1] = frame[4];
            System.arraycopy(frame, 7, parameters, 4, 11);
            confirm();
        } else if (frame.length == 20 && command == 0x05) {
            int end = 3;
            while (end < 19 && frame[end] != 0) {
                end++;
            }
            name = new String(frame, 3, end - 3, StandardCharsets.UTF_8);
            shadowOf(device).setName(name);
        }
    }

    /** A command is answered with a data frame whose status3 bit 0 is set, then a plain one. */
    private void confirm() {
        send(dataFrame(true));
        report();
    }

    private byte[] dataFrame(boolean success) {
        int mileage = (status3 & 0x02) == 0 ? singleMileage : totalMileage;
        return seal(new byte[]{(byte) 0xAD, 20, 0x01, (byte) controller1, (byte) controller2,
                (byte) (current >> 8), (byte) current, (byte) (speed >> 8), (byte) speed, (byte) battery,
                (byte) (mileage >> 16), (byte) (mileage >> 8), (byte) mileage,
                (byte) (success ? status3 | 0x01 : status3 & ~0x01), (byte) (speedMode << 4),
                (byte) (voltage >> 8), (byte) voltage, 0, 0, 0});
    }

    private static int setBit(int value, int bit, byte source, int sourceBit) {
        return (source >> sourceBit & 1) == 1 ? value | 1 << bit : value & ~(1 << bit);
    }

    private static byte check(byte[] frame, int length) {
        byte check = 0;
        for (int i = 0; i < length; i++) {
            check ^= frame[i];
        }
        return check;
    }

    private static byte[] seal(byte[] frame) {
        frame[frame.length - 1] = check(frame, frame.length - 1);
        return frame;
    }

    private static final class ScanSettingsCallback {
        static final int ALL_MATCHES = 1;
    }

    /** Hands every callback on to the app's, and hears each frame the app writes. */
    private final class Listener extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Listener(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            byte[] frame = ch.getValue().clone();
            received.add(frame);
            app.onCharacteristicWrite(g, ch, status);
            answer(frame);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) {
            app.onCharacteristicChanged(g, ch, value);
        }
    }
}
