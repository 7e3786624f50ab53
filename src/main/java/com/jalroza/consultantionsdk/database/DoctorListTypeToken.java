package com.jalroza.consultantionsdk.database;

import com.google.gson.reflect.TypeToken;
import com.jalroza.consultantionsdk.model.ShareLink;

import java.util.List;

class DoctorListTypeToken
		extends
		TypeToken<List<ShareLink>> {
	final ImSqlManager.GroupLatestMessageQuery callback;

	DoctorListTypeToken(ImSqlManager.GroupLatestMessageQuery callback) {
		this.callback = callback;
	}
}
