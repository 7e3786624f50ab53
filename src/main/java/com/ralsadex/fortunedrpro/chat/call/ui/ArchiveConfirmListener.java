/*
 * Handles a click in the archive dialog opened by confirmArchive: it queries the call for the
 * first appointment's consultId, then switches the screen to the finished-call status.
 */
package com.ralsadex.fortunedrpro.chat.call.ui;

import android.content.DialogInterface;

import com.jalroza.consultantionsdk.call.VoipCall;
import com.ralsadex.fortunedrpro.R;

class ArchiveConfirmListener implements DialogInterface.OnClickListener {
    final ChatCallActivity activity;

    ArchiveConfirmListener(ChatCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VoipCall.queryCall(activity.consultDetail.consultAppointments.get(0).consultId,
                new ArchiveResultCallback(this));
        activity.showCallingStatus(R.string.clinic_voip_order_call_fin);
    }
}
