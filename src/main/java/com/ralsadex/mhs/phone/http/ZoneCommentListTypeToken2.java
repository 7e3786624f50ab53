/*
 * Gson reads List<ZoneComment> through this TypeToken subclass, whose generic superclass keeps the
 * element type; holder is the HealthForumWorkers.ZoneCureThreadsWorker passed in.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneComment;

import java.util.List;

/**
 * Class helper for type token.
 * 
 */
class ZoneCommentListTypeToken2 extends TypeToken<List<ZoneComment>> {

	final HealthForumWorkers.ZoneCureThreadsWorker holder;

	ZoneCommentListTypeToken2(HealthForumWorkers.ZoneCureThreadsWorker holder) {
		this.holder = holder;
	}
}
