/*
 * Adapter that ConsultationManager.fetchConsultationDetail hands to ConsultApi.release: it passes
 * each status and ResultData unchanged to the wrapped ResultListener, and drops them when that
 * listener is null.
 */
package com.jalroza.consultantionsdk.im;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

class ForwardingCallback implements com.ralsadex.mhs.android.service.ResultListener {
    final ConsultationManager owner;
    final ResultListener callback;

    ForwardingCallback(ConsultationManager owner, ResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(int status, ResultData result) {
        if (callback != null) {
            callback.onResult(status, result);
        }
    }
}
