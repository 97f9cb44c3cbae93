// Stand-in for the unavailable BLE client library (com.inuker.bluetooth.library); it hands on to android.bluetooth.
package com.inuker.bluetooth.library;

public final class Constants {
    /** Result codes passed to the response callbacks. */
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;

    /** Values passed to BleConnectStatusListener.onConnectStatusChanged. */
    public static final int STATUS_CONNECTED = 0x10;
    public static final int STATUS_DISCONNECTED = 0x20;

    /** Values returned by BluetoothClient.getConnectStatus. */
    public static final int STATUS_DEVICE_CONNECTED = 2;
    public static final int STATUS_DEVICE_DISCONNECTED = 0;

    private Constants() {
    }
}
