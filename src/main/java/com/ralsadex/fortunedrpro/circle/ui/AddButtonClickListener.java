/*
 * Handles taps on the group list's add button by opening the room-setting screen through
 * CircleNavigator, using the fragment's host activity as context.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

class AddButtonClickListener implements View.OnClickListener {
    final CircleGroupListFragment fragment;

    AddButtonClickListener(CircleGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CircleNavigator.startRoomSetting(fragment.getActivity());
    }
}
