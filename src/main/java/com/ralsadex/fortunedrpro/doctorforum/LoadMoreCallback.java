/*
 * Appends the next page of replies to the topic detail fragment reached through its paging scroll
 * listener. It first sets hasMore and removes the footer, then on status 200 appends the replies
 * and refreshes the adapter; other statuses clear hasMore and show an error toast.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.http.HealthForumService;
import com.ralsadex.mhs.phone.http.bean.h.ReplyInfo;

import java.util.List;

class LoadMoreCallback implements HealthForumService.RankingCallback {
	final TopicDetailFragment.PagingScrollListener listener;

	LoadMoreCallback(TopicDetailFragment.PagingScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(Integer result,
			List<ReplyInfo> replyInfos, int totalRanking) {
		listener.fragment.hasMore = true;
		// The footer is removed only when the list has any footer at all.
		if (listener.fragment.commentListView.getFooterViewsCount() > 0) {
			listener.fragment.commentListView.removeFooterView(listener.fragment.footerView);
		}
		if (result == 200) {
			if (replyInfos != null && replyInfos.size() > 0) {
				listener.fragment.comments.addAll(replyInfos);
				listener.fragment.commentAdapter.notifyDataSetChanged();
				// A page shorter than pageSize is taken as the last one: with pageSize 10 and 4
				// replies, loadingFlag is set.
				if (replyInfos.size() < listener.fragment.pageSize) {
					listener.fragment.loadingFlag = true;
				}
			} else {
				listener.fragment.loadingFlag = true;
			}
		} else {
			listener.fragment.hasMore = false;
			ToastUtils.showLongToast(listener.fragment.getActivity(), "请求服务器错误");
		}
	}
}
