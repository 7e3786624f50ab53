/*
 * Receives the patients from ContactsApi, stores them as the fragment's selection, loads them into
 * the person list, marks the selected ones and redraws.
 */
package com.ralsadex.fortunedrpro.referral;

import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;

class ContactSelectCallback implements ContactsApi.ServicePatientsCallback {
    final ReferredSelectPersonFragment fragment;

    ContactSelectCallback(ReferredSelectPersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer httpCode, Patient object[]) {
        fragment.selectedPatients = object;
        fragment.personListView.setData(fragment.selectedPatients);
        // Marking runs after setData so it acts on the newly loaded rows, and the refresh follows
        // so the marks show.
        fragment.markSelectedPatients();
        fragment.personListView.refresh();
    }

}
