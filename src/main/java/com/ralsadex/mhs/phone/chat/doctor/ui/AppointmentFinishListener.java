/*
 * Dialog button handler that queries the call for the current appointment's consult and then
 * switches the owner's case-file view to the call-finished state.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.content.DialogInterface;

import com.jalroza.consultantionsdk.call.P2PCall;
import com.ralsadex.mhs.phone.chat.R;

class AppointmentFinishListener implements DialogInterface.OnClickListener {
	final ChatVideoInChating owner;

	AppointmentFinishListener(final ChatVideoInChating chatVideo) {
		this.owner = chatVideo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Needs appointmentDetail loaded with at least one consult appointment, because the
		// consult id is read from index 0.
		P2PCall.queryCall(owner.appointmentDetail.consultAppointments.get(0).consultId, new ConsultFinishCallback(this));

		owner.showCaseFileState(R.string.clinic_voip_order_call_fin);
	}
}
