/*
 * Click handler that opens the EMR launch screen for the consultation's user in
 * PatientInfoActivity, and does nothing while no consultation is loaded.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class ChatUserClickListener implements View.OnClickListener {
	final PatientInfoActivity activity;
	ChatUserClickListener(PatientInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.consultation != null) {
			DoctorNavigator.openEmrLaunch(activity, (int)activity.consultation.userId);
		}
	}
}
