/*
 * Captures ArrayList<ForumBoard> for Gson as a TypeToken subclass, since a class literal loses the
 * element type; holder keeps the given PlateThreadListWorker.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.forum.ForumBoard;

import java.util.ArrayList;

class ForumBoardArrayTypeToken extends TypeToken<ArrayList<ForumBoard>> {

	final HealthForumWorkers.PlateThreadListWorker holder;

	ForumBoardArrayTypeToken(HealthForumWorkers.PlateThreadListWorker holder) {
		this.holder = holder;
	}
}
