/*
 * Handles the choice made in the dialog shown after a long press on a contact. Index 0 starts
 * moving the patient to a group, index 1 deletes the contact, and other indices do nothing.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 长按联系人Item后的点击监听
 */
class ContactDialogClickListener implements android.content.DialogInterface.OnClickListener {

    final GroupListFragment fragment;
    final long patientId;
    final Context context;

    @Override
    public void onClick(DialogInterface dialog, int index) {
        if (index == 0) {
            // channelId is set first because the group choice that follows passes channelId to
            // addPatientToGroup.
            fragment.channelId = patientId;
            fragment.loadGroups(context);
        } else if (index == 1) {
            fragment.deleteContact(patientId);
        }
    }

    ContactDialogClickListener(GroupListFragment grouplistfragment, long patientId, Context context) {
        fragment = grouplistfragment;
        this.patientId = patientId;
        this.context = context;
    }
}
