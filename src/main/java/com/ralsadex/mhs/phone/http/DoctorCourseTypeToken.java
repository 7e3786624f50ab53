/*
 * Gson type token that fixes List<Doctor> as the parse target, holding the RecommendedDoctors task
 * that creates it.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.doctor.Doctor;

import java.util.List;

class DoctorCourseTypeToken extends TypeToken<List<Doctor>> {
    final DoctorApi.RecommendedDoctors task;

    DoctorCourseTypeToken(DoctorApi.RecommendedDoctors task){
        this.task = task;
    }

}
