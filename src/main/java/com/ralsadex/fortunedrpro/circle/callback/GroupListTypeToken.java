/*
 * Gson type token for ArrayList<GroupInfo>; subclassing TypeToken keeps the generic element type
 * for Gson, and it keeps the GroupListTask it was built with.
 */
package com.ralsadex.fortunedrpro.circle.callback;

import com.google.gson.reflect.TypeToken;
import com.jalroza.consultantionsdk.model.GroupInfo;

import java.util.ArrayList;

class GroupListTypeToken extends
		TypeToken<ArrayList<GroupInfo>> {

	final ForumService.GroupListTask groupListTask;

	GroupListTypeToken(ForumService.GroupListTask groupListTask) {
		this.groupListTask = groupListTask;
	}
}
