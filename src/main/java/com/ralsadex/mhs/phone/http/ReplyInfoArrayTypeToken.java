/*
 * Captures ArrayList<ReplyInfo> for Gson as a TypeToken subclass; holder keeps the
 * ForumApi.ThreadPostsTask passed in.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.h.ReplyInfo;

import java.util.ArrayList;

class ReplyInfoArrayTypeToken extends TypeToken<ArrayList<ReplyInfo>> {
	final ForumApi.ThreadPostsTask holder;

	ReplyInfoArrayTypeToken(ForumApi.ThreadPostsTask holder) {
		this.holder = holder;
	}
}
