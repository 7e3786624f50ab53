package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.HospitalDept;

import java.util.List;

/**
 * Keeps List<HospitalDept> visible to Gson; holder is the given DoctorService2.HospitalInfoWorker.
 */
class HospitalConsultListTypeToken extends TypeToken<List<HospitalDept>> {

	final DoctorService2.HospitalInfoWorker holder;

	HospitalConsultListTypeToken(DoctorService2.HospitalInfoWorker holder) {
		this.holder = holder;
	}
}
