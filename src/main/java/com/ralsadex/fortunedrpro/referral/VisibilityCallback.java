/*
 * Stores the user's referral review status on the fragment when the request returns 200. For
 * status 2, it swaps the placeholder ad layout for the ad frame and loads the banner.
 */
package com.ralsadex.fortunedrpro.referral;

import android.view.View;

import com.ralsadex.fortunedrpro.referral.service.ReferredService;

class VisibilityCallback implements ReferredService.IdentifyCallback {
    final ReferredDoctorFragment fragment;

    VisibilityCallback(ReferredDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer statusCode, int status) {
        if (statusCode.intValue() == 200) {
            fragment.referralStatus = status;
            // Other statuses leave both ad views unchanged; onClick reads the stored value later.
            if (fragment.referralStatus == 2) {
                fragment.adLayout.setVisibility(View.GONE);
                fragment.adFrame.setVisibility(View.VISIBLE);
                fragment.showAdBanner();
            }
        }
    }
}
