/*
 * Header back-button handler for the earnings screen; it finishes the hosting activity.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class EarningBackListener implements android.view.View.OnClickListener {
    final EarningFragment fragment;

    EarningBackListener(EarningFragment earningfragment)
    {
        fragment = earningfragment;
    }

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
