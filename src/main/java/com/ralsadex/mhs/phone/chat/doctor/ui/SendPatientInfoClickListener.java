/*
 * Click handler on PatientInfoActivity that builds a "<sex> , <age>\n" line from the consultation
 * and opens the patient sex/age screen for its user.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

import com.ralsadex.mhs.phone.chat.R;

class SendPatientInfoClickListener implements View.OnClickListener {
	final PatientInfoActivity activity;
	SendPatientInfoClickListener(PatientInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Sex 1 is female and any other value male; sex 2 with age 30 gives the male string
		// followed by " , 30".
		String sexText = activity.consultation.getSex() == 1 ? activity.getString(R.string.female) : activity.getString(R.string.male);
		String content = sexText + " , " + activity.consultation.getAge() + "\n";

		DoctorNavigator.startPatientSexAge(activity,
				activity.consultation.getUserId(), content);
	}
}
