/*
 * On a long press, looks up the Patient whose name matches the pressed row and opens the
 * fragment's add-to-group dialog with that patient's id and name.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.contacts.group2.Patient;
import com.ralsadex.mhs.phone.view.sortlistview.SortModel;

class ContactItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final GroupListFragment fragment;

    @Override
    public boolean onItemLongClick(AdapterView<?> viewGroup, View view, int index, long id) {
        SortModel sortModel = (SortModel) viewGroup.getAdapter().getItem(index);
        Patient patient = null;
        // Same name lookup as a tap: the first Patient with an equal name is used.
        for (int i = 0; i < fragment.groups.length; i++) {
            if (fragment.groups[i].name.equals(sortModel.getName())) {
                patient = fragment.groups[i];
                break;
            }
        }

        if (patient != null) {
            fragment.showAddGroupDialog(fragment.getActivity(), patient.patientId.longValue(), patient.name);
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;

    }

    ContactItemLongClickListener(GroupListFragment grouplistfragment) {
        fragment = grouplistfragment;
    }
}
