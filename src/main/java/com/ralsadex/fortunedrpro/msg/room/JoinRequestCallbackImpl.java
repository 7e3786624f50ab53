/*
 * Handles the first reply to the add request. On status 200 it asks UserInfoCache for doctor info,
 * which chains on to room info, and the progress dialog stays up until JoinSuccessCallback closes
 * it.
 */
package com.ralsadex.fortunedrpro.msg.room;

import com.ralsadex.fortunedrpro.UserInfoCache;

class JoinRequestCallbackImpl implements RoomApi.DoctorCallback {
    final JoinClickListener clickHandler;

    JoinRequestCallbackImpl(JoinClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override // com.ralsadex.fortunedrpro.msg.room.RoomApi.DoctorCallback
    public void onResult(Integer status) {
        if (status.intValue() == 200) {
            UserInfoCache.getInstance(this.clickHandler.fragment.mContext).requestDoctorInfo(new JoinUserInfoCallbackImpl(this));
        } else {
            this.clickHandler.fragment.dismissProgressDialog();
            this.clickHandler.fragment.showToast("加入失败");
        }
    }
}
