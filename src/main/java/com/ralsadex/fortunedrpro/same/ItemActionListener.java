/*
 * Handles taps on controls inside result rows. The add control sends a friend request for that
 * row's contact, the more control only shows a toast, and other ids are ignored.
 */
package com.ralsadex.fortunedrpro.same;

import com.ralsadex.fortunedrpro.R;

class ItemActionListener implements SameAdapter.ItemClickCallback {

	final SearchFragment fragment;
	ItemActionListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(int viewId, int position) {
		if (viewId == R.id.vAdd) {
			ResultAdapter.ContactItem item = fragment.resultAdapter.getItemAt(position);
			// The dialog opened here is closed by AddFriendResultCallback when the request reports
			// back.
			fragment.showProgressDialog();
			fragment.friendService.requestFriend(""+item.id, new AddFriendResultCallback(this));
		} else if (viewId == R.id.vMoreBtn) {
			fragment.showToast("vMoreBtn");
		}
	}
}
