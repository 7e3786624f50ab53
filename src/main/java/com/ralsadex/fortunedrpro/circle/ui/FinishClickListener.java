/*
 * Click handler that finishes the activity hosting the given FriendInfoFragment.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final FriendInfoFragment owner;

    FinishClickListener(FriendInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.getActivity().finish();
    }
}
