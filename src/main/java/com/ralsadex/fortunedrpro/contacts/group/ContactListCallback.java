/*
 * Stores the patient array on GroupListFragment.groups and has the fragment build its contact list
 * from it.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import com.ralsadex.fortunedrpro.contacts.group2.ContactsApi;
import com.ralsadex.fortunedrpro.contacts.group2.Patient;

/**
 * 获取联系人列表
 */
class ContactListCallback implements ContactsApi.ServicePatientsCallback {
    final GroupListFragment fragment;

    ContactListCallback(GroupListFragment grouplistfragment) {
        fragment = grouplistfragment;
    }

    @Override
    public void onResult(Integer statusCode, Patient patients[]) {
        // The status code is not checked; whatever array arrives replaces groups.
        fragment.groups = patients;
        fragment.buildProfessionContacts(fragment.groups);
    }
}
