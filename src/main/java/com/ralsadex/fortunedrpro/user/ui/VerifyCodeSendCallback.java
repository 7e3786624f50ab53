package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.mhs.phone.http.UserService;

/**
 * Handles the result of sendEmailCode. 404 shows the network error, and any other non-200 code
 * shows a send failure.
 */
class VerifyCodeSendCallback implements UserService.SendEmailCodeCallback
{
	final RegisterFragment fragment;

	VerifyCodeSendCallback(RegisterFragment fragment)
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
			fragment.showToast(R.string.uc_error_vcode_send_error);
		}
	}
}
