/*
 * Completion callback for one download key: under the shared map's lock it removes all callbacks
 * queued for that key, then passes the result to each outside the lock.
 */
package com.ralsadex.mhs.android.tools;

import java.util.ArrayList;

final class PendingCallback implements ApiClient.ResultCallback {

    final String key;

    PendingCallback(String key) {
        this.key = key;
    }

    @Override
    public void onResult(String respId, String error) {
        ArrayList<ApiClient.ResultCallback> pendingCallbacks;
        synchronized (PendingDownloads.pending) {
            pendingCallbacks = PendingDownloads.pending.remove(key);
        }
        if (pendingCallbacks != null) {
            for (ApiClient.ResultCallback c : pendingCallbacks)
                c.onResult(respId, error);
        }
    }
}
