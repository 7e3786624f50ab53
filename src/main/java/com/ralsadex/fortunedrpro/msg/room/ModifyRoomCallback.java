/*
 * Second step of saving room edits. On status 200 it asks UserInfoCache to refetch room info and
 * leaves the progress dialog showing until ModifyRoomSuccessCallback closes it. On failure it
 * closes the dialog and shows a toast.
 */
package com.ralsadex.fortunedrpro.msg.room;

import com.ralsadex.fortunedrpro.UserInfoCache;

class ModifyRoomCallback implements RoomApi.DeptModifyCallback {
	final RoomModifyFragment owner;
	
	ModifyRoomCallback(RoomModifyFragment owner) {
		this.owner = owner;
	}

	@Override
    public void onResult(Integer status) {
        if (status == 200) {
        	UserInfoCache.getInstance(owner.mContext).requestRoomInfo(new ModifyRoomSuccessCallback(this));
        } else {
        	owner.dismissProgressDialog();
        	owner.showToast("修改失败");
        }
	}
}
