package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.PoiPlace;

import java.util.List;

/**
 * Keeps List<PoiPlace> visible to Gson; holder is the given DoctorService2.DrugstoreWorker.
 */
class DrugstoreListTypeToken extends TypeToken<List<PoiPlace>> {

	final DoctorService2.DrugstoreWorker holder;

	DrugstoreListTypeToken(DoctorService2.DrugstoreWorker holder) {
		this.holder = holder;
	}
}
