/*
 * Opens the doctor list page with the fragment's type and doctor id when the A–Z view is tapped.
 * Clicks from any other view do nothing.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.view.View;

import com.ralsadex.fortunedrpro.R;

class GroupClickListener implements View.OnClickListener{
	final ContactGroupFragment fragment;
	GroupClickListener(ContactGroupFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.vAZList){
			ContactsLauncher.openDoctorListPage(this.fragment, this.fragment.type, this.fragment.doctorId);
		}
	}
}
