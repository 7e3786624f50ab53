/*
 * Header back handler for FriendSearchFragment; it finishes the activity hosting the search
 * screen.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

class SearchBackListener implements View.OnClickListener {
    final FriendSearchFragment owner;

    SearchBackListener(FriendSearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.getActivity().finish();
    }
}
