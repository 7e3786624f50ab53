/*
 * Opens the template wrapper with an empty string argument when the main screen's follow-up row is
 * tapped.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.FollowupNavigator;

class FollowUpClickListener implements android.view.View.OnClickListener {

	FollowUpClickListener(TemplateMainActivity activity) {
		this.activity = activity;
	}

	final TemplateMainActivity activity;

	@Override
	public void onClick(View v) {
		FollowupNavigator.startTemplateWrapper(activity, "");
	}
}
