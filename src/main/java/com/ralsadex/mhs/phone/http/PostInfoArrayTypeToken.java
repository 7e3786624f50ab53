/*
 * Captures ArrayList<PostInfo> for Gson through a TypeToken subclass; holder keeps the
 * ForumApi.ThreadListTask passed in.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.h.PostInfo;

import java.util.ArrayList;

class PostInfoArrayTypeToken extends TypeToken<ArrayList<PostInfo>> {
	final ForumApi.ThreadListTask holder;

	PostInfoArrayTypeToken(ForumApi.ThreadListTask holder) {
		this.holder = holder;
	}
}
