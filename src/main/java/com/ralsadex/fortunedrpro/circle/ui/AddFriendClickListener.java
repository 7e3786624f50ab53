/*
 * Click handler for the add button of FriendRequestFragment; it opens the room settings screen
 * through CircleNavigator using the fragment's activity.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

class AddFriendClickListener implements View.OnClickListener {
    final FriendRequestFragment owner;

    AddFriendClickListener(FriendRequestFragment requestFragment) {
        this.owner = requestFragment;
    }

    public void onClick(View v) {
    	CircleNavigator.startRoomSetting(owner.getActivity());
    }
}
