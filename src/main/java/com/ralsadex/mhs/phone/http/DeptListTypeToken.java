package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.Department;

import java.util.List;

/**
 * Keeps List<Department> visible to Gson; holder is the given DoctorService2.DeptCategoryWorker.
 */
class DeptListTypeToken extends TypeToken<List<Department>> {

	final DoctorService2.DeptCategoryWorker holder;

	DeptListTypeToken(DoctorService2.DeptCategoryWorker holder) {
		this.holder = holder;
	}
}
