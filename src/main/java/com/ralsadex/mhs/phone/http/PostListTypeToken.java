/*
 * Captures List<ZoneTopic> for Gson via a TypeToken subclass; holder keeps the given
 * HealthForumWorkers.ZoneCureListWorker.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneTopic;

import java.util.List;

class PostListTypeToken extends TypeToken<List<ZoneTopic>> {

	final HealthForumWorkers.ZoneCureListWorker holder;

	PostListTypeToken(HealthForumWorkers.ZoneCureListWorker holder) {
		this.holder = holder;
	}
}
