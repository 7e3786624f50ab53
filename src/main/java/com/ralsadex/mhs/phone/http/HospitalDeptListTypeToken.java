/*
 * Lets Gson deserialize into List<HospitalDept> by capturing that type in the superclass, and
 * stores the HospitalInfoWorker supplied at construction.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.HospitalDept;

import java.util.List;

class HospitalDeptListTypeToken extends TypeToken<List<HospitalDept>> {
    final DoctorService2.HospitalInfoWorker request;
    HospitalDeptListTypeToken(DoctorService2.HospitalInfoWorker request) {
        super();
        this.request = request;
    }
};
