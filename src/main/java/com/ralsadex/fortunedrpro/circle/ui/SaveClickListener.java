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
		// The queued additions and removals are cleared only once the save succeeds, so a failed
		// save sends them again on the next tap.
		outerFragment.saveGroup();
	}
}
