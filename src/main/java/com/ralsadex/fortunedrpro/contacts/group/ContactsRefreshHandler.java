/*
 * Receives the patient list requested by loadData, closes the progress dialog and rebuckets the
 * patients into the adapter.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;

/**
 * 通讯录--刷新联系人回调
 */
class ContactsRefreshHandler implements ContactsApi.ServicePatientsCallback{
	final ContactGroupFragment fragment;
	ContactsRefreshHandler(ContactGroupFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onResult(Integer result, Patient[] patients) {
		this.fragment.dismissProgressDialog();
		// Clearing loading here lets the next loadData run. The result code is not checked, and a
		// null patients array gives every group zero children.
		this.fragment.loading = false;
		this.fragment.adapter.setPatients(patients);
		this.fragment.adapter.notifyDataSetChanged();
	}
}
