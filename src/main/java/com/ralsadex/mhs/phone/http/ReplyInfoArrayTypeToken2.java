/*
 * Captures ArrayList<ReplyInfo> for Gson as a TypeToken subclass; holder keeps the
 * HealthForumWorkers.ThreadInfoWorker passed to the constructor.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.h.ReplyInfo;

import java.util.ArrayList;

class ReplyInfoArrayTypeToken2 extends TypeToken<ArrayList<ReplyInfo>> {
	final HealthForumWorkers.ThreadInfoWorker holder;

	ReplyInfoArrayTypeToken2(HealthForumWorkers.ThreadInfoWorker holder) {
		this.holder = holder;
	}
}
