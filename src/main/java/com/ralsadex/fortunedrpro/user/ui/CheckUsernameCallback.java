/*
 * Handles the account-existence check for the forgot-password form: status 200 goes on to send a
 * verification code, and anything else shows a not-found message.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.http.UserService;

class CheckUsernameCallback implements UserService.AccountExistsCallback {
	final ForgotPasswordFragment fragment; 
	/**
	 * Captured when the check began, so the code goes to this name even if the input has changed
	 * since.
	 */
	final String username;

	CheckUsernameCallback(ForgotPasswordFragment fragment,String username) {
		this.fragment = fragment;
		this.username = username;
	}

	@Override
	public void onResult(Integer tag) {
		if ( tag == 200 ) {
			// 若用户名存在，就发送验证码
			fragment.sendCode( this.username );
		} else {
			fragment.showToast( R.string.uc_error_username_not_exist );
		}
	}
}
