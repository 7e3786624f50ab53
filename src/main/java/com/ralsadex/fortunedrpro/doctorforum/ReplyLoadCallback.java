/*
 * Handles the first page of the essence tab, fed by requestMyReplies. The progress icon is always
 * dismissed. The result counts only on status 200 while currentMode is still MODE_ESSENCE_THREAD,
 * and a non-200 answer leaves the list as it was.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

import com.ralsadex.fortunedrpro.forum.adapter.ForumReplyAdapter;
import com.ralsadex.fortunedrpro.doctorforum.bean.PostDetail;
import com.ralsadex.fortunedrpro.circle.json.ForumService;

import java.util.List;

class ReplyLoadCallback implements ForumService.MyReplyListener {
    final PlateTopicFragment plateFragment;

    ReplyLoadCallback(PlateTopicFragment plateFragment) {
        this.plateFragment = plateFragment;
    }

    @Override
    public void onResult(Integer statusCode, List<PostDetail> postDetails) {
        plateFragment.dismissProgressIconFrg();
        if (statusCode == 200 && plateFragment.currentMode == PlateTopicFragment.MODE_ESSENCE_THREAD) {
            if (postDetails != null && postDetails.size() > 0) {
                // Replaces the list and adapter and reopens paging through pageLoaded[0]; a null
                // or empty list shows the fail view.
                plateFragment.replies = postDetails;
                plateFragment.pageLoaded[0] = true;
                plateFragment.replyAdapter = new ForumReplyAdapter(plateFragment.getActivity(), postDetails);
                plateFragment.threadListView.setAdapter(plateFragment.replyAdapter);
            } else {
                plateFragment.loadingFailView.setVisibility(View.VISIBLE);
            }

        }
    }
}
