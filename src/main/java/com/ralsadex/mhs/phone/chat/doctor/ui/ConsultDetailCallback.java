/*
 * Handles the clinic detail lookup for the video-call screen. After the loading indicator is
 * hidden, a 200 result with a record opens the video call with that record; anything else falls
 * back to startCaseFileCheckExist with true and 1000.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import com.ralsadex.mhs.phone.http.ClinicService;
import com.ralsadex.mhs.phone.http.bean.record.HealthRecord;

class ConsultDetailCallback implements ClinicService.ClinicDetailCallback {
	final ChatVideoInChating owner;

	ConsultDetailCallback(final ChatVideoInChating chatVideo) {
		this.owner = chatVideo;
	}

	@Override
	public void onResult(Integer result, HealthRecord item) {
		owner.hideLoading();
		// Both checks are needed: a 200 result with a null record also takes the fallback.
		if (result == 200 && item != null) {
			DoctorNavigator.startChatVideoWithOrder(owner, item);
		} else {
			DoctorNavigator.startCaseFileCheckExist(owner, owner.consultDetail, true, 1000);
		}
	}

}
