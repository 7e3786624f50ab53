package com.ralsadex.fortunedrpro.msg;

import com.ralsadex.fortunedrpro.R;
import com.ralsadex.fortunedrpro.UserInfoCache;
import com.ralsadex.fortunedrpro.msg.room.Room;

class ChannelCheckCallback implements UserInfoCache.RoomInfoCallback {
    final MyMessageFragment outer;

    ChannelCheckCallback(MyMessageFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onRoomInfo(Room room) {
        if (room == null && outer.radioGroup.getCheckedRadioButtonId() == R.id.vRadio1) {
            outer.showRoomPage();
        }
    }
}
