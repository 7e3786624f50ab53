/*
 * Receives the create result code. On 200 it waits 1000 ms on a new Handler, then refreshes room
 * info through CreateRoomDelayTask. Any other code only shows a failure toast.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.os.Handler;

class CreateRoomResultHandler implements RoomApi.DeptCreateCallback {
    final CreateRoomFragment fragment;

    CreateRoomResultHandler(CreateRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Integer statusCode) {
        if (statusCode == 200) {
            Handler handler = new Handler();
            handler.postDelayed(new CreateRoomDelayTask(this), 1000l);
        } else {
            fragment.showToast("创建失败");
        }
    }
};
