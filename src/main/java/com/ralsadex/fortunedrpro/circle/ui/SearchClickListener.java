/*
 * Search icon handler that calls FriendSearchFragment.refreshSearch, which checks the input before
 * querying.
 */
package com.ralsadex.fortunedrpro.circle.ui;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final FriendSearchFragment owner;

    SearchClickListener(FriendSearchFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.refreshSearch();
    }
}
