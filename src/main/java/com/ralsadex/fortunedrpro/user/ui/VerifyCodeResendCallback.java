/*
 * Turns the result of a mobile verification-code request into a toast, after closing the progress
 * dialog that sendVerifyCode opened.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.http.UserService;

/**
 * Handles the result of sendMobileCode. Its code mapping matches VerifyCodeSendCallback.
 */
class VerifyCodeResendCallback implements UserService.SendMobileCodeCallback
{
	final RegisterFragment fragment;

	VerifyCodeResendCallback(RegisterFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onResult(Integer code)
	{
		fragment.dismissProgressDialog();
		if (code.intValue() == 200)
		{// 验证码已发送
			fragment.showToast(R.string.uc_ok_send_vcode);
		}
		else if (code.intValue() == 404)
		{// 网络错误
			fragment.showToast(R.string.uc_error_network);
		}
		else
		{
			// Every code other than 200 and 404 ends here; for example, 500 shows the send-failure
			// message.
			fragment.showToast(R.string.uc_error_vcode_send_error);
		}
	}
}
