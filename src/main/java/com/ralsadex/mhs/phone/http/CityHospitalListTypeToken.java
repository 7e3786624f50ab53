package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.Hospital;

import java.util.List;

class CityHospitalListTypeToken extends TypeToken<List<Hospital>>{ final DoctorService2.CityHospitalWorker request; CityHospitalListTypeToken(DoctorService2.CityHospitalWorker request) {super();this.request = request;}};
