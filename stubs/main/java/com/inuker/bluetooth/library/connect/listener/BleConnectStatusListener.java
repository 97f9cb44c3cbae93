// Stand-in for the unavailable BLE client library (com.inuker.bluetooth.library); it hands on to android.bluetooth.
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    /** Called on the main thread with Constants.STATUS_CONNECTED or STATUS_DISCONNECTED. */
    public abstract void onConnectStatusChanged(String mac, int status);
}
