/*
 * Captures List<ZoneTopic> for Gson as a TypeToken subclass; holder keeps the
 * ForumApi.CureListTask passed in.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneTopic;

import java.util.List;

class ZoneTopicListTypeToken extends TypeToken<List<ZoneTopic>> {

	final ForumApi.CureListTask holder;

	ZoneTopicListTypeToken(ForumApi.CureListTask holder) {
		this.holder = holder;
	}
}
