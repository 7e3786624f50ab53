/*
 * Writes the cumulative referral count into the fragment's count text, but only for a 200 status
 * and a count above zero. For 5 the text is 累计转诊, a line break, then 5人.
 */
package com.ralsadex.fortunedrpro.referral;

import com.ralsadex.fortunedrpro.referral.service.ReferredService;

class ReferralCountCallback implements ReferredService.CountCallback {
    final ReferredDoctorFragment fragment;

    ReferralCountCallback(ReferredDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer statusCode, int totalCount) {
        if (statusCode.intValue() == 200 && totalCount > 0) {
            fragment.countText.setText((new StringBuilder("累计转诊\n")).append(totalCount).append("人").toString());
        }
    }
}
