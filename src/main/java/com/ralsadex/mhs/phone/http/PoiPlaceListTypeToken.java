/*
 * Captures List<PoiPlace> for Gson through the generic superclass, keeping the DrugstoreWorker
 * passed to the constructor in request.
 */
package com.ralsadex.mhs.phone.http;

import com.google.gson.reflect.TypeToken;
import com.ralsadex.mhs.phone.http.bean.model.PoiPlace;

import java.util.List;

class PoiPlaceListTypeToken extends TypeToken<List<PoiPlace>> {
    final DoctorService2.DrugstoreWorker request;
    PoiPlaceListTypeToken(DoctorService2.DrugstoreWorker request) {
        super();
        this.request = request;
    }
};
