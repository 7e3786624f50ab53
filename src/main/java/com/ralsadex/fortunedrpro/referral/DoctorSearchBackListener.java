/*
 * Back action for the doctor search screen's title bar: a click finishes the activity hosting the
 * fragment it was built with.
 */
package com.ralsadex.fortunedrpro.referral;

import android.view.View;

class DoctorSearchBackListener implements View.OnClickListener {
    final ReferredSearchDoctorFragment fragment;

    DoctorSearchBackListener(ReferredSearchDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
