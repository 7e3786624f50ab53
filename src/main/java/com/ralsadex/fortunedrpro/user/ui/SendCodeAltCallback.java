/*
 * Reports the email code request: the progress dialog opened by sendCode closes first, then 200
 * shows success, 404 a network error and any other status a send error.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.http.UserService;

class SendCodeAltCallback implements UserService.SendEmailCodeCallback {
	final ForgotPasswordFragment fragment;

	SendCodeAltCallback(ForgotPasswordFragment fragment) {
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
