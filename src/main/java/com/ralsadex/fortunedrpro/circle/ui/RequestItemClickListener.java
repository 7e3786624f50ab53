/*
 * Opens the friend detail screen for a tapped request, with the result going back to
 * FriendRequestFragment. Entries that are null or have no friendUserId are ignored. Otherwise the
 * entry's friendUserId, messageId and isFriend values are passed along.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;
import android.widget.AdapterView;

class RequestItemClickListener implements AdapterView.OnItemClickListener {
	final FriendRequestFragment owner;

	RequestItemClickListener(FriendRequestFragment fragment) {
		this.owner = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if ((this.owner.requestList.get(position) != null)
				&& (this.owner.requestList.get(position).friendUserId != null))
			CircleNavigator.startFriendInfoForResult(
					this.owner,
					this.owner.requestList.get(position).friendUserId,
					1,
					this.owner.requestList.get(position).messageId,
					this.owner.requestList.get(position).isFriend);
	}
}
