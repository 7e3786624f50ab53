/*
 * Middle link of the join chain: it does not use the doctor profile it receives. It only starts
 * the room-info request, so the success step runs after the doctor-info callback and then the
 * room-info callback.
 */
package com.ralsadex.fortunedrpro.msg.room;

import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

class JoinUserInfoCallbackImpl implements UserInfoCache.DoctorInfoCallback {
    final JoinRequestCallbackImpl callbackParent;

    JoinUserInfoCallbackImpl(JoinRequestCallbackImpl callbackParent) {
        this.callbackParent = callbackParent;
    }

    @Override // com.ralsadex.fortunedrpro.UserInfoCache.DoctorInfoCallback
    public void onDoctorInfo(DoctorProfile profile) {
        UserInfoCache.getInstance(this.callbackParent.clickHandler.fragment.mContext).requestRoomInfo(new JoinSuccessCallback(this));
    }
}
