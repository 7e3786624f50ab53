/*
 * Closes the hosting activity when the topic list's header back button is tapped, so the user
 * leaves the board.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final ForumTopicListFragment forumFragment;

    BackClickListener2(ForumTopicListFragment forumFragment) {
        this.forumFragment = forumFragment;
    }

    @Override
    public void onClick(View v) {
        forumFragment.getActivity().finish();
    }
}
