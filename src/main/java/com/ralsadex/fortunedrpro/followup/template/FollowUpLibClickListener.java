/*
 * When the template-library row on the main screen is tapped, opens the department list in pick
 * mode with no extra data.
 */
package com.ralsadex.fortunedrpro.followup.template;

import android.view.View;

import com.ralsadex.fortunedrpro.followup.FollowupNavigator;

class FollowUpLibClickListener implements android.view.View.OnClickListener {

	FollowUpLibClickListener(TemplateMainActivity activity) {
		this.activity = activity;
	}

	final TemplateMainActivity activity;

	@Override
	public void onClick(View v) {
		FollowupNavigator.startDepartmentListWrapper(activity, PublicTemplateLibFragment.TYPE_PICK, null);
	}
}
