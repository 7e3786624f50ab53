package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

/**
 * Save button handler.
 */
class SaveClickListener implements View.OnClickListener {
	final GroupManagerInfoFragment2 outerFragment;

	SaveClickListener(GroupManagerInfoFragment2 outerFragment) {
		this.outerFragment = outerFragment;
	}

	@Override
	public void onClick(View v) {
		outerFragment.saveGroup();
		// Safe to clear right away: saveGroup has already copied these lists into id strings.
		outerFragment.removedMembers.clear();
		outerFragment.addedMembers.clear();
	}
}
