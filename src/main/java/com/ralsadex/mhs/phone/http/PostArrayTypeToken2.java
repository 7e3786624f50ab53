package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ForumBoard;

import java.util.ArrayList;

/**
 * Keeps ArrayList<ForumBoard> visible to Gson; holder is the given PlateNumberByIdWorker.
 */
class PostArrayTypeToken2 extends TypeToken<ArrayList<ForumBoard>> {

	final HealthForumWorkers.PlateNumberByIdWorker holder;

	PostArrayTypeToken2(HealthForumWorkers.PlateNumberByIdWorker holder) {
		this.holder = holder;
	}
}
