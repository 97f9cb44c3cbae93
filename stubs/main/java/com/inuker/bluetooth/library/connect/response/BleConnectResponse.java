// Stand-in for the unavailable BLE client library (com.inuker.bluetooth.library); it hands on to android.bluetooth.
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {
    /** data is the discovered profile on REQUEST_SUCCESS, null on REQUEST_FAILED. */
    void onResponse(int code, BleGattProfile data);
}
