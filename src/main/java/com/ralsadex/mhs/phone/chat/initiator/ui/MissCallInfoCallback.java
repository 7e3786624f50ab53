/*
 * Result listener that, on error code 200, stores the returned DoctorInfo as the notifier's
 * consult brief and shows it; any other code is ignored.
 */
package com.ralsadex.mhs.phone.chat.initiator.ui;

import com.jalroza.consultantionsdk.model.DoctorInfo;
import com.ralsadex.mhs.android.service.ResultListener;
import com.ralsadex.mhs.android.service.data.ResultData;

class MissCallInfoCallback implements ResultListener { //get consult brief listener

	final MissCallInNotify notify;
	MissCallInfoCallback(MissCallInNotify notify) {
		this.notify = notify;
	}
 
	@Override
	public void onResult(int errorCode, ResultData result) {
		if (errorCode == 200) {
			// On success, result must be a DoctorInfo, or the cast throws.
			notify.consultBrief = (DoctorInfo) result;
			//get brief
			notify.showBrief();
		}
	}
}
