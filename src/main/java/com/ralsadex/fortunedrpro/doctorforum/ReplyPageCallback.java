/*
 * Appends one further page to the essence tab after PlateScrollListener asks for it. The gate
 * pageLoaded[0] is reopened and the footer removed before the mode check, so even a dropped answer
 * leaves the list able to page later.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

import com.ralsadex.fortunedrpro.doctorforum.bean.PostDetail;
import com.ralsadex.fortunedrpro.circle.json.ForumService;
import com.ralsadex.mhs.android.tools.ToastUtils;

import java.util.List;

class ReplyPageCallback implements ForumService.MyReplyListener {
    final PlateTopicFragment.PlateScrollListener scrollListener;

    ReplyPageCallback(PlateTopicFragment.PlateScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void onResult(Integer statusCode, List<PostDetail> postDetails) {
        scrollListener.plateFragment.dismissProgressIconFrg();
        scrollListener.plateFragment.pageLoaded[0] = true;
        if(scrollListener.plateFragment.threadListView.getFooterViewsCount() > 0){
            scrollListener.plateFragment.threadListView.removeFooterView(scrollListener.plateFragment.footerView);
        }
        // A page that answers after a switch to another tab is dropped, as the first load is.
        if (scrollListener.plateFragment.currentMode != PlateTopicFragment.MODE_ESSENCE_THREAD) {
            return;
        }
        if (statusCode == 200) {
            if (postDetails != null && postDetails.size() > 0) {
                scrollListener.plateFragment.loadingFailView.setVisibility(View.GONE);
                scrollListener.plateFragment.replies.addAll(postDetails);
                scrollListener.plateFragment.threadListView.setVisibility(View.VISIBLE);
                scrollListener.plateFragment.replyAdapter.notifyDataSetChanged();
                // Example: with pageSize 10, a page of 6 details sets noMoreData and ends paging
                // for this tab until a tab switch or a reload resets it.
                if (postDetails.size() < scrollListener.plateFragment.pageSize) {
                    scrollListener.plateFragment.noMoreData = true;
                }
            } else {
                // A null or empty page also marks the end.
                scrollListener.plateFragment.noMoreData = true;
            }

        } else {
            // Closes the gate that was opened above, so the essence tab pages no further until
            // ReplyLoadCallback succeeds again; a long toast reports the failure.
            scrollListener.plateFragment.pageLoaded[0] = false;
            ToastUtils.showLongToast(scrollListener.plateFragment.getActivity(), "请求服务器错误");
        }
    }
}
