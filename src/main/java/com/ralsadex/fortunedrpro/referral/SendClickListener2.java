/*
 * Send button handler: the referral is submitted only when LoginChecker.checkLogin passes for the
 * fragment; otherwise this click sends nothing.
 */
package com.ralsadex.fortunedrpro.referral;

import android.view.View;

import com.ralsadex.fortunedrpro.user.ui.LoginChecker;

class SendClickListener2 implements View.OnClickListener {
    final ReferralSendFragment fragment;

    SendClickListener2(ReferralSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (LoginChecker.checkLogin(fragment, true)) {
            fragment.submitReferral();
        }
    }
}
