package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.h.ReplyInfo;

import java.util.ArrayList;

/**
 * Keeps ArrayList<ReplyInfo> visible to Gson; holder is the given ThreadInfoWorker.
 */
class ThreadArrayResultTypeToken extends TypeToken<ArrayList<ReplyInfo>> {
	final HealthForumWorkers.ThreadInfoWorker holder;

	ThreadArrayResultTypeToken(HealthForumWorkers.ThreadInfoWorker holder) {
		this.holder = holder;
	}
}
