/*
 * Receives the doctor registration result from UserServiceAddons. On code 200 it shows a success
 * toast and closes the host activity; on any other code it passes the code to ErrorUtils for
 * display.
 */
package com.ralsadex.fortunedrpro.user.ui;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.user.service.UserServiceAddons;
import com.ralsadex.mhs.android.tools.ErrorUtils;

class RegisterCallback implements UserServiceAddons.RegisterDoctorCallback
{
	final RegisterClickListener registerClickListener;

	RegisterCallback(RegisterClickListener registerClickListener)
	{
		this.registerClickListener = registerClickListener;
	}

	@Override
	public void onResult(Integer code)
	{
		// Dismissed before branching, so the progress dialog that RegisterClickListener opened
		// closes on success and on failure alike.
		registerClickListener.fragment.dismissProgressDialog();
		if (code.intValue() == 200)
		{
			registerClickListener.fragment.showToast(R.string.uc_ok_register);
			registerClickListener.fragment.getActivity().finish();
		}
		else
		{
			ErrorUtils.showError(registerClickListener.fragment.mContext, code.intValue());
		}
	}
}
