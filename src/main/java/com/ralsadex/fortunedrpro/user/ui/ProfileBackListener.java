/*
 * Title-bar back handler that finishes the activity hosting the AddBankCardFragment it was given.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class ProfileBackListener implements View.OnClickListener {
    final AddBankCardFragment fragment;

    ProfileBackListener(AddBankCardFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
