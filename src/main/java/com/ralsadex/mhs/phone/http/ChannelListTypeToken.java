package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.doctor.Doctor;

import java.util.List;

/**
 * Keeps List<Doctor> visible to Gson; holder is the given ZoneDoctorByNameWorker.
 */
class ChannelListTypeToken extends TypeToken<List<Doctor>> {

	final HealthForumWorkers.ZoneDoctorByNameWorker holder;

	ChannelListTypeToken(HealthForumWorkers.ZoneDoctorByNameWorker holder) {
		this.holder = holder;
	}
}
