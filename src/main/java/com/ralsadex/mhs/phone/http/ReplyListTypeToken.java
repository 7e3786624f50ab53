/*
 * Gson TypeToken subclass that captures List<Comment> for deserializing replies; owner holds the
 * requesting FetchRepliesWorker.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.member.Comment;

import java.util.List;

class ReplyListTypeToken extends TypeToken<List<Comment>> {
	final FeedbackService2.FetchRepliesWorker owner;
	ReplyListTypeToken(FeedbackService2.FetchRepliesWorker owner) {
		this.owner = owner;
	}
}
