/*
 * Stores the count returned on status 200 into the fragment's favoriteCount and marks the topic
 * favorited when it is above zero; other statuses change nothing.
 */
package com.ralsadex.fortunedrpro.doctorforum;

import com.ralsadex.mhs.phone.http.HealthForumService;

class ReplyCountCallback implements HealthForumService.StatusCallback {
	final TopicDetailFragment fragment;

	ReplyCountCallback(TopicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Integer statusCode, int count) {
		if(statusCode==200){
			fragment.favoriteCount=count;
			if(count>0){
				fragment.markFavorited();
			}
		}
	}
}
