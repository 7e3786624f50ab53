/*
 * Handles a comment-list response for a topic detail fragment: on status 200 it replaces the
 * fragment's comments with the returned page and refreshes the adapter, while any other status
 * only shows an error toast.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.http.HealthForumService;
import com.ralsadex.mhs.phone.http.bean.h.ReplyInfo;

import java.util.List;

class CommentListCallback implements HealthForumService.RankingCallback {
	final TopicDetailFragment fragment;
	final int type;

	CommentListCallback(TopicDetailFragment fragment, int type) {
		this.fragment = fragment;
		this.type = type;
	}

	@Override
	public void onResult(Integer result, List<ReplyInfo> replyInfos, int totalRanking) {
		if (result == 200) {
			// Responses whose type no longer matches the fragment's listType are dropped, so a
			// late reply cannot overwrite another list.
			if (fragment.listType == type) {
				if (replyInfos != null && replyInfos.size() > 0) {
					fragment.hasMore = true;
					if(type==0){
						fragment.commentTotalView.setText("全部评论（" + totalRanking + "）");
					}
					fragment.comments.clear();
					fragment.comments.addAll(replyInfos);
					fragment.commentAdapter.notifyDataSetChanged();
				} else {
					// A null or empty page only sets loadingFlag and leaves the shown comments as
					// they were.
					fragment.loadingFlag = true;
				}
			}
		} else {
			ToastUtils.showLongToast(fragment.getActivity(), "请求服务器错误");
		}
	}
}
