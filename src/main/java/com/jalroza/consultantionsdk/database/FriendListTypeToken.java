package com.jalroza.consultantionsdk.database;

import com.google.gson.reflect.TypeToken;
import com.jalroza.consultantionsdk.model.ShareLink;

import java.util.List;

class FriendListTypeToken
		extends
		TypeToken<List<ShareLink>> {
	final ImSqlManager.GroupMessageQuery callback;

	FriendListTypeToken(ImSqlManager.GroupMessageQuery callback) {
		this.callback = callback;
	}
}
