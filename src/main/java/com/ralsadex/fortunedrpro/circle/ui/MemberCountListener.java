/*
 * Shows the friend count from ForumService in memberCountView; for example, count 5 sets "5人" and
 * makes the view visible. When the result is not 200, or the count is zero or less, the view is
 * left as it was.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

import com.ralsadex.fortunedrpro.circle.callback.ForumService;

class MemberCountListener implements ForumService.FriendCountCallback {
	final CircleDoctorFragment owner;

	MemberCountListener(CircleDoctorFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onResult(Integer result, Integer count) {
		if (result == 200 && count > 0) {
			owner.memberCountView.setText(count + "人");
			owner.memberCountView.setVisibility(View.VISIBLE);
		}
	}
}
