/*
 * Handles the first page of the new-reply tab. It always dismisses the progress icon. It then
 * applies the result only on status 200 while the fragment is still on MODE_NEW_REPLY, so an
 * answer that arrives after a tab switch is dropped.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

import com.ralsadex.fortunedrpro.forum.adapter.ReplyAdapter;
import com.ralsadex.fortunedrpro.doctorforum.bean.NewsDetail;
import com.ralsadex.fortunedrpro.circle.json.ForumService;

import java.util.List;

class NewsLoadCallback implements ForumService.UserCommentsListener {
    final PlateTopicFragment plateFragment;

    NewsLoadCallback(PlateTopicFragment plateFragment) {
        this.plateFragment = plateFragment;
    }

    @Override
    public void onResult(Integer statusCode, List<NewsDetail> newsList) {
        plateFragment.dismissProgressIconFrg();
        if (statusCode == 200 && plateFragment.currentMode == PlateTopicFragment.MODE_NEW_REPLY) {
            if (newsList != null && newsList.size() > 0) {
                // Replaces the list and adapter wholesale and reopens paging for this tab through
                // pageLoaded[1]; a null or empty list shows the fail view instead.
                plateFragment.newsList = newsList;
                plateFragment.pageLoaded[1] = true;
                plateFragment.newsAdapter = new ReplyAdapter(plateFragment.getActivity(), newsList);
                plateFragment.threadListView.setAdapter(plateFragment.newsAdapter);
            } else {
                plateFragment.loadingFailView.setVisibility(View.VISIBLE);
            }

        }
    }
}
