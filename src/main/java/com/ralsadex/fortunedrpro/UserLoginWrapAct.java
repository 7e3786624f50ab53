/*
 * Hosts LoginFragment in the container view. It is added only on first creation because the
 * fragment manager restores it after recreation.
 */
package com.ralsadex.fortunedrpro;

import android.app.Activity;
import android.os.Bundle;

import com.ralsadex.fortunedrpro.user.ui.LoginFragment;

public class UserLoginWrapAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_login_wrap);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new LoginFragment()).commit();
		}
	}
}
