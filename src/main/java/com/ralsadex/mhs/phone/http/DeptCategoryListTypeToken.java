package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.DeptCategory;

import java.util.List;

/**
 * Keeps List<DeptCategory> visible to Gson; holder is the given DoctorService2.DeptListWorker.
 */
class DeptCategoryListTypeToken extends TypeToken<List<DeptCategory>> {

	final DoctorService2.DeptListWorker holder;

	DeptCategoryListTypeToken(DoctorService2.DeptListWorker holder) {
		this.holder = holder;
	}
}
