package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ThreadSummary;

import java.util.ArrayList;

/**
 * Keeps ArrayList<ThreadSummary> visible to Gson; holder is the given ThreadSearchWorker
 * instance.
 */
class ThreadSummaryArrayTypeToken2 extends TypeToken<ArrayList<ThreadSummary>> {

	final HealthForumWorkers.ThreadSearchWorker holder;

	ThreadSummaryArrayTypeToken2(HealthForumWorkers.ThreadSearchWorker holder) {
		this.holder = holder;
	}
}
