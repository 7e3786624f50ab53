/*
 * Handles the forgot-password form's two buttons, telling them apart by view id and reading the
 * inputs straight from the fragment's fields.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.text.TextUtils;
import android.view.View;

import com.ralsadex.fortunedrpro.R;

class ForgotPasswordClickListener implements View.OnClickListener {

	final ForgotPasswordFragment fragment;
	
	ForgotPasswordClickListener(ForgotPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if ( id == R.id.vSubmit ) {
			String username = fragment.usernameInput.getText().toString();
			String vcode = fragment.vcodeInput.getText().toString();
			String pwd1 = fragment.password1Input.getText().toString();
			String pwd2 = fragment.password2Input.getText().toString();
			// Checks run in order and stop at the first failure: username, then code, then
			// validatePassword, which shows its own message; only a full pass shows the progress
			// dialog and sends the reset.
			if ( TextUtils.isEmpty(username) ) {
				fragment.showToast( R.string.uc_error_username_empty );//（提示用户名不能为空）
			} else if ( TextUtils.isEmpty(vcode) ) {
				fragment.showToast( R.string.uc_error_vcode_empty );//（提示验证码不能为空）
			} else if ( fragment.validatePassword(pwd1,pwd2) ) {//校验两次输入的密码
				fragment.showProgressDialog();//经过验证后，弹出进度框
				fragment.api.resetPassword( username, vcode, pwd1, new ResetPasswordCallback(this) );
			}
		} else if ( id == R.id.vSendCode ) {
			String username = fragment.usernameInput.getText().toString();
			if ( TextUtils.isEmpty(username) ) {
				fragment.showToast(R.string.uc_error_username_empty);
			} else {
				// Sending a code first checks that the account exists; CheckUsernameCallback sends
				// the code only on status 200.
				fragment.checkUsername( username );
			}
		}
	}
}
