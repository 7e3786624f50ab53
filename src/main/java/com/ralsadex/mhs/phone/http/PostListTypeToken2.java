/*
 * Captures List<ZoneTopic> for Gson via a TypeToken subclass; holder keeps the given
 * HealthForumWorkers.ZoneCureSearchWorker.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneTopic;

import java.util.List;

class PostListTypeToken2 extends TypeToken<List<ZoneTopic>> {

	final HealthForumWorkers.ZoneCureSearchWorker holder;

	PostListTypeToken2(HealthForumWorkers.ZoneCureSearchWorker holder) {
		this.holder = holder;
	}
}
