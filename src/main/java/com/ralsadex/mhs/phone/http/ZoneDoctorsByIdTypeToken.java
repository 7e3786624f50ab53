/*
 * Captures List<Doctor> for Gson as a TypeToken subclass; holder keeps the given
 * HealthForumWorkers.ZoneDoctorByIdWorker.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.doctor.Doctor;

import java.util.List;

class ZoneDoctorsByIdTypeToken extends TypeToken<List<Doctor>> {

	final HealthForumWorkers.ZoneDoctorByIdWorker holder;

	ZoneDoctorsByIdTypeToken(HealthForumWorkers.ZoneDoctorByIdWorker holder) {
		this.holder = holder;
	}
}
