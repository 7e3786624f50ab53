/*
 * Confirms a friend delete from the long-press dialog by asking ForumService to delete that
 * friend's user id. The local list changes only later, in FriendDeleteCallback, and only on
 * success.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.content.DialogInterface;

class FriendDeleteListener implements DialogInterface.OnClickListener {
	final FriendItemLongClickListener parentListener;
	final int position;

	FriendDeleteListener(FriendItemLongClickListener parentListener, int position) {
		super();
		this.parentListener = parentListener;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A null entry at that position sends no request.
		if (parentListener.owner.friendList.get(position) != null) {
			parentListener.owner.circleManager.deleteFriend(
					parentListener.owner.friendList.get(position).getFriendUserId(),
					new FriendDeleteCallback(this));
		}
	}
}
