// Stand-in for the unavailable BLE client library (com.inuker.bluetooth.library); it hands on to android.bluetooth.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

/** One advertisement seen during a search. */
public class SearchResult {
    /** The raw advertisement bytes (never null). */
    public final byte[] scanRecord;
    private final BluetoothDevice device;
    private final int rssi;

    public SearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord == null ? new byte[0] : scanRecord;
    }

    /** The device name, or "NULL" when it has none. */
    public String getName() {
        String name = device.getName();
        return name == null || name.isEmpty() ? "NULL" : name;
    }

    public String getAddress() {
        return device.getAddress();
    }
}
