/*
 * Captures the single ZoneTopic type for Gson as a TypeToken subclass; holder keeps the given
 * ZoneCureDetailWorker.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneTopic;

class PostTypeToken extends TypeToken<ZoneTopic> {

	final HealthForumWorkers.ZoneCureDetailWorker holder;

	PostTypeToken(HealthForumWorkers.ZoneCureDetailWorker holder) {
		this.holder = holder;
	}
}
