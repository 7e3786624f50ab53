/*
 * Opens the send page for a tapped contact. It finds the Patient in GroupListFragment.groups whose
 * name equals the tapped row's name, then passes it with the fragment's type and doctorId.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.contacts.group2.Patient;
import com.ralsadex.mhs.phone.view.sortlistview.SortModel;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final GroupListFragment fragment;

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        SortModel sortModel = (SortModel) adapterview.getAdapter().getItem(position);
        Patient patient = null;
        // Matching is by name only, so when names repeat the first Patient in groups is used.
        // groups must already be filled, as ContactListCallback does.
        for (int index = 0; index < fragment.groups.length; index++) {
            if (fragment.groups[index].name.equals(sortModel.getName())) {
                patient = fragment.groups[index];
                break;
            }
        }

        // A row with no matching name opens nothing.
        if (patient != null) {
            ContactsLauncher.openSendPage(fragment, fragment.type, patient, fragment.doctorId);
        }
    }

    ContactItemClickListener(GroupListFragment grouplistfragment) {
        fragment = grouplistfragment;
    }
}
