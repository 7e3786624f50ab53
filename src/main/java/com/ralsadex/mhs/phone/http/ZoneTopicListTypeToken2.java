/*
 * Captures List<ZoneTopic> for Gson as a TypeToken subclass; holder keeps the
 * ForumApi.CureSearchTask passed in.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneTopic;

import java.util.List;

class ZoneTopicListTypeToken2 extends TypeToken<List<ZoneTopic>> {

	final ForumApi.CureSearchTask holder;

	ZoneTopicListTypeToken2(ForumApi.CureSearchTask holder) {
		this.holder = holder;
	}
}
