package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ForumBoard;

import java.util.ArrayList;

/**
 * Keeps ArrayList<ForumBoard> visible to Gson; holder is the given PlateNumberByIdWorker.
 */
class PostArrayTypeToken2 extends TypeToken<ArrayList<ForumBoard>> {

	final HealthForumWorkers.PlateThreadListWorker holder;

	PostArrayTypeToken2(HealthForumWorkers.PlateThreadListWorker holder) {
		this.holder = holder;
	}
}
