// Stand-in for the unavailable BLE client library (com.inuker.bluetooth.library); it hands on to android.bluetooth.
package com.inuker.bluetooth.library.search;

/** A single BLE scan of a given duration. */
public class SearchRequest {
    private final int duration;

    private SearchRequest(int duration) {
        this.duration = duration;
    }

    /** Scan duration in milliseconds. */
    public int getDuration() {
        return duration;
    }

    public static class Builder {
        private int duration = 10000;

        /** Scan for BLE devices for durationMs milliseconds (10 s if never called). */
        public Builder searchBluetoothLeDevice(int durationMs) {
            duration = durationMs;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration);
        }
    }
}
