/*
 * Click handler that reopens the owning fragment's reminder-time dialog for remindTimeText, the
 * same action ReportAddClickListener performs.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

class WheelConfirmClickListener implements View.OnClickListener {
	final FollowUpPlanFragment owner;
	WheelConfirmClickListener(FollowUpPlanFragment owner){
		this.owner=owner;
	}
	@Override
	public void onClick(View view) {
		owner.showRemindTimeDialog(owner.remindTimeText);
	}
}
