/*
 * Back action for the referral send screen's title bar: a click finishes the host activity without
 * sending.
 */
package com.ralsadex.fortunedrpro.referral;

import android.view.View;

class SendBackListener implements View.OnClickListener {
    final ReferralSendFragment fragment;

    SendBackListener(ReferralSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
