/*
 * Receives the room info that loadUserInfo requests; the callback body does nothing with the Room.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.msg.room.Room;

class EmptyRoomListener implements UserInfoCache.RoomInfoCallback {
	final CircleDoctorFragment owner;

	EmptyRoomListener(CircleDoctorFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onRoomInfo(Room room) {
	}
}
