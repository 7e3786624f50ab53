package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ThreadSummary;

import java.util.ArrayList;

/**
 * Keeps ArrayList<ThreadSummary> visible to Gson; holder is the given MyFavoriteThreadsWorker
 * instance.
 */
class PostArrayResultTypeToken extends TypeToken<ArrayList<ThreadSummary>> {

	final HealthForumWorkers.MyFavoriteThreadsWorker holder;

	PostArrayResultTypeToken(HealthForumWorkers.MyFavoriteThreadsWorker holder) {
		this.holder = holder;
	}
}
