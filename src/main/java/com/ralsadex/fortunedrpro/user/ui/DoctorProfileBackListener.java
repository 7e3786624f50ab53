/*
 * Title-bar back handler for the doctor profile page; a click finishes the activity that hosts the
 * fragment.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class DoctorProfileBackListener implements View.OnClickListener {
    final DoctorProfileFragment fragment;

    DoctorProfileBackListener(DoctorProfileFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
