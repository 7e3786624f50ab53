/*
 * Handles the first page of the thread feed whenever loadThreads runs: for the default tab, a tab
 * switch or an onResume reload.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

import com.ralsadex.fortunedrpro.forum.adapter.MyTopicAdapter;
import com.ralsadex.mhs.phone.http.HealthForumService2;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;

import java.util.List;

class ThreadLoadCallback implements HealthForumService2.TopicFeedCallback {
    final PlateTopicFragment plateFragment;
    /**
     * The mode the request was sent with; a result is applied only if currentMode still equals it,
     * so an answer for a tab left in the meantime is dropped.
     */
    final int requestMode;

    ThreadLoadCallback(PlateTopicFragment plateFragment, int requestMode) {
        this.plateFragment = plateFragment;
        this.requestMode = requestMode;
    }

    @Override
    public void onResult(Integer statusCode, List<PostInfo> posts) {
        plateFragment.dismissProgressIconFrg();
        if (statusCode == 200 && plateFragment.currentMode == requestMode) {
            if (posts != null && posts.size() > 0) {
                // Replaces the list and adapter and reopens paging through pageLoaded[2].
                plateFragment.threads = posts;
                plateFragment.pageLoaded[2] = true;
                plateFragment.threadAdapter = new MyTopicAdapter(plateFragment.getActivity(), posts);
                plateFragment.threadListView.setAdapter(plateFragment.threadAdapter);
            } else {
                plateFragment.loadingFailView.setVisibility(View.VISIBLE);
            }
        }
    }
}
