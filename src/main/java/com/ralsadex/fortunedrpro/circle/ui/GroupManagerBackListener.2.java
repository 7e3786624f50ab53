package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

/**
 * Back button. It finishes the host activity, so unsaved member edits are dropped.
 */
class GroupManagerBackListener implements View.OnClickListener {
	final GroupManagerInfoFragment2 outerFragment;

	GroupManagerBackListener(GroupManagerInfoFragment2 outerFragment) {
		this.outerFragment = outerFragment;
	}

	@Override
	public void onClick(View v) {
		outerFragment.getActivity().finish();
	}
}
