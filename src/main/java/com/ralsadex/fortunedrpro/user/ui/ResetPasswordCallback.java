/*
 * Ends the password reset request: the progress dialog closes first, status 200 finishes the
 * hosting activity with a success message, and anything else shows an error.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.http.UserService;

class ResetPasswordCallback implements UserService.PasswordResetCallback {
	final ForgotPasswordClickListener parent;

	ResetPasswordCallback(ForgotPasswordClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(Integer tag) {
		parent.fragment.dismissProgressDialog();
		if ( tag == 200 ) {
			parent.fragment.getActivity().finish();
			parent.fragment.showToast( R.string.uc_ok_forgot_pwd );
		} else {
			parent.fragment.showToast( R.string.uc_error_forgot_pwd );
		}
	}

}
