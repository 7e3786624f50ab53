/*
 * Opens the topic detail page for a tapped row of the board's topic list.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;
import android.widget.AdapterView;

class TopicItemClickListener implements AdapterView.OnItemClickListener {
    final ForumTopicListFragment forumFragment;

    TopicItemClickListener(ForumTopicListFragment forumFragment) {
        this.forumFragment = forumFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // topics is null until the first page succeeds, and position is checked against its size
        // before the read.
        if (forumFragment.topics != null && position < forumFragment.topics.size()) {
            ForumNavigator.openTopicDetail(forumFragment.getActivity(), forumFragment.topics.get(position));
        }
    }
}
