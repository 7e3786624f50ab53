/*
 * Receives the server result of a friend delete. Only result 200 removes the entry at the dialog's
 * row position from friendList, rebuilds friendsList from it and shows a success toast. Any other
 * code leaves the list unchanged.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import com.ralsadex.fortunedrpro.circle.callback.ForumService;
import com.ralsadex.mhs.android.tools.ToastUtils;

class FriendDeleteCallback implements ForumService.DeleteFriendCallback {
	final FriendDeleteListener owner;

	FriendDeleteCallback(FriendDeleteListener owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onResult(Integer result) {
		if (result == 200) {
			owner.parentListener.owner.friendList.remove(owner.position);
			owner.parentListener.owner.friendsList.setData(
					owner.parentListener.owner.getActivity(),
					owner.parentListener.owner.friendList, false, true);
			ToastUtils.showLongToast(owner.parentListener.owner.getActivity(), "删除成功！");
		}
	}
}
