/*
 * Clicking the patient row opens the select-person screen with source 1; the pick returns to the
 * fragment under REQUEST_CODE_SELECT_PATIENT.
 */
package com.ralsadex.fortunedrpro.referral;

import android.view.View;

class SelectPatientClickListener implements View.OnClickListener {
    final ReferralSendFragment fragment;

    SelectPatientClickListener(ReferralSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ReferralNavigator.openSelectPerson(fragment, fragment.REQUEST_CODE_SELECT_PATIENT, 1);
    }
}
