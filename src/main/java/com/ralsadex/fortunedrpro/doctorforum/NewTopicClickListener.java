/*
 * Guards the header's new-topic button: LoginChecker must pass and a nickname must be set before
 * SendTopicFragment opens for the board's plateId.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

import com.ralsadex.fortunedrpro.user.ui.LoginChecker;

class NewTopicClickListener implements View.OnClickListener {
    final ForumTopicListFragment forumFragment;

    NewTopicClickListener(ForumTopicListFragment forumFragment) {
        this.forumFragment = forumFragment;
    }

    @Override
    public void onClick(View v) {
        if (LoginChecker.checkLogin(forumFragment, true)) {
            if (!ForumTopicListFragment.isNicknameSet(forumFragment.getActivity())) {
                // isNicknameSet has already shown the toast.
                return;
            }
            ForumNavigator.openPlateTopics(forumFragment.getActivity(), forumFragment.plateId);
        }
    }
}
