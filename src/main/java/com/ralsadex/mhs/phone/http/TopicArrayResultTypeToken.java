package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;

import java.util.ArrayList;

/**
 * Keeps ArrayList<PostInfo> visible to Gson; holder is the given MyFavoriteThreadsWorker.
 */
class TopicArrayResultTypeToken extends TypeToken<ArrayList<PostInfo>> {
	final HealthForumWorkers.MyFavoriteThreadsWorker holder;

	TopicArrayResultTypeToken(HealthForumWorkers.MyFavoriteThreadsWorker holder) {
		this.holder = holder;
	}
}
