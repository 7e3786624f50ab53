/*
 * Back-arrow handler for the settings header bar: a click finishes the activity hosting the owning
 * fragment.
 */
package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
	
	final ServiceSettingFragment owner;
	
	BackClickListener2(ServiceSettingFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.getActivity().finish();
	}
}
