/*
 * Handles a pick in the group selection dialog. It stores the chosen group's id in the fragment's
 * patientId field and calls addPatientToGroup with channelId and that id.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.content.DialogInterface;

class GroupSelectDialogListener implements android.content.DialogInterface.OnClickListener {

    final GroupListFragment fragment;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // i indexes cachedGroups, so the dialog must list the groups in that array's order.
        fragment.patientId = fragment.cachedGroups[i].id;
        fragment.addPatientToGroup(fragment.channelId, fragment.patientId);
    }

    GroupSelectDialogListener(GroupListFragment grouplistfragment) {
        fragment = grouplistfragment;
    }
}
