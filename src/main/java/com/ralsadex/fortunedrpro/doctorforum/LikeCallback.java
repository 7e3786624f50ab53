/*
 * Handles a like request result: on status 200 it shows the topic's recommendAdd count plus one in
 * the support view and toasts success; other statuses toast a repeated-like message.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.http.HealthForumService;

import org.json.JSONObject;

class LikeCallback implements HealthForumService.MessageSendCallback {
	final TopicDetailFragment fragment;

	LikeCallback(TopicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Integer result, JSONObject resultData) {
		if (result == 200) {
			// Only the label changes and topicInfo keeps its old count, so with recommendAdd 5 the
			// view reads 6.
			int like = fragment.topicInfo.getRecommendAdd() + 1;
			fragment.supportView.setText(like + "");
			ToastUtils.showLongToast(fragment.getActivity(), "点赞成功");
		} else {
			ToastUtils.showLongToast(fragment.getActivity(), "重复点赞");
		}
	}
}
