/*
 * Captures ArrayList<ThreadSummary> for Gson as a TypeToken subclass; holder keeps the
 * ForumApi.MyFavoriteThreadsTask passed to the constructor.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ThreadSummary;

import java.util.ArrayList;

class ThreadSummaryArrayTypeToken extends TypeToken<ArrayList<ThreadSummary>> {
	final ForumApi.MyFavoriteThreadsTask holder;

	ThreadSummaryArrayTypeToken(ForumApi.MyFavoriteThreadsTask holder) {
		this.holder = holder;
	}
}
