/*
 * When room info comes back after a create, this closes the progress dialog, shows the success
 * toast and finishes the host activity. It does not read the Room argument.
 */
package com.ralsadex.fortunedrpro.msg.room;

import com.ralsadex.fortunedrpro.UserInfoCache;

class CreateRoomDone implements UserInfoCache.RoomInfoCallback {
    final CreateRoomDelayTask owner;

    CreateRoomDone(CreateRoomDelayTask owner) {
        this.owner = owner;
    }

    @Override
    public void onRoomInfo(Room room) {
        owner.owner.fragment.dismissProgressDialog();
        owner.owner.fragment.showToast("创建成功");
        owner.owner.fragment.getActivity().finish();
    }
};
