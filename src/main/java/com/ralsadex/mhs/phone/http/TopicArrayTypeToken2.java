package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;

import java.util.ArrayList;

/**
 * Keeps ArrayList<PostInfo> visible to Gson; holder is the given PlateThreadsWorker.
 */
class TopicArrayTypeToken2 extends TypeToken<ArrayList<PostInfo>> {
	final HealthForumWorkers.PlateThreadsWorker holder;

	TopicArrayTypeToken2(HealthForumWorkers.PlateThreadsWorker holder) {
		this.holder = holder;
	}
}
