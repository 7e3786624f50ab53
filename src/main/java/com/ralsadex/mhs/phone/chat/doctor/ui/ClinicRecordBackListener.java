/*
 * Back button handler that finishes the activity hosting the given ClinicRecordListFragment.
 */
package com.ralsadex.mhs.phone.chat.doctor.ui;

import android.view.View;

class ClinicRecordBackListener implements View.OnClickListener {
	final ClinicRecordListFragment owner;
	ClinicRecordBackListener(ClinicRecordListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.getActivity().finish();
	}
}
