/*
 * Captures List<Hospital> as a reflectable superclass type for Gson and keeps the
 * HospitalListWorker passed to the constructor.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.Hospital;

import java.util.List;

class HospitalListTypeToken extends TypeToken<List<Hospital>> {
    final DoctorService2.HospitalListWorker request;
    HospitalListTypeToken(DoctorService2.HospitalListWorker request) {
        super();
        this.request = request;
    }
};
