/*
 * Appends a further page of news to the fragment's list, refreshes the adapter and resets the
 * paging flags shared with NewsScrollListener.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import com.ralsadex.fortunedrpro.doctorforum.bean.NewsItem;
import com.ralsadex.fortunedrpro.circle.json.ForumService;

import java.util.List;

class NewsMoreCallback implements ForumService.NewsTypeListener {

    final DoctorNewsFragment.NewsScrollListener listener;

    NewsMoreCallback(DoctorNewsFragment.NewsScrollListener parent) {
        this.listener = parent;
    }

    @Override
    public void onResult(Integer status, List<NewsItem> result) {
        // Any answer re-allows loading at first. An empty page then sets noMoreData. A non-200
        // status sets canLoadMore false again, and since only this callback sets it true, this
        // fragment instance requests no further page.
        listener.fragment.canLoadMore = true;
        if (status == 200) {
            if (result != null && result.size() > 0) {
                listener.fragment.newsList.addAll(result);
                listener.fragment.newsAdapter.notifyDataSetChanged();
            } else {
                listener.fragment.noMoreData = true;
            }
        } else {
            listener.fragment.canLoadMore = false;
        }
    }
}
