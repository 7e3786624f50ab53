package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.h.ReplyInfo;

import java.util.ArrayList;

/**
 * Keeps ArrayList<ReplyInfo> visible to Gson; holder is the given ThreadPostsTask.
 */
class ThreadArrayTypeToken extends TypeToken<ArrayList<ReplyInfo>> {
	final ForumTasks.ThreadPostsTask holder;

	ThreadArrayTypeToken(ForumTasks.ThreadPostsTask holder) {
		this.holder = holder;
	}
}
