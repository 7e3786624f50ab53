/*
 * Captures List<Doctor> for Gson as a TypeToken subclass; holder keeps the given
 * HealthForumWorkers.ZoneDoctorByNameWorker instance.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.doctor.Doctor;

import java.util.List;

class ZoneDoctorsByNameTypeToken extends TypeToken<List<Doctor>> {

	final HealthForumWorkers.ZoneDoctorByNameWorker holder;

	ZoneDoctorsByNameTypeToken(HealthForumWorkers.ZoneDoctorByNameWorker holder) {
		this.holder = holder;
	}
}
