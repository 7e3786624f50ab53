/*
 * Captures ArrayList<PostInfo> for Gson as a TypeToken subclass; holder keeps the given
 * ForumApi.SearchThreadsTask.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;

import java.util.ArrayList;

class TopicArrayTypeToken extends TypeToken<ArrayList<PostInfo>> {
	final ForumApi.SearchThreadsTask holder;

	TopicArrayTypeToken(ForumApi.SearchThreadsTask holder) {
		this.holder = holder;
	}
}
