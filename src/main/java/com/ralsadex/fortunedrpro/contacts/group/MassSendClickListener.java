/*
 * When the mass-send button is clicked, puts the selected patients into
 * MassMsgFragment.selectedContacts, opens the mass-send page and finishes the selection activity.
 */
package com.ralsadex.fortunedrpro.contacts.group;

import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.msg.MassMsgFragment;
import com.ralsadex.fortunedrpro.msg.MsgNavigator;

class MassSendClickListener implements android.view.View.OnClickListener {

    final SelectPersonFragment fragment;

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.vMassSend) {
            // The value is null when nothing is checked. SelectPersonFragment reads this static
            // field back on resume to pre-check the same patients.
            MassMsgFragment.selectedContacts = fragment.collectSelected();
            MsgNavigator.openMassSend(fragment);
            fragment.getActivity().finish();
        }
    }

    MassSendClickListener(SelectPersonFragment selectpersonfragment) {
        fragment = selectpersonfragment;
    }
}
