/*
 * Stores a loaded service pack as the owner's appointmentDetail and rebinds the appointment info;
 * a null result leaves the previous detail in place, and the code is never checked.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.phone.http.bean.appointment.ServicePack;

class ConsultDetailLoadCallback implements ResultListener {
	final ChatVideoInChating owner;

	ConsultDetailLoadCallback(final ChatVideoInChating chatVideo) {
		this.owner = chatVideo;
	}

	@Override
	public void onResult(int code, ResultData data) {
		if (data != null) {
			// The cast expects a ServicePack; any other ResultData type throws ClassCastException.
			owner.appointmentDetail = (ServicePack) data;
			owner.bindAppointmentInfo();
		}
	}

}
