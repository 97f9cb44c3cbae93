// Stand-in for the unavailable BLE client library (com.inuker.bluetooth.library); it hands on to android.bluetooth.
package com.inuker.bluetooth.library;

import static com.inuker.bluetooth.library.Constants.REQUEST_FAILED;
import static com.inuker.bluetooth.library.Constants.REQUEST_SUCCESS;
import static com.inuker.bluetooth.library.Constants.STATUS_CONNECTED;
import static com.inuker.bluetooth.library.Constants.STATUS_DEVICE_CONNECTED;
import static com.inuker.bluetooth.library.Constants.STATUS_DEVICE_DISCONNECTED;
import static com.inuker.bluetooth.library.Constants.STATUS_DISCONNECTED;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BLE scanning, connecting, writing and notifications on top of android.bluetooth.
 *
 * Threading: all state is kept on the main thread. Calls made from other threads, and the
 * Bluetooth stack's callbacks, are posted to the main looper; calls made on the main thread run
 * at once. So every callback to the app arrives on the main thread.
 */
public class BluetoothClient {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BluetoothAdapter adapter;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** One record per mac, from connect() until the link is closed. */
    private final Map<String, Connection> connections = new ConcurrentHashMap<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private Search search;

    public BluetoothClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        BluetoothManager manager =
                (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    // ---------------------------------------------------------------- adapter

    public boolean isBleSupported() {
        return adapter != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBluetoothOpened() {
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the adapter to switch on; returns false when the request was refused. */
    @SuppressWarnings("deprecation")
    public boolean openBluetooth() {
        return adapter != null && adapter.enable();
    }

    // ---------------------------------------------------------------- search

    /** Starts a BLE scan, first cancelling any scan still running. */
    public void search(final SearchRequest request, final SearchResponse response) {
        onMain(() -> {
            if (search != null) {
                endSearch(search, true);
            }
            final Search s = new Search(response);
            search = s;
            response.onSearchStarted();
            if (search != s) {
                return; // stopped or replaced inside onSearchStarted
            }
            s.scanner = isBluetoothOpened() ? adapter.getBluetoothLeScanner() : null;
            if (s.scanner == null) {
                endSearch(s, false);
                return;
            }
            s.timeout = () -> endSearch(s, false);
            main.postDelayed(s.timeout, request.getDuration());
            s.callback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    byte[] record = result.getScanRecord() == null
                            ? new byte[0] : result.getScanRecord().getBytes();
                    final SearchResult found =
                            new SearchResult(result.getDevice(), result.getRssi(), record);
                    onMain(() -> {
                        if (search == s) {
                            s.response.onDeviceFounded(found);
                        }
                    });
                }
            };
            // Results may arrive inside startScan, so all state above is set beforehand.
            s.scanner.startScan(s.callback);
            if (search != s) {
                stopScanner(s); // ended by a callback inside startScan
            }
        });
    }

    /** Cancels the running scan, if any. */
    public void stopSearch() {
        onMain(() -> {
            if (search != null) {
                endSearch(search, true);
            }
        });
    }

    private void endSearch(Search s, boolean canceled) {
        if (search != s) {
            return;
        }
        search = null;
        if (s.timeout != null) {
            main.removeCallbacks(s.timeout);
        }
        stopScanner(s);
        if (canceled) {
            s.response.onSearchCanceled();
        } else {
            s.response.onSearchStopped();
        }
    }

    private static void stopScanner(Search s) {
        if (s.scanner == null || s.callback == null) {
            return;
        }
        try {
            s.scanner.stopScan(s.callback);
        } catch (IllegalStateException e) {
            // Bluetooth was switched off meanwhile; the scan is gone anyway.
        }
    }

    // ---------------------------------------------------------------- connection

    /**
     * Nothing is queued per mac here except the GATT operations of an open link, and those are
     * left to finish, so this does nothing. Kept because the app calls it before connecting.
     */
    public void clearRequest(String mac, int type) {
    }

    /**
     * Connects and discovers services. If the mac is already connected the response gets
     * REQUEST_SUCCESS at once; if it is still connecting, the new response replaces the pending
     * one, which gets REQUEST_FAILED.
     */
    public void connect(final String mac, final BleConnectResponse response) {
        onMain(() -> {
            Connection old = connections.get(mac);
            if (old != null) {
                if (old.connected) {
                    response.onResponse(REQUEST_SUCCESS, new BleGattProfile(old.gatt.getServices()));
                } else {
                    BleConnectResponse previous = old.connectResponse;
                    old.connectResponse = response;
                    if (previous != null) {
                        previous.onResponse(REQUEST_FAILED, null);
                    }
                }
                return;
            }
            Connection c = new Connection(mac);
            c.connectResponse = response;
            connections.put(mac, c);
            BluetoothGatt gatt = null;
            try {
                if (adapter != null) {
                    gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, new GattCallback(c));
                }
            } catch (IllegalArgumentException e) {
                // not a valid mac address
            }
            if (!isCurrent(c)) {
                return; // already settled by a callback inside connectGatt
            }
            if (c.gatt == null) {
                c.gatt = gatt;
            }
            if (gatt == null) {
                drop(c, false);
            }
        });
    }

    /**
     * A connected link is asked to disconnect and is cleaned up when the stack reports it. A link
     * still connecting is closed at once and its connect response gets REQUEST_FAILED.
     */
    public void disconnect(final String mac) {
        onMain(() -> {
            Connection c = connections.get(mac);
            if (c == null) {
                return;
            }
            if (c.connected) {
                c.gatt.disconnect();
            } else {
                drop(c, true);
            }
        });
    }

    /** STATUS_DEVICE_CONNECTED (2) once services are discovered, else STATUS_DEVICE_DISCONNECTED (0). */
    public int getConnectStatus(String mac) {
        Connection c = mac == null ? null : connections.get(mac);
        return c != null && c.connected ? STATUS_DEVICE_CONNECTED : STATUS_DEVICE_DISCONNECTED;
    }

    public void registerConnectStatusListener(final String mac, final BleConnectStatusListener listener) {
        onMain(() -> {
            List<BleConnectStatusListener> list = statusListeners.get(mac);
            if (list == null) {
                list = new ArrayList<>();
                statusListeners.put(mac, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        });
    }

    public void unregisterConnectStatusListener(final String mac, final BleConnectStatusListener listener) {
        onMain(() -> {
            List<BleConnectStatusListener> list = statusListeners.get(mac);
            if (list != null) {
                list.remove(listener);
                if (list.isEmpty()) {
                    statusListeners.remove(mac);
                }
            }
        });
    }

    private void notifyStatus(String mac, int status) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list == null) {
            return;
        }
        // A copy, because listeners unregister themselves from inside the callback.
        for (BleConnectStatusListener listener : new ArrayList<>(list)) {
            listener.onConnectStatusChanged(mac, status);
        }
    }

    private boolean isCurrent(Connection c) {
        return connections.get(c.mac) == c;
    }

    /**
     * Ends a connection record: closes the gatt (disconnecting first if asked), fails the pending
     * connect response and GATT operations, and reports STATUS_DISCONNECTED if it was connected.
     */
    private void drop(Connection c, boolean disconnectFirst) {
        if (!isCurrent(c)) {
            return;
        }
        connections.remove(c.mac);
        boolean wasConnected = c.connected;
        c.connected = false;
        if (c.gatt != null) {
            if (disconnectFirst) {
                c.gatt.disconnect();
            }
            c.gatt.close();
        }
        BleConnectResponse pending = c.connectResponse;
        c.connectResponse = null;
        List<Op> failed = new ArrayList<>();
        if (c.inFlight != null) {
            failed.add(c.inFlight);
        }
        failed.addAll(c.ops);
        c.inFlight = null;
        c.ops.clear();
        c.notifyResponses.clear();

        if (pending != null) {
            pending.onResponse(REQUEST_FAILED, null);
        }
        for (Op op : failed) {
            op.finish(REQUEST_FAILED);
        }
        if (wasConnected) {
            notifyStatus(c.mac, STATUS_DISCONNECTED);
        }
    }

    private void onConnectionStateChange(Connection c, BluetoothGatt gatt, int status, int newState) {
        if (!isCurrent(c)) {
            return;
        }
        if (c.gatt == null) {
            c.gatt = gatt;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            if (!c.connected && !gatt.discoverServices()) {
                drop(c, true);
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
            drop(c, newState != BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    private void onServicesDiscovered(Connection c, BluetoothGatt gatt, int status) {
        if (!isCurrent(c) || c.connected) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            drop(c, true);
            return;
        }
        c.connected = true;
        BleConnectResponse response = c.connectResponse;
        c.connectResponse = null;
        if (response != null) {
            response.onResponse(REQUEST_SUCCESS, new BleGattProfile(gatt.getServices()));
        }
        if (isCurrent(c) && c.connected) { // the response may have disconnected already
            notifyStatus(c.mac, STATUS_CONNECTED);
        }
    }

    // ---------------------------------------------------------------- GATT operations

    public void write(final String mac, final UUID service, final UUID character, byte[] value,
                      final BleWriteResponse response) {
        final byte[] copy = value == null ? new byte[0] : value.clone();
        onMain(() -> {
            Op op = new Op(service, character, false, copy, response::onResponse);
            Connection c = connections.get(mac);
            if (c == null) {
                op.finish(REQUEST_FAILED);
            } else {
                enqueue(c, op);
            }
        });
    }

    /**
     * Turns on notifications and routes them to response.onNotify. onResponse follows the CCCD
     * write when the characteristic has one, else comes at once.
     */
    public void notify(final String mac, final UUID service, final UUID character,
                       final BleNotifyResponse response) {
        onMain(() -> {
            Connection c = connections.get(mac);
            BluetoothGattCharacteristic ch = c == null || !c.connected ? null : find(c, service, character);
            if (ch == null || !c.gatt.setCharacteristicNotification(ch, true)) {
                response.onResponse(REQUEST_FAILED);
                return;
            }
            c.notifyResponses.put(character, response);
            if (ch.getDescriptor(CCCD) != null) {
                enqueue(c, new Op(service, character, true,
                        BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, response::onResponse));
            } else {
                response.onResponse(REQUEST_SUCCESS);
            }
        });
    }

    /** Stops routing notifications and, while connected, turns them off on the device. */
    public void unnotify(final String mac, final UUID service, final UUID character,
                         final BleUnnotifyResponse response) {
        onMain(() -> {
            Connection c = connections.get(mac);
            if (c != null) {
                c.notifyResponses.remove(character);
            }
            BluetoothGattCharacteristic ch = c == null || !c.connected ? null : find(c, service, character);
            if (ch == null || !c.gatt.setCharacteristicNotification(ch, false)) {
                response.onResponse(REQUEST_FAILED);
                return;
            }
            if (ch.getDescriptor(CCCD) != null) {
                enqueue(c, new Op(service, character, true,
                        BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, response::onResponse));
            } else {
                response.onResponse(REQUEST_SUCCESS);
            }
        });
    }

    private static BluetoothGattCharacteristic find(Connection c, UUID service, UUID character) {
        if (c.gatt == null || service == null || character == null) {
            return null;
        }
        BluetoothGattService s = c.gatt.getService(service);
        return s == null ? null : s.getCharacteristic(character);
    }

    private void enqueue(Connection c, Op op) {
        c.ops.add(op);
        runQueue(c);
    }

    /**
     * Starts queued operations one at a time. The stack may report completion from inside the
     * write call itself; the op is marked in flight first, so that nested completion (and the
     * nested runQueue it triggers) is handled and nothing is started twice.
     */
    private void runQueue(Connection c) {
        while (c.inFlight == null && !c.ops.isEmpty()) {
            Op op = c.ops.poll();
            c.inFlight = op;
            if (!start(c, op)) {
                if (c.inFlight == op) {
                    c.inFlight = null;
                }
                op.finish(REQUEST_FAILED);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private boolean start(Connection c, Op op) {
        BluetoothGattCharacteristic ch = isCurrent(c) && c.connected ? find(c, op.service, op.character) : null;
        if (ch == null) {
            return false;
        }
        if (op.descriptor) {
            BluetoothGattDescriptor d = ch.getDescriptor(CCCD);
            if (d == null) {
                return false;
            }
            d.setValue(op.value);
            return c.gatt.writeDescriptor(d);
        }
        ch.setValue(op.value);
        ch.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        return c.gatt.writeCharacteristic(ch);
    }

    /** Completion of the in-flight characteristic write (descriptor == false) or CCCD write. */
    private void onOpDone(Connection c, boolean descriptor, int status) {
        Op op = c.inFlight;
        if (!isCurrent(c) || op == null || op.descriptor != descriptor) {
            return;
        }
        c.inFlight = null;
        op.finish(status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED);
        runQueue(c);
    }

    private void onCharacteristicChanged(Connection c, UUID service, UUID character, byte[] value) {
        BleNotifyResponse response = isCurrent(c) ? c.notifyResponses.get(character) : null;
        if (response != null) {
            response.onNotify(service, character, value);
        }
    }

    // ---------------------------------------------------------------- helpers

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    private interface Done {
        void onDone(int code);
    }

    /** A queued characteristic write, or a CCCD write when descriptor is true. */
    private static final class Op {
        final UUID service;
        final UUID character;
        final boolean descriptor;
        final byte[] value;
        private final Done done;
        private boolean finished;

        Op(UUID service, UUID character, boolean descriptor, byte[] value, Done done) {
            this.service = service;
            this.character = character;
            this.descriptor = descriptor;
            this.value = value;
            this.done = done;
        }

        /** Answers the op's response, once. */
        void finish(int code) {
            if (!finished) {
                finished = true;
                done.onDone(code);
            }
        }
    }

    private static final class Connection {
        final String mac;
        BluetoothGatt gatt;
        /** True once services are discovered, until the link is closed. */
        volatile boolean connected;
        BleConnectResponse connectResponse;
        final Map<UUID, BleNotifyResponse> notifyResponses = new HashMap<>();
        final ArrayDeque<Op> ops = new ArrayDeque<>();
        Op inFlight;

        Connection(String mac) {
            this.mac = mac;
        }
    }

    private static final class Search {
        final SearchResponse response;
        BluetoothLeScanner scanner;
        ScanCallback callback;
        Runnable timeout;

        Search(SearchResponse response) {
            this.response = response;
        }
    }

    /** Passes the stack's callbacks for one connection to the main thread. */
    private final class GattCallback extends BluetoothGattCallback {
        private final Connection c;

        GattCallback(Connection c) {
            this.c = c;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            onMain(() -> BluetoothClient.this.onConnectionStateChange(c, gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            onMain(() -> BluetoothClient.this.onServicesDiscovered(c, gatt, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic ch, int status) {
            onMain(() -> onOpDone(c, false, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
            onMain(() -> onOpDone(c, true, status));
        }

        /** API 33+; the stack then does not also call the two-argument form. */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] value) {
            changed(ch, value);
        }

        /** Before API 33. */
        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
            changed(ch, ch.getValue());
        }

        private void changed(BluetoothGattCharacteristic ch, byte[] value) {
            // Copied here, because the characteristic's value can change before the post runs.
            final UUID service = ch.getService() == null ? null : ch.getService().getUuid();
            final UUID character = ch.getUuid();
            final byte[] copy = value == null ? new byte[0] : value.clone();
            onMain(() -> BluetoothClient.this.onCharacteristicChanged(c, service, character, copy));
        }
    }
}
