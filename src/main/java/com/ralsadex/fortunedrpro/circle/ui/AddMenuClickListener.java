/*
 * Handles taps on the header's right button: it opens CircleDoctorFragment's add-menu popup only
 * after LoginChecker accepts the login check.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.user.ui.LoginChecker;

class AddMenuClickListener implements View.OnClickListener {
	final CircleDoctorFragment owner;

	AddMenuClickListener(CircleDoctorFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (LoginChecker.checkLogin(owner, true)) {
			owner.showAddMenu();
		}
	}
}
