/*
 * Search-button handler: each click asks the search fragment to validate the keyword and run the
 * search through doSearch.
 */
package com.ralsadex.fortunedrpro.referral;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final ReferredSearchDoctorFragment fragment;

    SearchClickListener(ReferredSearchDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.doSearch();
    }
}
