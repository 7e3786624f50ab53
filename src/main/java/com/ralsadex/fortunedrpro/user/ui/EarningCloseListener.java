/*
 * Closes the whole hosting activity, not just this fragment, when the earning detail header's left
 * button is tapped.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class EarningCloseListener implements View.OnClickListener {

    final EarningDetailFragment fragment;

    EarningCloseListener(EarningDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
