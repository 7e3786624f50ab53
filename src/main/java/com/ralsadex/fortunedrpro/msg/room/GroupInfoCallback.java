/*
 * Stores a fetched group on the room list fragment and writes it to the local database, but only
 * on status 200. Any other status leaves group unchanged.
 */
package com.ralsadex.fortunedrpro.msg.room;

import com.jalroza.consultantionsdk.model.GroupInfo;

class GroupInfoCallback implements RoomApi.GroupDetailCallback {
	final RoomListFragment owner;
	
	GroupInfoCallback(RoomListFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(Integer status, GroupInfo group) {
		if (status == 200)  {
			owner.group = group;
			owner.cacheGroup(owner.group);
		}
	}
}
