/*
 * Completes the department fetch started in RoomIndexFragment.onResume: it closes the dialog,
 * keeps only the first room of a successful non-empty result and redraws the status.
 */
package com.ralsadex.fortunedrpro.msg.room;

class RoomInfoCallbackImpl implements RoomApi.DeptListCallback {
    final RoomIndexFragment fragment;

    RoomInfoCallbackImpl(RoomIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.ralsadex.fortunedrpro.msg.room.RoomApi.DeptListCallback
    public void onResult(Integer status, Room[] data) {
        this.fragment.dismissProgressDialog();
        if (status.intValue() == 200 && data != null && data.length > 0) {
            this.fragment.room = data[0];
        }
        // Runs on failure too, so the title still follows the current state and any earlier room.
        this.fragment.refreshStatusView();
    }
}
