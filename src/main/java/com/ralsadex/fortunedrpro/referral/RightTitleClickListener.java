package com.ralsadex.fortunedrpro.referral;

import android.view.View;

class RightTitleClickListener implements android.view.View.OnClickListener {
    final ReferredDoctorFragment fragment;

    RightTitleClickListener(ReferredDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The right title icon opens the referral explanation page.
        ReferralNavigator.openReferralHelp(fragment.getActivity());
    }
}
