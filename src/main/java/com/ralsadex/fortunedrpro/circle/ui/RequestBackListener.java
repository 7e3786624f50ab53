/*
 * Back handler for FriendRequestFragment's header; it finishes the activity hosting the fragment.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

class RequestBackListener implements View.OnClickListener {
    final FriendRequestFragment owner;

    RequestBackListener(FriendRequestFragment requestFragment) {
        this.owner = requestFragment;
    }

    public void onClick(View v) {
        this.owner.getActivity().finish();
    }
}
