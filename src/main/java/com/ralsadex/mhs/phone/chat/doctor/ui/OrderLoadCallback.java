/*
 * Loads the consult appointment for the video-call screen, hiding the loading indicator first. A
 * 200 result with an appointment binds it and starts loading its order detail. A non-200 code or a
 * null appointment shows the error for the code and finishes the activity.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.phone.http.bean.appointment2.ConsultAppointment;

class OrderLoadCallback implements ResultListener {
	final ChatVideoInChating owner;

	OrderLoadCallback(final ChatVideoInChating chatVideo) {
		this.owner = chatVideo;
	}

	@Override
	public void onResult(int code, ResultData data) {
		owner.hideLoading();
		if (code == 200) {
			owner.appointment = (ConsultAppointment) data;
			if (owner.appointment != null) {
				owner.bindAppointmentInfo();
				owner.loadOrderDetail(owner.appointment.orderId);
			} else {
				// Here the code is 200, so the error shown is for a success code that came with no
				// data.
				ErrorUtils.showError(owner, code);
				owner.finish();
			}
		} else {
			ErrorUtils.showError(owner, code);
			owner.finish();
		}
	}

}
