/*
 * Click handler on PatientInfoFragment that opens the consultation record screen for the current
 * consultation's user; the consultation must already be loaded.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

// 问诊记录
class ConsultationRecordClickListener implements View.OnClickListener {
	final PatientInfoFragment fragment;
	ConsultationRecordClickListener(PatientInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		DoctorNavigator.startConsultRecord(fragment.mContext, fragment.consultation.getUserId());
	}
}
