/*
 * Shows the fetched patients in SelectPersonFragment: it dismisses the progress dialog, loads the
 * array into the list, re-checks earlier selections and redraws.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;

class PersonListCallback implements ContactsApi.ServicePatientsCallback {
    final SelectPersonFragment fragment;

    PersonListCallback(SelectPersonFragment selectpersonfragment) {
        fragment = selectpersonfragment;
    }

    @Override
    public void onResult(Integer statusCode, com.ralsadex.fortunedrpro.contacts.group2.Patient patients[]) {
        fragment.dismissProgressDialog();

        fragment.loadedPersons = patients;
        fragment.listView.setData(fragment.loadedPersons);
        // Must follow setData, since it reads the list's items. refresh comes after it so the new
        // checks are drawn.
        fragment.markSelectedItems();
        fragment.listView.refresh();
    }
}
