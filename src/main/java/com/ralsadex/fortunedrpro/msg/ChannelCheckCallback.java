/*
 * Watches doctor and room info from UserInfoCache for MyMessageFragment, and switches it to its
 * room page when no room is cached while the vRadio1 button is checked.
 */
package com.ralsadex.fortunedrpro.msg;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.msg.room.Room;
import com.ralsadex.mhs.phone.http.bean.member.DoctorProfile;

class ChannelCheckCallback implements UserInfoCache.RoomInfoCallback, UserInfoCache.DoctorInfoCallback {
    final MyMessageFragment outer;

    ChannelCheckCallback(MyMessageFragment outer) {
        this.outer = outer;
    }

    /** The refreshed profile is checked against the room the cache holds. */
    @Override
    public void onDoctorInfo(DoctorProfile info) {
        onRoomInfo(UserInfoCache.getInstance(outer.mContext).getRoomInfo());
    }

    @Override
    public void onRoomInfo(Room room) {
        // Both conditions must hold; a non-null room or another checked button leaves the page as
        // it is.
        if (room == null && outer.radioGroup.getCheckedRadioButtonId() == R.id.vRadio1) {
            outer.showRoomPage();
        }
    }
}
