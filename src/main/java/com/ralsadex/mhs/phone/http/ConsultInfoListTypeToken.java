package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.Subscriber;

import java.util.List;

/**
 * Keeps List<Subscriber> visible to Gson; holder is the given DoctorService2.RegistrationListWorker.
 */
class ConsultInfoListTypeToken extends TypeToken<List<Subscriber>> {

	final DoctorService2.RegistrationListWorker holder;

	ConsultInfoListTypeToken(DoctorService2.RegistrationListWorker holder) {
		this.holder = holder;
	}
}
