/*
 * Handles a further page of new-thread posts for the plate topic list. Each answer dismisses the
 * progress icon, marks page slot 2 loaded and removes the list footer if one is attached. The
 * result is dropped if the fragment has left new-thread mode. Otherwise the posts are appended and
 * a short or empty page sets noMoreData; a non-200 status clears the loaded mark and shows a
 * toast.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import android.view.View;

import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.http.HealthForumService2;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;

import java.util.List;

class PlateTopicMoreCallback implements HealthForumService2.TopicFeedCallback {

    PlateTopicMoreCallback(PlateTopicFragment.PlateScrollListener parent) {
        this.listener = parent;
    }

    final PlateTopicFragment.PlateScrollListener listener;

    @Override
    public void onResult(Integer status, List<PostInfo> result) {
        listener.fragment.dismissProgressIconFrg();
        listener.fragment.pageLoaded[2] = true;
        if (listener.fragment.threadListView.getFooterViewsCount() > 0) {
            listener.fragment.threadListView.removeFooterView(listener.fragment.footerView);
        }
        // A page that answers after a switch to another tab is dropped, as the first load is.
        if (listener.fragment.currentMode != PlateTopicFragment.MODE_NEW_THREAD) {
            return;
        }
        if (status == 200) {
            if (result != null && result.size() > 0) {
                listener.fragment.loadingFailView.setVisibility(View.GONE);
                listener.fragment.threads.addAll(result);
                listener.fragment.threadListView.setVisibility(View.VISIBLE);
                listener.fragment.threadAdapter.notifyDataSetChanged();
                // A page shorter than pageSize is taken as the last one. A full page leaves paging
                // open, and an empty next page then ends it through the else branch.
                if (result.size() < listener.fragment.pageSize) {
                    listener.fragment.noMoreData = true;
                }
            } else {
                listener.fragment.noMoreData = true;
            }
        } else {
            // Reverts the mark set above, so slot 2 stays marked loaded only after a 200 answer or
            // one dropped for a mode change.
            listener.fragment.pageLoaded[2] = false;
            ToastUtils.showLongToast(listener.fragment.getActivity(), "请求服务器错误");
        }
    }
}
