/*
 * Back button handler for PatientInfoFragment that finishes the hosting activity.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class FragmentBackClickListener implements View.OnClickListener {
	final PatientInfoFragment fragment;
	FragmentBackClickListener(PatientInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
