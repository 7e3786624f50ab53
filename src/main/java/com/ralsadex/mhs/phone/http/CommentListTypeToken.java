package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneTopic;

import java.util.List;

/**
 * Keeps List<ZoneTopic> visible to Gson; holder is the given CureSearchTask.
 */
class CommentListTypeToken extends TypeToken<List<ZoneTopic>> {

	final ForumApi.CureSearchTask holder;

	CommentListTypeToken(ForumApi.CureSearchTask holder) {
		this.holder = holder;
	}
}
