package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.expert.ZoneDoctor;

import java.util.List;

/**
 * Keeps List<ZoneDoctor> visible to Gson; holder is the given DoctorsByPlateTask.
 */
class BannerListTypeToken extends TypeToken<List<ZoneDoctor>> {

	final ForumTasks.DoctorsByPlateTask holder;

	BannerListTypeToken(ForumTasks.DoctorsByPlateTask holder) {
		this.holder = holder;
	}
}
