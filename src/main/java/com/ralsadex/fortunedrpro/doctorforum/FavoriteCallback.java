/*
 * Handles a favorite request result for a topic detail fragment: status 200 marks the topic
 * favorited and toasts success, while any other status shows a duplicate-favorite toast.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import com.ralsadex.mhs.android.tools.ToastUtils;
import com.ralsadex.mhs.phone.http.HealthForumService;

import org.json.JSONObject;

class FavoriteCallback implements HealthForumService.ReportCallback {
	final TopicDetailFragment fragment;

	FavoriteCallback(TopicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Integer result, JSONObject resultData) {
		if(result==200){
			fragment.markFavorited();
			ToastUtils.showLongToast(fragment.getActivity(), "收藏成功");
		}else{
			ToastUtils.showLongToast(fragment.getActivity(), "重复收藏");
		}
	}
}
