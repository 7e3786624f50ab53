/*
 * Back button handler that finishes the PatientInfoActivity it was created with.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class PatientInfoBackListener implements View.OnClickListener {
	final PatientInfoActivity activity;
	PatientInfoBackListener(PatientInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
