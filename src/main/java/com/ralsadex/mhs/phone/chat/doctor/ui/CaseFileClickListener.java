/*
 * Click handler for PatientInfoFragment that builds a sex-and-age line from the fragment's
 * consultation and opens the patient sex/age screen with it.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

import com.ralsadex.mhs.phone.chat.R;

class CaseFileClickListener implements View.OnClickListener {
	final PatientInfoFragment fragment;
	CaseFileClickListener(PatientInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Sex code 1 gives the female string and any other value gives male, so female aged 34
		// yields "<female> , 34\n".
		String sexText = fragment.consultation.getSex() == 1 ? fragment.mContext.getString(R.string.female) : fragment.mContext.getString(R.string.male);
		String content = sexText + " , " + fragment.consultation.getAge() + "\n";

		DoctorNavigator.startPatientSexAge(fragment.mContext, fragment.consultation.getUserId(), content);
	}
}
