/*
 * Carries List<DoctorInfo> as a runtime type for Gson via the generic superclass, plus the
 * DoctorListWorker handed to its constructor.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.DoctorInfo;

import java.util.List;

class DoctorInfoListTypeToken extends TypeToken<List<DoctorInfo>>{final  DoctorService2.DoctorListWorker  request;DoctorInfoListTypeToken(DoctorService2.DoctorListWorker request) {super();this.request = request;} };
