// Stand-in for the unavailable BLE client library (com.inuker.bluetooth.library); it hands on to android.bluetooth.
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

/** Search callbacks, all called on the main thread. */
public interface SearchResponse {
    void onSearchStarted();

    void onDeviceFounded(SearchResult device);

    /** The search ran for its full duration. */
    void onSearchStopped();

    /** The search was ended early by stopSearch() or by a new search. */
    void onSearchCanceled();
}
