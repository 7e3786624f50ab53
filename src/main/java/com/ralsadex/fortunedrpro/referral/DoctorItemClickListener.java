/*
 * Handles a tap on a search-result row by taking the doctor at that position in the fragment's
 * doctors list and, when it is non-null, opening the referral send screen for that doctor.
 */
package com.ralsadex.fortunedrpro.referral;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;

//search result item
class DoctorItemClickListener implements AdapterView.OnItemClickListener {
    final ReferredSearchDoctorFragment fragment;

    DoctorItemClickListener(ReferredSearchDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // The row position indexes fragment.doctors directly, which SearchResultCallback swaps in
        // together with the adapter.
        CircleDoctor aboutDoctor = fragment.doctors.get(position);
        if (aboutDoctor != null) {
            ReferralNavigator.openReferralSend(fragment.getActivity(), aboutDoctor);
        }
    }
}
