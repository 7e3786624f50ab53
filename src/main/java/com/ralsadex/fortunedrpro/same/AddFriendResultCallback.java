/*
 * Handles the reply to a friend request that ItemActionListener started. It closes the fragment's
 * progress dialog, then shows a toast for success or failure.
 */
package com.ralsadex.fortunedrpro.same;

import com.ralsadex.fortunedrpro.circle.callback.ForumService;

class AddFriendResultCallback implements ForumService.RequestFriendCallback {

	final ItemActionListener itemListener;
	AddFriendResultCallback(ItemActionListener itemListener){
		this.itemListener = itemListener;
	}
	@Override
	public void onResult(Integer errCode){
		itemListener.fragment.dismissProgressDialog();
		// Only code 200 counts as success; any other code shows the failure toast.
		if (errCode == 200) {
			itemListener.fragment.showToast("请求发送成功");
		} else {
			itemListener.fragment.showToast("请求发送失败");
		}
	}
}
