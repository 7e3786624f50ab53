/*
 * Opens SearchFragment inside WrapperActivity when the search button in SameFragment is tapped.
 */
package com.ralsadex.fortunedrpro.same;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final SameFragment fragment;

    SearchClickListener(SameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.startSecondaryFragment(fragment);
    }
}
