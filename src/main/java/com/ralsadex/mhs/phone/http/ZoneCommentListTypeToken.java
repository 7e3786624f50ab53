/*
 * Gson reads List<ZoneComment> through this TypeToken subclass, whose generic superclass keeps the
 * element type; holder is the ForumApi.CureEvaluationsTask passed in.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ZoneComment;

import java.util.List;

/**
 * Class helper for type token.
 * 
 */
class ZoneCommentListTypeToken extends TypeToken<List<ZoneComment>> {

	final ForumApi.CureEvaluationsTask holder;

	ZoneCommentListTypeToken(ForumApi.CureEvaluationsTask holder) {
		this.holder = holder;
	}
}
