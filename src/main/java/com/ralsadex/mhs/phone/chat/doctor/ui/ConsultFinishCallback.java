/*
 * Result listener that AppointmentFinishListener passes to P2PCall.queryCall; it keeps a reference
 * to that listener and takes no action on the code or data it receives.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

class ConsultFinishCallback implements ResultListener {
	final AppointmentFinishListener owner;

	ConsultFinishCallback(final AppointmentFinishListener list) {
		this.owner = list;
	}

	@Override
	public void onResult(int code, ResultData data) {
	}

}
