package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.DoctorInfo;

import java.util.List;

/**
 * Keeps List<DoctorInfo> visible to Gson; holder is the given DoctorService2.DoctorListWorker.
 */
class DoctorListTypeToken extends TypeToken<List<DoctorInfo>> {

	final DoctorService2.DoctorListWorker holder;

	DoctorListTypeToken(DoctorService2.DoctorListWorker holder) {
		this.holder = holder;
	}
}
