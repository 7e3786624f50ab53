/*
 * Opens the fragment's date picker preset to the current dateText value. A PlanDateSetListener
 * receives the chosen date.
 */
package com.ralsadex.fortunedrpro.followup.plan;

import android.view.View;

class PlanDateClickListener implements View.OnClickListener {
	final FollowUpPlanFragment owner;

	PlanDateClickListener(FollowUpPlanFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String date = owner.dateText.getText().toString();

		owner.showDatePicker3(date, new PlanDateSetListener(this));
	}
}
