// Stand-in for the unavailable BLE client library (com.inuker.bluetooth.library); it hands on to android.bluetooth.
package com.inuker.bluetooth.library.beacon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Splits a raw advertisement into its length-type-data items. */
public class Beacon {
    public final List<BeaconItem> mItems = new ArrayList<>();

    public Beacon(byte[] scanRecord) {
        if (scanRecord == null) {
            return;
        }
        int i = 0;
        // Stops at a zero length (the padding after the last item) or when no type byte is left.
        while (i + 1 < scanRecord.length) {
            int len = scanRecord[i] & 0xFF;
            if (len == 0) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            // An item that claims more bytes than remain keeps only the bytes that are there.
            int end = Math.min(i + 1 + len, scanRecord.length);
            mItems.add(new BeaconItem(len, type, Arrays.copyOfRange(scanRecord, i + 2, end)));
            i += 1 + len;
        }
    }
}
