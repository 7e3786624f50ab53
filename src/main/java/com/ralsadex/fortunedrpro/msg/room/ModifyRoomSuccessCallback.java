/*
 * Final step after a successful room edit. Once fresh room info arrives it closes the dialog,
 * shows a toast, sets RESULT_OK on the activity and finishes it, so the starting screen can see
 * that a change was saved.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.app.Activity;

import com.ralsadex.fortunedrpro.UserInfoCache;

class ModifyRoomSuccessCallback implements UserInfoCache.RoomInfoCallback {
	final ModifyRoomCallback callback;
	
	ModifyRoomSuccessCallback(ModifyRoomCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onRoomInfo(Room room) {
		callback.owner.dismissProgressDialog();
		callback.owner.showToast("修改成功");
		callback.owner.getActivity().setResult(Activity.RESULT_OK);
		callback.owner.getActivity().finish();
	}
}
