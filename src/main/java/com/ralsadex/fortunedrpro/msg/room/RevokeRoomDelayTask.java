/*
 * Runs after the revoke delay and asks UserInfoCache for room info, passing a RevokeRoomDone that
 * reaches the fragment through this task.
 */
package com.ralsadex.fortunedrpro.msg.room;

import com.ralsadex.fortunedrpro.UserInfoCache;

class RevokeRoomDelayTask implements Runnable {
    final RevokeRoomResultHandler owner;

    RevokeRoomDelayTask(RevokeRoomResultHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UserInfoCache.getInstance(owner.fragment.mContext).requestRoomInfo(new RevokeRoomDone(this));
    }
};
