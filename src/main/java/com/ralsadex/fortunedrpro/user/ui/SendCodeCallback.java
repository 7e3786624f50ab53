/*
 * Reports the phone code request with the same handling as the email one: the dialog closes first,
 * 200 shows success, 404 a network error and anything else a send error.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.http.UserService;

class SendCodeCallback implements UserService.SendMobileCodeCallback {
	final ForgotPasswordFragment fragment;

	SendCodeCallback(ForgotPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Integer tag) {
		fragment.dismissProgressDialog();
		if ( tag == 200 ) {
			fragment.showToast( R.string.uc_ok_send_vcode );
		} else if ( tag == 404 ) {
			fragment.showToast( R.string.uc_error_network );
		} else {
			fragment.showToast( R.string.uc_error_vcode_send_error );
		}
	}
}
