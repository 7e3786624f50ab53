package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;

import java.util.ArrayList;

/**
 * Keeps ArrayList<PostInfo> visible to Gson; holder is the given PlateThreadListWorker.
 */
class TopicArrayTypeToken2 extends TypeToken<ArrayList<PostInfo>> {
	final HealthForumWorkers.PlateThreadListWorker holder;

	TopicArrayTypeToken2(HealthForumWorkers.PlateThreadListWorker holder) {
		this.holder = holder;
	}
}
