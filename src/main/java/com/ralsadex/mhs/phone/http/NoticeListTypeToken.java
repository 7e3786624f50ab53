package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.expert.ZoneDoctor;

import java.util.List;

/**
 * Keeps List<ZoneDoctor> visible to Gson; holder is the given DoctorsByNameTask.
 */
class NoticeListTypeToken extends TypeToken<List<ZoneDoctor>> {

	final ForumTasks.DoctorsByNameTask holder;

	NoticeListTypeToken(ForumTasks.DoctorsByNameTask holder) {
		this.holder = holder;
	}
}
