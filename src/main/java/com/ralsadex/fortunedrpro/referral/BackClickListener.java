/*
 * Click handler that finishes the activity hosting a ReferredDoctorFragment; the fragment uses it
 * as the title bar's back action.
 */
package com.ralsadex.fortunedrpro.referral;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {
    final ReferredDoctorFragment fragment;

    BackClickListener(ReferredDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
