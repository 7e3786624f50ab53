/*
 * When room info comes back after a revoke, this closes the progress dialog and shows the
 * revoke-success toast. It also hides cancelButton with GONE, so the button takes no layout space.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.view.View;

import com.ralsadex.fortunedrpro.UserInfoCache;

class RevokeRoomDone implements UserInfoCache.RoomInfoCallback {
    final RevokeRoomDelayTask owner;

    RevokeRoomDone(RevokeRoomDelayTask owner) {
        this.owner = owner;
    }

    @Override
    public void onRoomInfo(Room room) {
        owner.owner.fragment.dismissProgressDialog();
        owner.owner.fragment.showToast("撤销成功");
        owner.owner.fragment.cancelButton.setVisibility(View.GONE);
    }
};
