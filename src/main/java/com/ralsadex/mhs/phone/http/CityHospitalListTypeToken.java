/*
 * Subclassing TypeToken lets Gson read List<Hospital> from the generic superclass at runtime, and
 * request holds the BelongsHospitalsWorker passed in.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.Hospital;

import java.util.List;

class CityHospitalListTypeToken extends TypeToken<List<Hospital>>{ final DoctorService2.BelongsHospitalsWorker request; CityHospitalListTypeToken(DoctorService2.BelongsHospitalsWorker request) {super();this.request = request;}};
