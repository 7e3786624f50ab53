/*
 * Closes the hosting activity when the header back button in CircleFriendsFragment is tapped.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
	final CircleFriendsFragment owner;

	FinishClickListener2(CircleFriendsFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.getActivity().finish();
	}
}
