/*
 * Title-bar back action for RoomJoinFragment: it finishes the hosting activity without setting a
 * result and without sending any join request.
 */
package com.ralsadex.fortunedrpro.msg.room;

import android.view.View;

class JoinCloseClickListener implements View.OnClickListener {
    final RoomJoinFragment fragment;

    JoinCloseClickListener(RoomJoinFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
