/*
 * Header-bar click handler that finishes the activity hosting the given fragment, which closes the
 * whole selection screen.
 */
package com.ralsadex.fortunedrpro.referral;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final ReferredSelectPersonFragment fragment;

    CloseClickListener(ReferredSelectPersonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
