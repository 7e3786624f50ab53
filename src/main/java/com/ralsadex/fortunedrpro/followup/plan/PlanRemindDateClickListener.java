package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

class PlanRemindDateClickListener implements View.OnClickListener {
	final FollowUpPlanFragment owner;
	PlanRemindDateClickListener(FollowUpPlanFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Reads and later writes dateText, the same field PlanDateClickListener uses, not a
		// separate reminder field.
		String date = owner.dateText.getText().toString();
		owner.showDatePicker3(date, new PlanRemindDateSetListener(this));
	}
}
