/*
 * Connects the list's pull gesture to a reload. Any action id calls loadPatients without the
 * overlay. Pull is enabled and load-more is disabled.
 */
package com.ralsadex.fortunedrpro.msg.room;

import com.ralsadex.mhs.phone.view.RefreshListViewV2;

class RoomListRefreshListener implements RefreshListViewV2.OnRefreshListenerV2 {
	final RoomListFragment owner;
	
	RoomListRefreshListener(RoomListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAction(int actionID) {
		owner.loadPatients(false);
	}

	@Override
	public boolean isPullEnabled() {
		return true;
	}

	@Override
	public boolean isLoadMoreEnabled() {
		return false;
	}
}
