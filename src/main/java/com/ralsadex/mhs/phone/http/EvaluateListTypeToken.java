package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.DoctorEvaluation;

import java.util.List;

/**
 * Keeps List<DoctorEvaluation> visible to Gson; holder is the given DoctorService2.DoctorEvaluateListWorker.
 */
class EvaluateListTypeToken extends TypeToken<List<DoctorEvaluation>> {

	final DoctorService2.DoctorEvaluateListWorker holder;

	EvaluateListTypeToken(DoctorService2.DoctorEvaluateListWorker holder) {
		this.holder = holder;
	}
}
