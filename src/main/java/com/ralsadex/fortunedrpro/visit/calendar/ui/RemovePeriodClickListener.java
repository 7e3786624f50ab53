/*
 * Removes the last start/end pair on click. Removal needs three or more entries, so the first pair
 * always stays; the adapter is refreshed either way.
 */
package com.ralsadex.fortunedrpro.visit.calendar.ui;

import android.view.View;

/**
 * Remove Period
 */
class RemovePeriodClickListener implements View.OnClickListener {
	final PeriodSelectFragment owner;
	
	RemovePeriodClickListener(PeriodSelectFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (this.owner.periods != null && this.owner.periods.size()>=3){
			this.owner.periods.remove(this.owner.periods.size()-1);
			this.owner.periods.remove(this.owner.periods.size()-1);
		}
		this.owner.periodAdapter.notifyDataSetChanged();
	}

}
