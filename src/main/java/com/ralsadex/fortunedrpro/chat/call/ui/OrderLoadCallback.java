/*
 * Completes loadConsultDetail: it clears the loading indicator and binds the appointment on status
 * 200 with a non-null result. Any other outcome shows an error for the status and closes the
 * activity.
 */
package com.ralsadex.fortunedrpro.chat.call.ui;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;
import com.ralsadex.mhs.android.tools.ErrorUtils;
import com.ralsadex.mhs.phone.http.bean.appointment2.ConsultAppointment;

class OrderLoadCallback implements ResultListener {
	final ChatCallActivity activity;
	OrderLoadCallback(ChatCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int status, ResultData result) {
		activity.hideLoading();
		if (status == 200) {
			activity.appointment = (ConsultAppointment) result;
			if (activity.appointment != null) {
				activity.bindAppointment();
				return;
			}
		}

		ErrorUtils.showError(activity, status);
		activity.finish();
	}
}
