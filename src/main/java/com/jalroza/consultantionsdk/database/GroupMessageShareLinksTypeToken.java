package com.jalroza.consultantionsdk.database;

import com.google.gson.reflect.TypeToken;
import com.jalroza.consultantionsdk.model.ShareLink;

import java.util.List;

/**
 * Gson type token for a list of share links. It also keeps the group message query that created
 * it.
 */
class GroupMessageShareLinksTypeToken
		extends
		TypeToken<List<ShareLink>> {
	final ImSqlManager.GroupMessageQuery query;

	GroupMessageShareLinksTypeToken(ImSqlManager.GroupMessageQuery query) {
		this.query = query;
	}
}
