/*
 * Wraps another ResultListener for the video call screen. On code 200 it first stores the returned
 * DoctorInfo and refreshes the summary view, and then it forwards every result unchanged.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.jalroza.consultantionsdk.model.DoctorInfo;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

class ConsultDetailLoadCallback implements ResultListener {
    final ChatVideoInChating f;
    final ResultListener resultListener;

    ConsultDetailLoadCallback(ChatVideoInChating f, ResultListener listener) {
        this.f = f;
        this.resultListener = listener;
    }

    @Override
    public void onResult(int result, ResultData data) {
        //update local value first
        if (result == 200) {
            // The data must be a DoctorInfo when the code is 200, or this cast throws.
            f.consultBrief = (DoctorInfo) data;
            f.refreshBriefView();
        }

        // A null listener is allowed. The wrapped listener is called for failures too, and after a
        // success it sees the updated consultBrief.
        if (resultListener != null) {
            resultListener.onResult(result, data);
        }
    }
}
