/*
 * Captures ArrayList<PostInfo> for Gson as a TypeToken subclass; holder keeps the given
 * HealthForumWorkers.PlateThreadsWorker.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;

import java.util.ArrayList;

class TopicArrayTypeToken3 extends TypeToken<ArrayList<PostInfo>> {
	final HealthForumWorkers.PlateThreadsWorker holder;

	TopicArrayTypeToken3(HealthForumWorkers.PlateThreadsWorker holder) {
		this.holder = holder;
	}
}
