/*
 * Takes the room list result requested by UserInfoCache.requestRoomInfo and keeps the first room.
 * It persists that room and passes it to every waiting callback, after clearing the list and the
 * loading flag under the list's lock.
 */
package com.ralsadex.fortunedrpro;

import com.ralsadex.fortunedrpro.msg.room.Room;
import com.ralsadex.fortunedrpro.msg.room.RoomApi;

import java.util.ArrayList;
import java.util.List;

class RoomInfoLoader implements RoomApi.DeptListCallback {
	final UserInfoCache cache;
	
	RoomInfoLoader(UserInfoCache cache) {
		this.cache = cache;
	}
	
	@Override
	public void onResult(Integer code, Room[] entities) {
		// On any other code the earlier room is kept, saved again and passed on.
		if (code == 200) {
			if (entities != null && entities.length > 0) {
				cache.roomInfo = entities[0];
			} else {
				cache.roomInfo = null;
			}
		}
		
		// 保存到缓存
		cache.saveToPrefs("RoomInfo", cache.roomInfo);
		
		// 触发回调
		List<UserInfoCache.RoomInfoCallback> callbackList = new ArrayList<UserInfoCache.RoomInfoCallback>();
		synchronized (cache.roomInfoCallbacks) {
			callbackList.addAll(cache.roomInfoCallbacks);
			cache.roomInfoCallbacks.clear();
			cache.roomInfoLoading = false;
		}
		
		for (UserInfoCache.RoomInfoCallback callback : callbackList) {
			callback.onRoomInfo(cache.roomInfo);
		}
	}
}
