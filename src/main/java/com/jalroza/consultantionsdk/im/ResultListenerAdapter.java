/*
 * Bridges ApiClient's result callback to a PairCallback, forwarding each id and response pair
 * unchanged and ignoring results when no listener was given.
 */
package com.jalroza.consultantionsdk.im;

import com.jalroza.consultantionsdk.callback.PairCallback;
import com.ralsadex.mhs.android.tools.ApiClient;

final class ResultListenerAdapter implements ApiClient.ResultCallback {

    final PairCallback listener;

    ResultListenerAdapter(PairCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(String id, String response) {
        if (listener != null) {
            listener.onPairReceived(id, response);
        }
    }
}
