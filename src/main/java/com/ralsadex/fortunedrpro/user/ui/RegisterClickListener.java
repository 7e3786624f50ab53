/*
 * Handles clicks from RegisterFragment's license link, register button and get-code button, one
 * shared instance telling them apart by view id. It reads the fragment's input fields at click
 * time, so it sees whatever is typed at that moment. Registration runs its checks in a fixed order
 * and calls the service only when every check passes.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.WrapperActivity;
import com.ralsadex.mhs.phone.ParamKeys;

class RegisterClickListener implements View.OnClickListener
{
	final RegisterFragment fragment;

	RegisterClickListener(RegisterFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		int vId = v.getId();
		
		if (vId == R.id.vLicense)
		{ // 授权声明
			Intent intent = new Intent(fragment.getActivity(), WrapperActivity.class);
			intent.putExtra(ParamKeys.CLASS_KEY, LicenseFragment.class);
			fragment.startActivity(intent);
		}
		else if (vId == R.id.vRegisterBtn)
		{
			String username = fragment.usernameInput.getText().toString();
			String pwd1 = fragment.password1Input.getText().toString();
			String pwd2 = fragment.password2Input.getText().toString();
			String vcode = fragment.verifyCodeInput.getText().toString();
			boolean agree = fragment.agreeCheckBox.isChecked();

			// Only the first failing check shows a toast. For example, an empty username with an
			// empty code shows only the username message.
			if (TextUtils.isEmpty(username))
			{// 用户名为空
				fragment.showToast(R.string.uc_error_username_empty);
			}
			else if (TextUtils.isEmpty(vcode))
			{// 验证码为空
				fragment.showToast(R.string.uc_error_vcode_empty);
			}
			else if (!agree)
			{// 未同意授权声明
				fragment.showToast(R.string.uc_error_disagree);
			}
			else if (fragment.validatePassword(pwd1, pwd2))
			{// 校验密码
				fragment.showProgressDialog();
				// The referral code is sent as entered, without checks and possibly empty.
				// RegisterCallback dismisses the progress dialog opened just above.
				fragment.userService.registerDoctor(username, pwd1, vcode, fragment.referralCodeInput.getText().toString(), new RegisterCallback(this));
			}
		}
		else if (vId == R.id.vGetVerifyCode)
		{ // 获取验证码
			String username = fragment.usernameInput.getText().toString();
			// A verification code is only requested once a username is entered, because the
			// username decides the delivery channel in sendVerifyCode.
			if (!TextUtils.isEmpty(username))
			{// 校验用户名不为空
				fragment.sendVerifyCode(username);
			}
			else
			{// 用户名为空
				fragment.showToast(R.string.uc_error_username_empty);
			}
		}
	}

}
