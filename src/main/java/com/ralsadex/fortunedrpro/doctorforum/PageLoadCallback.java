/*
 * Appends a later page of board topics to ForumTopicListFragment after TopicScrollListener asks
 * for it. It reopens the canLoadMore gate first. On status 200 it then adds the posts, refreshes
 * the adapter and marks the end when the page is empty or shorter than pageSize.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

import com.ralsadex.mhs.phone.http.HealthForumService;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;

import java.util.List;

class PageLoadCallback implements HealthForumService.PageCallback {
    final ForumTopicListFragment.TopicScrollListener scrollListener;

    PageLoadCallback(ForumTopicListFragment.TopicScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onResult(Integer statusCode, List<PostInfo> posts) {
        scrollListener.forumFragment.dismissProgressIconFrg();
        scrollListener.forumFragment.canLoadMore = true;
        if (scrollListener.forumFragment.topicListView.getFooterViewsCount() > 0) {
        }
        if (statusCode == 200) {
            if (posts != null && posts.size() > 0) {
                scrollListener.forumFragment.topics.addAll(posts);
                scrollListener.forumFragment.topicListView.setVisibility(View.VISIBLE);
                scrollListener.forumFragment.topicAdapter.notifyDataSetChanged();
                // Example: with pageSize 10, a page of 4 posts sets noMoreData.
                if (posts.size() < scrollListener.forumFragment.pageSize) {
                    scrollListener.forumFragment.noMoreData = true;
                }
            } else {
                scrollListener.forumFragment.noMoreData = true;
            }
        } else {
            // Any non-200 status closes the gate again, so scrolling sends no more requests.
            scrollListener.forumFragment.canLoadMore = false;
        }
    }
}
