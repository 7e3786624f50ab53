/*
 * Completes an outgoing VoipCall after the server replies to startCall. On result 200 it places a
 * VIDEO call to peerNumber and saves the returned session id in call.callId. Other result codes
 * pass through to the caller's listener unchanged.
 */
package com.jalroza.consultantionsdk.call;

import android.text.TextUtils;

import com.hisun.phone.core.voice.Device;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

class VoipDialCallback implements ResultListener {
    final VoipCall call;
    final ResultListener callback;

    VoipDialCallback(VoipCall call, ResultListener callback) {
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void onResult(int resultId, ResultData data) {
        if (resultId != 200) {
            this.callback.onResult(resultId, data);
            return;
        }

        // No device, an exception from makeCall and an empty id all surface as 201 with null data.
        if (!this.call.isConnectedOrAvailable()) {
            this.callback.onResult(201, null);
            return;
        }

        try {
            call.callId = call.getDevice().makeCall(Device.CallType.VIDEO, call.peerNumber);
        } catch (Exception e) {
            call.callId = null;
            this.callback.onResult(201, null);
            return;
        }
        if (TextUtils.isEmpty(call.callId)) {
            this.callback.onResult(201, null);
        } else {
            // On success the listener hears nothing; the call broadcasts this action instead.
            this.call.broadcastActions(new String[]{"com.jalroza.consultantionsdk.INTENT_P2P_ENABLED"});
        }

    }
}
