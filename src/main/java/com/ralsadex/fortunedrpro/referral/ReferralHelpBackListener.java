/*
 * Back action for the referral help screen's title bar: a click finishes the fragment's host
 * activity.
 */
package com.ralsadex.fortunedrpro.referral;

import android.view.View;

class ReferralHelpBackListener implements View.OnClickListener {
    final ReferralHelpFragment fragment;

    ReferralHelpBackListener(ReferralHelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
