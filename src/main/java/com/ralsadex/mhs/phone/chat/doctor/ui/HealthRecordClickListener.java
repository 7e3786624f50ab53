/*
 * Health record button handler for PatientInfoFragment that opens the EMR launch screen for the
 * consultation's user, and does nothing while no consultation is loaded.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class HealthRecordClickListener implements View.OnClickListener {
	final PatientInfoFragment fragment;
	HealthRecordClickListener(PatientInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.consultation != null) {
			DoctorNavigator.openEmrLaunch(fragment.mContext, (int)fragment.consultation.userId);
		}
	}
}
