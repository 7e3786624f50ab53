/*
 * Gives Gson the full List<Department> type through the generic superclass, and keeps the
 * DeptCategoryWorker given to the constructor.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.Department;

import java.util.List;

class DepartmentListTypeToken extends TypeToken<List<Department>>{final  DoctorService2.DeptCategoryWorker request;DepartmentListTypeToken(DoctorService2.DeptCategoryWorker request) {super();this.request = request;} };
