/*
 * Finishes the hosting activity when the license page's back button is clicked, which also removes
 * the fragment.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class LicenseCloseListener implements View.OnClickListener{
    final LicenseFragment licenseFragment;

    LicenseCloseListener(LicenseFragment licenseFragment) {
        this.licenseFragment = licenseFragment;
    }

    @Override
    public void onClick(View v) {
        licenseFragment.getActivity().finish();
    }

}
