package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;
import android.widget.AdapterView;

import com.ralsadex.fortunedrpro.circle.bean.CircleDoctor;

/**
 * Opens the detail screen for a tapped request.
 */
class RequestItemClickListener implements AdapterView.OnItemClickListener {
	final FriendRequestFragment owner;

	RequestItemClickListener(FriendRequestFragment paramFriendRequestFragment) {
		this.owner = paramFriendRequestFragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Entries without friendUserId are not opened. messageId and isFriend are passed along for
		// the detail screen's add/ignore actions.
		if ((this.owner.requestList.get(position) != null)
				&& (((CircleDoctor) this.owner.requestList.get(position)).friendUserId != null))
			CircleNavigator.startFriendInfoForResult(
					this.owner,
					((CircleDoctor) this.owner.requestList.get(position)).friendUserId,
					1,
					((CircleDoctor) this.owner.requestList.get(position)).messageId,
					((CircleDoctor) this.owner.requestList.get(position)).isFriend);
	}
}
