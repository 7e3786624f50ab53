package com.ralsadex.fortunedrpro.contacts.group;

import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;

class PersonListCallback implements ContactsApi.ServicePatientsCallback {
    final SelectPersonFragment fragment;

    PersonListCallback(SelectPersonFragment selectpersonfragment) {
        fragment = selectpersonfragment;
    }

    @Override
    public void onResult(Integer integer, com.ralsadex.fortunedrpro.contacts.group2.Patient apatient[]) {
        // Data is set before markSelectedItems because that method reads listView's data list.
        // refresh comes last so the checks are drawn.
        fragment.dismissProgressDialog();

        fragment.loadedPersons = apatient;
        fragment.listView.setData(fragment.loadedPersons);
        fragment.markSelectedItems();
        fragment.listView.refresh();
    }
}
