/*
 * Title-bar back handler for the earnings page; a click finishes the activity hosting the
 * fragment.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class EarningBackListener2 implements View.OnClickListener {
    final EarningFragment2 fragment;

    EarningBackListener2(EarningFragment2 fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
