/*
 * Gives Gson the List<DoctorEvaluation> element type, which erasure would otherwise lose, and
 * keeps the DoctorEvaluateListWorker passed at construction.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.DoctorEvaluation;

import java.util.List;

class DoctorEvaluationListTypeToken extends TypeToken<List<DoctorEvaluation>>{final  DoctorService2.DoctorEvaluateListWorker  request;DoctorEvaluationListTypeToken(DoctorService2.DoctorEvaluateListWorker request) {super();this.request = request;} };
