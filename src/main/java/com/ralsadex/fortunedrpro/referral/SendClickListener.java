/*
 * Click handler for the mass-send view of the person selection fragment. It puts the selected
 * patients into MassMsgFragment's static field, opens the mass-send page, then finishes the
 * current activity.
 */
package com.ralsadex.fortunedrpro.referral;

import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.msg.MassMsgFragment;
import com.ralsadex.fortunedrpro.msg.MsgNavigator;

class SendClickListener implements android.view.View.OnClickListener {
    final ReferredSelectPersonFragment fragment;

    SendClickListener(ReferredSelectPersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks on views with any other id are ignored.
        switch (v.getId()) {
            case R.id.vMassSend: //群发
                MassMsgFragment.selectedContacts = fragment.getSelectedPatients();
                MsgNavigator.openMassSend(fragment);
                fragment.getActivity().finish();
                break;
        }
    }
}
