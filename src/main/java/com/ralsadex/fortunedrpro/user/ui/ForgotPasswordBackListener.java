/*
 * Title-bar back handler for the forgot-password page; a click finishes the activity hosting the
 * fragment.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class ForgotPasswordBackListener implements View.OnClickListener {
    final ForgotPasswordFragment fragment;

    ForgotPasswordBackListener(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(View v) {
		fragment.getActivity().finish();
	}
}
