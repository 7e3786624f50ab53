/*
 * Finishes the hosting activity, closing the whole screen, when the settlement detail header's
 * left button is tapped.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class WaterCloseListener implements View.OnClickListener {

    final WaterDetailFragment fragment;

    WaterCloseListener(WaterDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
