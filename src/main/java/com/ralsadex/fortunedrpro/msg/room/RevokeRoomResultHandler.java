/*
 * Receives the revoke result code. On 200 it waits 1000 ms on a new Handler and then refreshes
 * room info through RevokeRoomDelayTask. Any other code dismisses the progress dialog and shows a
 * revoke-failure toast.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.os.Handler;

class RevokeRoomResultHandler implements RoomApi.DeptRevokeCallback {
    final CreateRoomFragment fragment;

    RevokeRoomResultHandler(CreateRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer statusCode) {
        if (statusCode == 200) {
            Handler handler = new Handler();
            handler.postDelayed(new RevokeRoomDelayTask(this), 1000l);
        } else {
            fragment.dismissProgressDialog();
            fragment.showToast("撤销失败");
        }
    }
};
