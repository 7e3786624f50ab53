/*
 * Runs after the create delay and asks UserInfoCache for room info, passing a CreateRoomDone that
 * reaches the fragment through this task.
 */
package com.ralsadex.fortunedrpro.msg.room;

import com.ralsadex.fortunedrpro.UserInfoCache;

class CreateRoomDelayTask implements Runnable {
    final CreateRoomResultHandler owner;

    CreateRoomDelayTask(CreateRoomResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UserInfoCache.getInstance(owner.fragment.mContext).requestRoomInfo(new CreateRoomDone(this));
    }
};
