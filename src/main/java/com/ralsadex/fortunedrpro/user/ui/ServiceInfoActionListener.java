package com.ralsadex.fortunedrpro.user.ui;

import android.view.View;

/**
 * Header save button of the service settings: validates and submits the settings.
 */
class ServiceInfoActionListener implements View.OnClickListener {

	final ServiceSettingFragment owner;

	ServiceInfoActionListener(ServiceSettingFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.submitOrder();
	}
}
