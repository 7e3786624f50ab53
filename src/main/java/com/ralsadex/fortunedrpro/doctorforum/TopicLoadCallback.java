/*
 * Installs the first page of a board's topics, requested by loadFirstPage at creation and on each
 * onResume reload.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

import com.ralsadex.fortunedrpro.forum.adapter.ForumTopicAdapter;
import com.ralsadex.mhs.phone.http.HealthForumService;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;

import java.util.List;

class TopicLoadCallback implements HealthForumService.PageCallback {
    final ForumTopicListFragment forumFragment;

    TopicLoadCallback(ForumTopicListFragment forumFragment) {
        this.forumFragment = forumFragment;
    }

    @Override
    public void onResult(Integer statusCode, List<PostInfo> posts) {
        forumFragment.dismissProgressIconFrg();
        if (statusCode == 200) {
            // A non-empty page replaces the list and adapter and opens the canLoadMore gate, while
            // an empty or null page shows the fail view and stops paging. A non-200 status changes
            // nothing beyond hiding the progress icon.
            if (posts != null && posts.size() > 0) {
                forumFragment.canLoadMore = true;
                forumFragment.topics = posts;
                forumFragment.topicListView.setVisibility(View.VISIBLE);
                forumFragment.topicAdapter = new ForumTopicAdapter(forumFragment.getActivity(), posts);
                forumFragment.topicListView.setAdapter(forumFragment.topicAdapter);
            } else {
                forumFragment.loadingFailView.setVisibility(View.VISIBLE);
                forumFragment.noMoreData = true;
            }

        }
    }
}
