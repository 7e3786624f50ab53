package com.jalroza.consultantionsdk.database;

import com.google.gson.reflect.TypeToken;
import com.jalroza.consultantionsdk.model.ShareLink;

import java.util.List;

/**
 * Gson type token for a list of share links. It also keeps the latest-message query that created
 * it.
 */
class LatestMessageShareLinksTypeToken
		extends
		TypeToken<List<ShareLink>> {
	final ImSqlManager.GroupLatestMessageQuery query;

	LatestMessageShareLinksTypeToken(ImSqlManager.GroupLatestMessageQuery query) {
		this.query = query;
	}
}
