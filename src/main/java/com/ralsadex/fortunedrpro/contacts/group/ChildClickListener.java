/*
 * Opens the send page for the patient behind a tapped child row, passing along the fragment's type
 * and doctor id.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralsadex.fortunedrpro.contacts.group2.Patient;

class ChildClickListener implements ExpandableListView.OnChildClickListener{
	final ContactGroupFragment fragment;
	ChildClickListener(ContactGroupFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Patient patient = this.fragment.adapter.getChildItem(groupPosition, childPosition);
		if(patient != null){
			ContactsLauncher.openSendPage(this.fragment, this.fragment.type, patient, this.fragment.doctorId);
		}
		// Returning true marks the click as handled, even when no patient was found and nothing
		// opened.
		return true;
	}	
}
