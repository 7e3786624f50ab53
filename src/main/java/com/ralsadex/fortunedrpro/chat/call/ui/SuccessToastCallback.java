/*
 * Handles the reply to startCall's call request. It shows a long toast only when the status is
 * STATUS_OK and the record id is above 0, and shows nothing otherwise.
 */
package com.ralsadex.fortunedrpro.chat.call.ui;

import android.widget.Toast;

import com.ralsadex.fortunedrpro.chat.call.voice.TwoWayCallService;

class SuccessToastCallback implements TwoWayCallService.CallResultListener {
    final ChatCallActivity activity;

    SuccessToastCallback(ChatCallActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCallResult(Integer status, int callRecord) {
        if (status.intValue() == TwoWayCallService.ResultCodes.STATUS_OK&&callRecord>0){
            Toast.makeText(activity, "\u56de\u62e8\u6210\u529f", Toast.LENGTH_LONG).show();
        }
    }
}
