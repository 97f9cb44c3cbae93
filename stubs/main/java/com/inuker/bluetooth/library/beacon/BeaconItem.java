// Stand-in for the unavailable BLE client library (com.inuker.bluetooth.library); it hands on to android.bluetooth.
package com.inuker.bluetooth.library.beacon;

/** One length-type-data item of an advertisement. */
public class BeaconItem {
    /** The item's length byte (it counts the type byte and the data). */
    public int len;
    /** The AD type byte, 0..255. */
    public int type;
    /** The data bytes after the type byte. */
    public byte[] bytes;

    public BeaconItem(int len, int type, byte[] bytes) {
        this.len = len;
        this.type = type;
        this.bytes = bytes;
    }
}
