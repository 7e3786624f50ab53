package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.doctor.Doctor;

import java.util.List;

/**
 * Keeps List<Doctor> visible to Gson; holder is the given DoctorsByPlateTask.
 */
class DoctorsByPlateTypeToken extends TypeToken<List<Doctor>> {

	final ForumApi.DoctorsByPlateTask holder;

	DoctorsByPlateTypeToken(ForumApi.DoctorsByPlateTask holder) {
		this.holder = holder;
	}
}
