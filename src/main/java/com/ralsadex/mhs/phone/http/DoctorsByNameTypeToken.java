package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.doctor.Doctor;

import java.util.List;

/**
 * Keeps List<Doctor> visible to Gson; holder is the given DoctorsByNameTask.
 */
class DoctorsByNameTypeToken extends TypeToken<List<Doctor>> {

	final ForumApi.DoctorsByNameTask holder;

	DoctorsByNameTypeToken(ForumApi.DoctorsByNameTask holder) {
		this.holder = holder;
	}
}
