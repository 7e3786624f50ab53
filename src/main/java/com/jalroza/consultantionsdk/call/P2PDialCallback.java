/*
 * Finishes an outgoing P2PCall once the server answers its startCall request. On result 200 it
 * places a VIDEO call to the call's peerNumber and stores the returned session id in call.callId.
 * Any other code is passed through unchanged.
 */
package com.jalroza.consultantionsdk.call;

import android.text.TextUtils;

import com.hisun.phone.core.voice.Device;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

class P2PDialCallback implements ResultListener {
    final P2PCall              call;
    final ResultListener            callback;

    P2PDialCallback(P2PCall call, ResultListener callback){
        this.call = call;
        this.callback = callback;
    }

    @Override
    public void onResult(int resultId, ResultData data) {
        if (resultId != 200) {
            callback.onResult(resultId, data);
            return;
        }

        // An unavailable device, a throwing makeCall and an empty id are all reported as 201 with
        // null data.
        if (!call.isConnectedOrAvailable()) {
            callback.onResult(201, null);
            return;
        }

        try {
            call.callId = call.getDevice().makeCall(Device.CallType.VIDEO, call.peerNumber);
        } catch (Exception e) {
            call.callId = null;
            callback.onResult(201, null);
            return;
        }
        if(TextUtils.isEmpty(call.callId)) {
            callback.onResult(201, null);
        }else{
            // Success is not sent to the listener; the call broadcasts this action instead.
            call.broadcastActions(new String[]{"com.jalroza.consultantionsdk.INTENT_P2P_ENABLED"});
        }

    }
}
