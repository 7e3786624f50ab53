/*
 * Click handler that opens the consultation record screen for the user of the
 * PatientInfoActivity's current consultation.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class ChatPhoneClickListener implements View.OnClickListener {
	final PatientInfoActivity activity;
	ChatPhoneClickListener(PatientInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		DoctorNavigator.startConsultRecord(activity, activity.consultation.getUserId());
	}

}
