/*
 * Click handler that opens the fragment's reminder-time dialog, bound to its remindTimeText view.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

class ReportAddClickListener implements View.OnClickListener {
	final FollowUpPlanFragment owner;
	
	ReportAddClickListener(FollowUpPlanFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.showRemindTimeDialog(owner.remindTimeText);
	}

}
